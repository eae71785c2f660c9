package AF.ut;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 替身：代替 AF 框架的工具类，只含本项目调用的方法
 */
public class AFUtility {
	/** 异常及其堆栈的文本，maxLen 不小于 0 时截取到该长度 */
	public static String getExceptionMsg(Exception e, char mode, int maxLen) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		String msg = out.toString();
		return maxLen >= 0 && msg.length() > maxLen ? msg.substring(0, maxLen) : msg;
	}
}
