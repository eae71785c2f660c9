/*
 * Single server-side entry point: one request object in, one response out.
 */
package cn.belrelia.common.service;

/**
 * 通用服务接口，由服务端实现
 */
public interface IService {
	public ServiceResponse invoke(ServiceRequest request);
}
