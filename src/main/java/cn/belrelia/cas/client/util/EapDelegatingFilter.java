/*
 * Servlet filter that lets a request through only when the CAS user's menu, supplied by
 * EgsUamClient, has a leaf whose URL equals the request path, or when the path matches a
 * configured free pattern. doFilter takes the assertion from the session or the request and trims
 * the userid. It has EgsUamClient fill the principal's attribute map, then decodes the Base64 menu
 * as JSON and compares its leaves with the path. init must run first, because it sets the static
 * settings and free-URL list that every instance of the filter shares.
 */
package cn.belrelia.cas.client.util;

import AF.coder.B64Code;

import cn.belrelia.json.menu.JsonMenuModel;
import cn.belrelia.json.menu.JsonMenuRoot;
import cn.belrelia.uam.client.EgsUamClient;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EapDelegatingFilter implements Filter{
	
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());
	public static String noAuthorityURL;
	public static String noMenuURL;
	public static String casServerLogoutUrl;
	public static String serverName;
	/**
	 * Free URL entries come from filter init parameters named pt-*, and each is tried first as an
	 * exact path and then as a regular expression.
	 */
	public static List ptAuthorityURL;
	public static  String appCode;
	public static  HashMap suffixMap;
	
	public void destroy() {
	}

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest)servletRequest;
		HttpServletResponse response = (HttpServletResponse)servletResponse;
		HttpSession session = request.getSession(false);
		String sessionId = session == null ? null : session.getId();
		Assertion assertion = (Assertion)(session == null ? request.getAttribute("_const_cas_assertion_") : session.getAttribute("_const_cas_assertion_"));
		logger.info("登陆用户是:"+request.getRemoteUser()+"sessionId:"+sessionId);
		String contextPath=request.getContextPath();
		boolean authorized=false;
		AttributePrincipal principal = assertion==null ? null : assertion.getPrincipal();
		if(assertion!=null&&principal!=null){
			Map attributes = principal.getAttributes();
			String userid=(String)attributes.get("userid");
			if(userid!=null){
				// strip a domain prefix such as "DOMAIN\\user"
				int p=userid.indexOf("\\");
				if(p!=0){
					userid=userid.substring(p+1);
					logger.info("用户名处理后"+userid);
				}
				// Writes rtnCode, menu and the user fields into the same attributes map that the
				// checks below read, either from the cache or from the UAM server.
				EgsUamClient.call(attributes, sessionId, userid, appCode);
				String rtnCode=(String)attributes.get("rtnCode");
				// Any code other than "0000", including a missing one, counts as failure.
				if(!"0000".equals(rtnCode)){
					if(session!=null) session.invalidate();
					response.sendRedirect(noMenuURL);
					return;
				}
				String menuB64=(String)attributes.get("menu");
				String menu=B64Code.decode(menuB64, "UTF-8");
				// A null decode result is treated like an empty menu and goes to the no-menu page,
				// not the no-authority page.
				if(menu==null){
					logger.error("Cust [{}] menu is null",userid);
					response.sendRedirect(noMenuURL);
					return;
				}
				JsonMenuRoot root=JSON.parseObject(menu, JsonMenuRoot.class);
				String reqUrl=request.getRequestURI();
				// 去掉 ;jsessionid 等路径参数（新会话的重定向地址带有它）
				int semi=reqUrl.indexOf(";");
				if(semi>0) reqUrl=reqUrl.substring(0,semi);
				logger.info("validate url is [{}]",reqUrl);
				// Free URLs are checked only after the menu was fetched and decoded, so even they
				// need a successful UAM lookup.
				if(validtFreeUrl(reqUrl)){
					logger.info("the url [{}] free validate",reqUrl);
					filterChain.doFilter(servletRequest, servletResponse);
					return;
				}
				logger.info("Go ahead validate url is [{}],all path is [{}]",reqUrl,request.getRequestURL());
				List leaves=root.gainAllLeaf(null);
				if(leaves==null||leaves.size()==0){
					logger.error("获取用户菜单为空！可能原因：客户未授权或授权失败，请检查用户权限");
					response.sendRedirect(noAuthorityURL);
					return;
				}
				for(int i=0;i<leaves.size();i++){
					JsonMenuModel model=(JsonMenuModel)leaves.get(i);
					// Example: context "/app" and leaf value "/user/list.do?id=1" give
					// "/app/user/list.do?id=1", which validtUrl trims to "/app/user/list.do"
					// before comparing it with the request path.
					String url=contextPath+model.getValue();
					if(validtUrl(url,reqUrl)){
						authorized=true;
						break;
					}
				}
			}
		}
		// authorized stays false when there is no assertion, principal or userid, or when no leaf
		// matched, and each of those cases ends at the no-authority page.
		if(authorized){
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		response.sendRedirect(noAuthorityURL);
   }

	/** * 当前URL是否为无需验证URl */
	public boolean validtFreeUrl(String reqUrl){
		if(ptAuthorityURL==null) return false;
		for(int i=0;i<ptAuthorityURL.size();i++){
			String patternUrl=(String)ptAuthorityURL.get(i);
			if(patternUrl!=null&&patternUrl.equals(reqUrl)) return true;
			if(patternUrl!=null){
				logger.info("the free conf url is [{}],and validate url is [{}]",patternUrl,reqUrl);
				// find() is unanchored, so a pattern such as "/static/" accepts
				// "/app/static/a.js"; the pattern is compiled again on every call.
				Pattern pattern = Pattern.compile(patternUrl);
				Matcher m = pattern.matcher(reqUrl);
				if(m.find()) return true;
			}
		}
		return false;
	}
	/** * 当前URL是否为授权URl */
	public boolean validtUrl(String menuUrl,String authUrl){
		String valdtUrl=menuUrl;
		// Only the part before the last '?' is compared, and only when '?' is not the first
		// character; the comparison is exact and case-sensitive.
		int p=menuUrl.lastIndexOf("?");
		if(p>0) valdtUrl=menuUrl.substring(0,p);
		if(valdtUrl.equals(authUrl)) return true;
		return false;
	}
	public void init(FilterConfig filterConfig) throws ServletException {
		noAuthorityURL = filterConfig.getServletContext().getInitParameter("noAuthorityURL");
		casServerLogoutUrl = filterConfig.getServletContext().getInitParameter("casServerLogoutUrl");
		serverName = filterConfig.getServletContext().getInitParameter("serverName");
		appCode =  filterConfig.getServletContext().getInitParameter("webRootKey");
		noMenuURL =  filterConfig.getServletContext().getInitParameter("noMenuURL");
		// The list is created once and appended to on each init, so entries from every init call
		// build up in the shared static list.
		if(ptAuthorityURL==null){
			ptAuthorityURL=new ArrayList();
		}
		Enumeration enu=filterConfig.getInitParameterNames();
		while(enu.hasMoreElements()){
			String key=(String)enu.nextElement();
			if(key==null||!key.startsWith("pt-")) continue;
			String value=filterConfig.getInitParameter(key);
			logger.info("init Free url-key is [{}] ,url is [{}]",key,value);
			// Empty or missing values are skipped, so they never become a pattern that matches
			// everything.
			if(value==null||value.equals("")) continue;
			ptAuthorityURL.add(value);
		}
		
	}

}
