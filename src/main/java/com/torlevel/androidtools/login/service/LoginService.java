/*
 * Each public method names one endpoint from Constants and passes its form fields to request as
 * alternating key and value strings. request builds the body in that order, posts it with a
 * 10-second timeout, and turns the reply into a RequestBean, so callers need to check only for
 * null and the state code.
 */
package com.torlevel.androidtools.login.service;

import com.google.gson.Gson;
import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号服务器: 登录及账号信息. 每个请求 POST 表单, 应答为 RequestBean 的 JSON; 网络失败返回 null.
 * 在工作线程调用
 */
public class LoginService {

	/**
	 * LOGIN_URL: username, password; 成功 "00", user = {id, username, ylhPackageCount, certified}
	 */
	public static RequestBean login(String username, String password) {
		return request(Constants.LOGIN_URL, "username", username, "password", password);
	}

	/**
	 * YLH_URL: username, client_id, time(yyyy-MM-dd HH:mm:ss), type("open"/"close"); 成功 "00", user.ylhPackageCount
	 */
	public static RequestBean ylhInfo(String username, String clientId, String time, String type) {
		return request(Constants.YLH_URL, "username", username, "client_id", clientId, "time", time, "type", type);
	}

	/**
	 * RECORD_ACCOUNT_URL: client_id, channel_no, user_id; 成功 "10"
	 */
	public static RequestBean RecordAccount(String clientId, String channelNo, String userId) {
		return request(Constants.RECORD_ACCOUNT_URL, "client_id", clientId, "channel_no", channelNo, "user_id", userId);
	}

	/**
	 * CERTIFICATION_URL: user_id, username, id_number, real_name; 成功 "00"
	 */
	public static RequestBean certification(String userId, String username, String idNumber, String realName) {
		return request(Constants.CERTIFICATION_URL, "user_id", userId, "username", username, "id_number", idNumber,
				"real_name", realName);
	}

	/**
	 * POST 键值对到 url, 把应答解析为 RequestBean; 无应答或无法解析时返回 null
	 */
	static RequestBean request(String url, String... keyValues) {
		// LinkedHashMap keeps the fields in call order. keyValues must have an even length; with
		// an odd length the last key throws ArrayIndexOutOfBoundsException.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		// 10000 ms is used as both the connect and the read timeout in post.
		String result = AndroidUtil.sendPost(url, AndroidUtil.generateParam(map), 10000);
		try {
			RequestBean bean = new Gson().fromJson(result, RequestBean.class);
			// sendPost returns "" on failure, and Gson reads that as null. A reply without a state
			// is also treated as failure, so getState() can be called on any non-null result.
			return bean == null || bean.getState() == null ? null : bean;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
