/*
 * Runs EapDelegatingFilter against Spring mock servlet objects and checks where each user and URI
 * ends up. visit builds a GET request, optionally with a CAS assertion placed in the session or
 * the request, runs the filter, and returns the redirect target. The expectations: the listed menu
 * URLs and paths matching the pt-free pattern pass, other paths redirect to noAuthorityURL, and a
 * user unknown to the UAM service redirects to noMenuURL with the session invalidated.
 */
package cn.belrelia.cas.client.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class EapDelegatingFilterTest {
	/**
	 * Shared by all tests, so it is initialised once in init.
	 */
	static EapDelegatingFilter filter = new EapDelegatingFilter();

	@BeforeClass
	public static void init() throws Exception {
		// The context is not kept; it is loaded for its effect of starting the UAM service the
		// filter queries, as EgsUamClientTest does.
		new ClassPathXmlApplicationContext("uam-provider.xml");
		MockServletContext context = new MockServletContext();
		context.addInitParameter("noAuthorityURL", "/noauth.html");
		context.addInitParameter("noMenuURL", "/nomenu.html");
		context.addInitParameter("webRootKey", "security");
		MockFilterConfig config = new MockFilterConfig(context);
		// Regular expression the test expects to let /app/pt/free.html through.
		config.addInitParameter("pt-free", "^/app/pt/");
		filter.init(config);
	}

	/** 以 userid 登录（为空则无断言；session 为空则断言放在请求中）访问 uri，返回重定向地址，放行时为 null */
	static String visit(String userid, String uri, MockHttpSession session) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		if (userid != null) {
			Map attributes = new HashMap();
			attributes.put("userid", userid);
			AssertionImpl assertion = new AssertionImpl(new AttributePrincipalImpl(userid, attributes));
			// The attribute key is the one the CAS client uses to hold its assertion, so the
			// filter finds it in either scope.
			if (session == null) request.setAttribute("_const_cas_assertion_", assertion);
			else session.setAttribute("_const_cas_assertion_", assertion);
		}
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// MockFilterChain records the request only when the filter passes it on, so this checks
		// that exactly one of redirect and pass-through happened.
		assertEquals(response.getRedirectedUrl() == null, chain.getRequest() != null);
		return response.getRedirectedUrl();
	}

	@Test
	public void menuUrlsAndFreeUrlPassOthersGoToNoAuthority() throws Exception {
		// A login carrying a CORP\ domain prefix is expected to be treated as alice.
		assertNull(visit("CORP\\alice", "/app/menu.html", new MockHttpSession()));
		assertNull(visit("alice", "/app/report/2026.html", new MockHttpSession()));
		assertNull(visit("alice", "/app/pt/free.html", new MockHttpSession()));
		assertNull(visit("alice", "/app/menu.html", null));
		// A ;jsessionid path parameter must not stop a match, while the next two cases show the
		// match is exact: a suffix, or another character in place of the dot, is refused.
		assertNull(visit("alice", "/app/menu.html;jsessionid=s1", new MockHttpSession()));
		assertEquals("/noauth.html", visit("alice", "/app/other.html", new MockHttpSession()));
		assertEquals("/noauth.html", visit("alice", "/app/menu.html.bak", new MockHttpSession()));
		assertEquals("/noauth.html", visit("alice", "/app/menuXhtml", new MockHttpSession()));
		// Another user, and a request with no assertion at all, are refused with noAuthorityURL
		// rather than noMenuURL.
		assertEquals("/noauth.html", visit("bob", "/app/menu.html", new MockHttpSession()));
		assertEquals("/noauth.html", visit(null, "/app/menu.html", new MockHttpSession()));
	}

	@Test
	public void unknownUserGoesToNoMenuWithSessionInvalidated() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// The unknown user is redirected and the session invalidated; with no session the same
		// redirect still happens.
		assertEquals("/nomenu.html", visit("nobody", "/app/menu.html", session));
		assertTrue(session.isInvalid());
		assertEquals("/nomenu.html", visit("nobody", "/app/menu.html", null));
	}
}
