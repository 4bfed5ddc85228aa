/*
 * Sends and checks SMS verification codes through LoginService.request; both methods return null
 * when there is no usable reply.
 */
package com.torlevel.androidtools.login.service;

import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.util.Constants;

/**
 * 账号服务器: 手机短信验证码
 */
public class MobileService {

	/**
	 * SEND_VCODE_URL: phone; 发送验证码, 成功 "00"
	 */
	public static RequestBean sendVcode(String phone) {
		return LoginService.request(Constants.SEND_VCODE_URL, "phone", phone);
	}

	/**
	 * CHECK_VCODE_URL: phone, code; 验证码正确 "00"
	 */
	public static RequestBean checkVcode(String phone, String code) {
		return LoginService.request(Constants.CHECK_VCODE_URL, "phone", phone, "code", code);
	}
}
