/*
 * Exercises the UAM client against the service started from uam-provider.xml. call fills an
 * attributes map with rtnCode, user, dept, userPost and menu and keeps the result per login name
 * in the type 1 LruCache; the tests check that the cache is read for the same session id and
 * bypassed when it changes. They also check the request checks of EgsCasCommonClient.call and that
 * the Future from ayncCall gives the same menu as a direct callServer.
 */
package cn.belrelia.uam.client;

import static org.junit.Assert.*;

import cn.belrelia.common.client.RtnConstant;
import cn.belrelia.common.service.ServiceRequest;
import cn.belrelia.common.service.ServiceResponse;
import cn.belrelia.uam.cache.support.LruCacheFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class EgsUamClientTest {
	@BeforeClass
	public static void startUamStub() {
		new ClassPathXmlApplicationContext("uam-provider.xml");
	}

	@Test
	public void menuFromServerThenCacheUntilSessionChanges() {
		Map attributes = new HashMap();
		EgsUamClient.call(attributes, "s1", "alice", "security");
		assertEquals("0000", attributes.get("rtnCode"));
		assertEquals("Alice", attributes.get("user"));
		assertEquals("信息部", attributes.get("dept"));
		assertEquals("开发", attributes.get("userPost"));
		assertTrue(((String) attributes.get("menu")).length() > 0);
		// 标记缓存条目：同一会话应读缓存，换会话应重新取服务端
		((String[]) new LruCacheFactory().getCache("1").get("alice"))[1] = "cached";
		EgsUamClient.call(attributes, "s1", "alice", "security");
		assertEquals("cached", attributes.get("user"));
		EgsUamClient.call(attributes, "s2", "alice", "security");
		assertEquals("Alice", attributes.get("user"));
	}

	@Test
	public void unknownUserLeavesRtnCodeUnset() {
		Map attributes = new HashMap();
		EgsUamClient.call(attributes, "s1", "nobody", "security");
		// For an unknown login the service answers U000000001, and call then leaves rtnCode out of
		// the map instead of writing an error code.
		assertNull(attributes.get("rtnCode"));
	}

	@Test
	public void callRejectsBadRequestsAndUnknownService() {
		assertEquals(RtnConstant.REQ_IS_NULL.getCODE(), EgsCasCommonClient.call(null).getRespCode());
		ServiceRequest request = new ServiceRequest();
		// A blank id is rejected as well, not only null or empty ones.
		request.setServiceId(" ");
		assertEquals(RtnConstant.SVCID_IS_INVALID.getCODE(), EgsCasCommonClient.call(request).getRespCode());
		request.setServiceId("UAM9999");
		// A well-formed id with no service behind it gives OTHER_EXCEPTION rather than a network
		// or business code.
		assertEquals(RtnConstant.OTHER_EXCEPTION.getCODE(), EgsCasCommonClient.call(request).getRespCode());
	}

	@Test
	public void ayncCallFutureGivesServerResponse() throws Exception {
		ServiceRequest request = new ServiceRequest();
		request.setServiceId("UAM0003Async");
		request.setBodyValue("loginName", "alice");
		request.setBodyValue("appCode", "security");
		// The wait is bounded at five seconds, so a hung call fails the test with a
		// TimeoutException.
		ServiceResponse response = EgsCasCommonClient.ayncCall(request).get(5, TimeUnit.SECONDS);
		assertEquals("U000000000", response.getRespCode());
		// The async reply must carry the same Base64 menu string as a synchronous callServer for
		// the same login name and app code.
		assertEquals(EgsUamClient.callServer("alice", "security").getBodyValue("menu"), response.getBodyValue("menu"));
	}
}
