/*
 * Generic client that looks up a remote IService by serviceId in a Spring context built from
 * classpath casconsumer.xml and invokes it. call checks the request, stamps the local host IP,
 * invokes the service and turns exceptions into a ServiceResponse carrying an RtnConstant code, so
 * callers get a response instead of a thrown Exception. getService loads the shared static context
 * on first use under a lock. init loads it eagerly, and ayncCall returns the future that Dubbo
 * leaves in RpcContext.
 */
package cn.belrelia.uam.client;

import AF.lg.AFlgLogLvl;
import AF.lg.AFlgLogger;
import AF.ut.AFUtility;

import cn.belrelia.common.client.RtnConstant;
import cn.belrelia.common.service.IService;
import cn.belrelia.common.service.ServiceRequest;
import cn.belrelia.common.service.ServiceResponse;

import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.concurrent.Future;

import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 通用调用客户端主类
 */
public class EgsCasCommonClient {
	public static final AFlgLogger SYSMG = AFlgLogger.getLogger("client","sys");
	private static AbstractXmlApplicationContext context;

	/**
	 * 调用服务
	 * 将 ServiceRequest 对象转换为 ServiceResponse 对象
	 * @param request
	 * 		调用服务所需的输入信息
	 * @return
	 * 		调用服务后返回的信息
	 */
	public static ServiceResponse call(ServiceRequest request) {
		// 初始化返回信息
		ServiceResponse response = new ServiceResponse();
		if (request == null) {
			// 请求信息对象为空时返回
			response.setRespCode(RtnConstant.REQ_IS_NULL.getCODE());
			response.setRespMsg(RtnConstant.REQ_IS_NULL.getTEXT());
			return response;
		}
		// 提取服务代码
		String serviceId = request.getServiceId();
		// A blank or whitespace-only id is rejected before any context is loaded.
		if (serviceId == null || "".equals(serviceId.trim())) {
			// 服务代码为空
			response.setRespCode(RtnConstant.SVCID_IS_INVALID.getCODE());
			response.setRespMsg(RtnConstant.SVCID_IS_INVALID.getTEXT());
			return response;
		}
		
		IService service = null;
		try {
			// 根据服务代码获取服务接口
			service = getService(serviceId);
			AFlgLogger.writeLog(AFlgLogLvl.INFO, SYSMG,"serviceId：" + serviceId);
			// 将客户端主机IP地址写入到请求信息中
			request.setHostIp(InetAddress.getLocalHost().getHostAddress());
			// 调用服务，并获取返回信息
			response = service.invoke(request);
		} catch(RpcException e){
			// Categories are tested in this order and the first true one decides the code; each
			// constant's text is a MessageFormat pattern given serviceId as argument 0, followed
			// by ':' and the exception message.
			if(e.isNetwork()){
				//网络异常
				response.setRespCode(RtnConstant.NETWORK_EXCEPTION.getCODE());
				response.setRespMsg(MessageFormat.format(RtnConstant.NETWORK_EXCEPTION.getTEXT(), serviceId)+":"+e.getMessage());
			} else if (e.isTimeout()){
				//超时
				response.setRespCode(RtnConstant.TIMEOUT_EXCEPTION.getCODE());
				response.setRespMsg(MessageFormat.format(RtnConstant.TIMEOUT_EXCEPTION.getTEXT(), serviceId)+":"+e.getMessage());
			} else if (e.isBiz()){
				//业务异常
				response.setRespCode(RtnConstant.BUSINESS_EXCEPTION.getCODE());
				response.setRespMsg(MessageFormat.format(RtnConstant.BUSINESS_EXCEPTION.getTEXT(), serviceId)+":"+e.getMessage());
			} else if (e.isForbidded()){
				//禁止访问异常
				response.setRespCode(RtnConstant.FORBIDDEN_EXCEPTION.getCODE());
				response.setRespMsg(MessageFormat.format(RtnConstant.FORBIDDEN_EXCEPTION.getTEXT(), serviceId)+":"+e.getMessage());
			} else if (e.isSerialization()){
				//序列化异常
				response.setRespCode(RtnConstant.SERIALIZATION_EXCEPTION.getCODE());
				response.setRespMsg(MessageFormat.format(RtnConstant.SERIALIZATION_EXCEPTION.getTEXT(), serviceId)+":"+e.getMessage());
			} else {
				//其他未知异常
				response.setRespCode(RtnConstant.UNKOWN_EXCEPITON.getCODE());
				response.setRespMsg(MessageFormat.format(RtnConstant.UNKOWN_EXCEPITON.getTEXT(), serviceId)+":"+e.getMessage());
			}
			return response;
		} catch (UnknownHostException e) {
			//客户端本地IP地址获取失败时
			response.setRespCode(RtnConstant.IP_EXCEPTION.getCODE());
			response.setRespMsg(RtnConstant.IP_EXCEPTION.getTEXT());
			return response;
		} catch (Exception e) {
			//其他异常
			response.setRespCode(RtnConstant.OTHER_EXCEPTION.getCODE());
			// Also covers getService failures, such as Spring throwing for an unknown bean name.
			response.setRespMsg(RtnConstant.OTHER_EXCEPTION.getTEXT() + ":"+e.getMessage());
			e.printStackTrace();
			AFlgLogger.writeLog(AFlgLogLvl.ERROR, SYSMG, "调用服务出现异常:"+AFUtility.getExceptionMsg(e, 'D', -1));
			return response;
		} 
		// Reached only after a successful invoke, returning the service's own response object.
		return response;
	}
	
	
	/**
	 * 根据服务代码获取服务接口，必要时先读取配置文件
	 */
	private static synchronized IService getService(String svcId) throws Exception {
		// The method is synchronized, so concurrent first calls build the context only once.
		if(context == null){
			//如果配置文件未读取
			AFlgLogger.writeLog(AFlgLogLvl.INFO, SYSMG,"配置文件未读取");
			context = getApplicationContext();
		}
		// serviceId is used directly as the Spring bean name, and the bean must implement IService
		// or the cast fails.
		return (IService)context.getBean(svcId);
	}
	
	private static AbstractXmlApplicationContext getApplicationContext() throws Exception {
		// This file is only used to print and log a path; the context itself is read from the
		// classpath resource.
		File file = new File("./casconsumer.xml");
		System.out.println(file.getAbsolutePath());
		
		AFlgLogger.writeLog(AFlgLogLvl.INFO, SYSMG,"文件地址："+file.getAbsolutePath());
		// Assigns the static field directly, so init() leaves the context set and getService will
		// not load it again.
		context = new ClassPathXmlApplicationContext(new String[]{"classpath:casconsumer.xml"}); 
		
		if(context == null){
			AFlgLogger.writeLog(AFlgLogLvl.INFO, SYSMG,"配置文件读取失败，请检查类路径下是否存在casconsumer.xml文件");
		}
		
		context.start();
		return context;
	}
	
	
	public static void init() throws Exception {
		getApplicationContext();
	}
	
	public static Future<ServiceResponse> ayncCall(ServiceRequest request) throws Exception {
		// Same bean lookup as call, but without the request checks, IP stamping or exception
		// mapping, so failures propagate to the caller.
		IService service = getService(request.getServiceId());
		service.invoke(request);
		
		// The future is read from the current thread's RpcContext, so it must be taken right after
		// invoke on the same thread; invoke's own return value is ignored.
		Future<ServiceResponse> future = RpcContext.getContext().getFuture();
		
		return future;
	}
}
