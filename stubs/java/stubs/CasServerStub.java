package stubs;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 替身：代替 CAS 认证服务端（不做真实认证）。/cas/login 按输入的用户名签发票据 ST-用户名，
 * /cas/serviceValidate 按 CAS 2.0 协议返回该用户名（cas:user 与 userid 属性）。
 */
public class CasServerStub extends HttpServlet {
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		resp.setCharacterEncoding("UTF-8");
		String service = req.getParameter("service");
		if ("/login".equals(req.getPathInfo())) {
			String name = req.getParameter("username");
			if (name == null || name.isEmpty()) {
				resp.setContentType("text/html");
				resp.getWriter().print("<form>用户名 <input name='username'><input type='hidden' name='service' value='"
						+ service + "'><button>登录</button></form>");
				return;
			}
			resp.sendRedirect(service + (service.contains("?") ? "&" : "?") + "ticket=ST-" + URLEncoder.encode(name, "UTF-8"));
			return;
		}
		String ticket = req.getParameter("ticket");
		resp.setContentType("text/xml");
		PrintWriter out = resp.getWriter();
		out.print("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>");
		// Any ST- ticket passes, repeatedly, and service goes unchecked; a CAS server accepts only
		// a ticket it issued, once, for the same service.
		if (ticket != null && ticket.startsWith("ST-") && ticket.length() > 3) {
			String name = ticket.substring(3);
			out.print("<cas:authenticationSuccess><cas:user>" + name + "</cas:user><cas:attributes><cas:userid>" + name
					+ "</cas:userid></cas:attributes></cas:authenticationSuccess>");
		} else {
			out.print("<cas:authenticationFailure code='INVALID_TICKET'>票据无效:" + ticket + "</cas:authenticationFailure>");
		}
		out.print("</cas:serviceResponse>");
	}
}
