package stubs;

import cn.belrelia.common.service.IService;
import cn.belrelia.common.service.ServiceRequest;
import cn.belrelia.common.service.ServiceResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 替身：代替 UAM 服务端的 UAM0003 服务。按 loginName、appCode 在 uam-data.json 中查用户，
 * 返回 Base64 编码的菜单 JSON 及 user、dept、userPost；未知用户返回失败码。
 */
public class UamServiceStub implements IService {
	private final JSONObject users;

	public UamServiceStub() throws IOException {
		users = JSON.parseObject(getClass().getResourceAsStream("/uam-data.json"), JSONObject.class);
	}
	public ServiceResponse invoke(ServiceRequest request) {
		ServiceResponse response = new ServiceResponse();
		JSONObject user = users.getJSONObject((String) request.getBodyValue("loginName"));
		if (user == null) {
			response.setRespCode("U000000001");
			response.setRespMsg("用户不存在:" + request.getBodyValue("loginName"));
			return response;
		}
		Object menu = user.getJSONObject("menus").getOrDefault(request.getBodyValue("appCode"), new JSONObject());
		response.setRespCode("U000000000");
		response.setBodyValue("menu", Base64.getEncoder().encodeToString(JSON.toJSONString(menu).getBytes(StandardCharsets.UTF_8)));
		response.setBodyValue("user", user.getString("user"));
		response.setBodyValue("dept", user.getString("dept"));
		response.setBodyValue("userPost", user.getString("userPost"));
		return response;
	}
}
