/*
 * Fills a CAS principal's attribute map with a user's menu and profile. These come from a
 * per-login cache when the stored session id matches, and from the UAM0003 service otherwise. call
 * tries getMenuFromCahe first; on a miss it calls callServer. On success code "U000000000" it
 * stores the session id in the ticket cache and a four-entry array in the menu cache, so the next
 * request from that session hits. Both caches come from LruCacheFactory and are keyed by
 * loginName.
 */
package cn.belrelia.uam.client;

import cn.belrelia.common.service.ServiceRequest;
import cn.belrelia.common.service.ServiceResponse;
import cn.belrelia.uam.cache.Cache;
import cn.belrelia.uam.cache.support.LruCacheFactory;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uam 客户端入口
 *
 */
public class EgsUamClient {
	protected final static Logger logger = LoggerFactory.getLogger(EgsUamClient.class);
	/**
	 * Created lazily on first use; the caches it returns are static singletons, so any factory
	 * instance yields the same two caches.
	 */
	public static LruCacheFactory cacheFactory; 
	
	/**
	 * 主入口
	 * @param attributes
	 * @param sessionId
	 * @param loginName
	 * @param appCode
	 */
	public static void call(Map attributes,String sessionId,String loginName,String appCode){
		boolean valdtCache=getMenuFromCahe(attributes,sessionId,loginName);
		if(valdtCache){
			logger.error("load menu from cache");
			return ;
		}else{
			logger.info("load menu from server");
		}
		try{
			ServiceRequest request=new ServiceRequest();
			request.setServiceId("UAM0003");
			request.setBodyValue("loginName", loginName);
			request.setBodyValue("appCode",appCode);
			ServiceResponse response=callServer(request);
			String rtnCode=response.getRespCode();
			// Any other code leaves attributes untouched by this call, and the filter's rtnCode
			// check decides what happens next.
			if("U000000000".equals(rtnCode)){
				String menu=(String)response.getBodyValue("menu");
				String user=(String)response.getBodyValue("user");
				String dept=(String)response.getBodyValue("dept");
				String userPost=(String)response.getBodyValue("userPost");
				// The order menu, user, dept, userPost must match the indexes getMenuFromCahe
				// reads back.
				String menuCacheInfo[]={menu,user,dept,userPost};
				if(cacheFactory==null) cacheFactory=new LruCacheFactory();
				Cache ticketCache=cacheFactory.getCache("2");
				Cache menuCache=cacheFactory.getCache("1");
				// The session id stored here is what later requests are compared against.
				ticketCache.put(loginName, sessionId);
				menuCache.put(loginName, menuCacheInfo);
				attributes.put("rtnCode","0000");
				attributes.put("userid", loginName);
				attributes.put("userPost", userPost);
				attributes.put("menu", menu);
				attributes.put("dept", dept);
				attributes.put("user", user);
			}
		}catch(Exception e){
			logger.error("获取菜单出现异常！"+e.getMessage());
			// Marks failure for the filter, which treats any code other than "0000" as no menu.
			attributes.put("rtnCode","9999");
		}
	}
	
	/**
	 * 从缓存中取数据
	 */
	public static boolean getMenuFromCahe(Map attributes,String sessionId,String loginName){
		if(cacheFactory==null) cacheFactory=new LruCacheFactory();
		Cache ticketCache=cacheFactory.getCache("2");
		Cache menuCache=cacheFactory.getCache("1");
		// Each miss path removes both entries for this login, so a stale menu is not left behind
		// without its ticket.
		if(!ticketCache.containsKey(loginName)){
			menuCache.remove(loginName);
			return false;
		}
		String cacheSessionId=(String)ticketCache.get(loginName);
		// Example: cached id "A" and current id "B" give a miss, both entries are dropped and call
		// fetches again, caching "B". A null current id never hits, since a null cached id and
		// equals(null) both fail.
		if(cacheSessionId==null||!cacheSessionId.equals(sessionId)){
			logger.info("loginName is"+loginName+" cache id:"+cacheSessionId+" current id is "+sessionId);
			ticketCache.remove(loginName);
			menuCache.remove(loginName);
			return false;
		}
		Object menuInfo=menuCache.get(loginName);
		if(menuInfo==null){
			logger.error("loginName is"+loginName+" not info in cache");
			ticketCache.remove(loginName);
			menuCache.remove(loginName);
			return false;
		}
		String menus[]=(String[])menuInfo;
		// Anything other than the four-entry array written by call is discarded.
		if(menus.length!=4){
			logger.error("loginName is"+loginName+" info in cache but length Less than 4");
			ticketCache.remove(loginName);
			menuCache.remove(loginName);
			return false;
		}
		attributes.put("rtnCode","0000");
		attributes.put("userid", loginName);
		attributes.put("menu", menus[0]);
		attributes.put("user", menus[1]);
		attributes.put("dept", menus[2]);
		attributes.put("userPost", menus[3]);
		return true;
	}
	
	/**
	 * 调用CAS 接口
	 * @param loginName
	 * @param appCode
	 * @return
	 */
	public static  ServiceResponse callServer(String loginName,String appCode ){
		ServiceRequest request=new ServiceRequest();
		request.setServiceId("UAM0003");
		request.setBodyValue("loginName", loginName);
		request.setBodyValue("appCode",appCode);
		return callServer(request);
	}
	
	/**
	 * 远程调用 UAMServer
	 */
	public static ServiceResponse callServer(ServiceRequest request){
		ServiceResponse response=null;
		try{
			// EgsCasCommonClient.call already maps most failures into a response code; this catch
			// adds "9999" for anything that still escapes.
			response=EgsCasCommonClient.call(request);
		}catch(Exception e){
			logger.error("远程调用UAMServer出现异常！"+e.getMessage());
			if(response==null) response=new ServiceResponse();
			response.setRespCode("9999");
			response.setRespMsg("服务调用异常！");
			return response;
		}
		// A null response becomes code "9998", so callers always get a non-null object.
		if(response==null){
			response=new ServiceResponse();
			response.setRespCode("9998");
			response.setRespMsg("返回对象reponse是空");
			return response;
		}
		return response;
	}
}
