/*
 * Lists the client's failure codes; each constant pairs a code, C followed by nine digits, with a
 * message text, read back through getCODE and getTEXT.
 */
package cn.belrelia.common.client;

/**
 * 客户端返回码，{0} 为服务代码
 */
public enum RtnConstant {
	REQ_IS_NULL("C000000001", "请求信息为空"),
	SVCID_IS_INVALID("C000000002", "服务代码无效"),
	NETWORK_EXCEPTION("C000000003", "调用服务[{0}]网络异常"),
	TIMEOUT_EXCEPTION("C000000004", "调用服务[{0}]超时"),
	BUSINESS_EXCEPTION("C000000005", "调用服务[{0}]业务异常"),
	FORBIDDEN_EXCEPTION("C000000006", "调用服务[{0}]被禁止访问"),
	SERIALIZATION_EXCEPTION("C000000007", "调用服务[{0}]序列化异常"),
	UNKOWN_EXCEPITON("C000000008", "调用服务[{0}]未知异常"),
	IP_EXCEPTION("C000000009", "客户端本地IP地址获取失败"),
	/**
	 * OTHER_EXCEPTION breaks the numbering with 99; the tests expect it for a well-formed but
	 * unknown service id such as UAM9999.
	 */
	OTHER_EXCEPTION("C000000099", "其他异常");

	private final String CODE;
	private final String TEXT;

	private RtnConstant(String code, String text) {
		this.CODE = code;
		this.TEXT = text;
	}
	public String getCODE() {
		return CODE;
	}
	public String getTEXT() {
		return TEXT;
	}
}
