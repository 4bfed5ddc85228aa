/*
 * Registration calls to the account server, all made through LoginService.request: by phone, a
 * check that a phone number is free, and by username. A null result means there was no usable
 * reply, and a non-null result always has a state; callers compare it with "00" and show desc
 * otherwise.
 */
package com.torlevel.androidtools.login.service;

import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.util.Constants;

/**
 * 账号服务器: 注册
 */
public class RegisterService {

	/**
	 * TELPHONE_REG_URL: phone, password; 成功 "00", 号码已注册时失败并给出 desc
	 */
	public static RequestBean telphoneReg(String phone, String password) {
		return LoginService.request(Constants.TELPHONE_REG_URL, "phone", phone, "password", password);
	}

	/**
	 * TELPHONE_QUERY_URL: phone; 号码可注册时 "00"
	 */
	public static RequestBean telphoneQuery(String phone) {
		return LoginService.request(Constants.TELPHONE_QUERY_URL, "phone", phone);
	}

	/**
	 * USER_REG_URL: username, password; 成功 "00", 用户名已存在时失败并给出 desc
	 */
	public static RequestBean userReg(String username, String password) {
		return LoginService.request(Constants.USER_REG_URL, "username", username, "password", password);
	}
}
