/*
 * Serializable reply holding a code, a message and a free-form body; the tests treat U000000000 as
 * success and read menu, user, dept and userPost from the body.
 */
package cn.belrelia.common.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务返回信息
 */
public class ServiceResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String respCode;
	private String respMsg;
	/**
	 * Every value put here must itself be Serializable for the response to be serialized.
	 */
	private Map<String,Object> body = new HashMap<String,Object>();

	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	public Object getBodyValue(String key) {
		return body.get(key);
	}
	public void setBodyValue(String key,Object value) {
		body.put(key, value);
	}
}
