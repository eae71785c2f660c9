/*
 * Serializable request carrying a service id, the caller's host IP and a string-keyed body; the
 * body map is created with each instance, so setBodyValue never meets a null map.
 */
package cn.belrelia.common.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务请求信息
 */
public class ServiceRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serviceId;
	private String hostIp;
	/**
	 * Because this is a HashMap, a repeated key replaces the earlier value and a missing key reads
	 * as null.
	 */
	private Map<String,Object> body = new HashMap<String,Object>();

	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}
	public Object getBodyValue(String key) {
		return body.get(key);
	}
	public void setBodyValue(String key,Object value) {
		body.put(key, value);
	}
}
