package AF.coder;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * 替身：代替 AF 框架的 Base64 工具（该框架无仓库提供），只含本项目调用的方法
 */
public class B64Code {
	/** 解码 Base64 文本为指定字符集的字符串，输入为空时返回空 */
	public static String decode(String text, String charset) {
		if (text == null) return null;
		return new String(Base64.getDecoder().decode(text), Charset.forName(charset));
	}
}
