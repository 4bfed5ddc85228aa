/*
 * Static checks that return normally on valid input and otherwise throw with a message for the
 * user, which callers show with getMessage().
 */
package com.torlevel.androidtools.login.util;

/**
 * 登录参数校验, 不通过时抛出带提示的 IllegalArgumentException
 */
public class ParamsValidator {

	/**
	 * 账号: 4-20 位字母、数字或下划线(手机号亦可)
	 */
	public static void checkUsername(String username) {
		if (username == null || username.length() == 0) {
			throw new IllegalArgumentException("请输入账号");
		}
		// Java's \w matches only ASCII letters, digits and underscore, so "abc_1" passes while
		// Chinese characters or a dash fail.
		if (!username.matches("\\w{4,20}")) {
			throw new IllegalArgumentException("账号为4-20位字母、数字或下划线");
		}
	}

	/**
	 * 密码: 6-20 位, 不含空格
	 */
	public static void checkPwd(String password) {
		if (password == null || password.length() == 0) {
			throw new IllegalArgumentException("请输入密码");
		}
		// \S rejects whitespace anywhere in the password, not just at the ends.
		if (!password.matches("\\S{6,20}")) {
			throw new IllegalArgumentException("密码为6-20位字符(不含空格)");
		}
	}
}
