/*
 * Asks the account server whether an account is activated, through the shared
 * LoginService.request.
 */
package com.torlevel.androidtools.login.service;

import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.util.Constants;

/**
 * 账号服务器: 测试资格(激活)查询
 */
public class ActivationService {

	/**
	 * ACTIVATION_URL: username, password; 已激活为 "71"
	 */
	public static RequestBean isActivation(Object username, Object password) {
		// String.valueOf turns a null argument into the text "null", which is then sent as the
		// value.
		return LoginService.request(Constants.ACTIVATION_URL, "username", String.valueOf(username), "password",
				String.valueOf(password));
	}
}
