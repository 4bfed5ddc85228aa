/*
 * Logout result callback whose errCode is OK, FAILED, NOLOGIN or NEED_RELOGIN, valued 0 to 3.
 */
package com.lorlatia.lgsdk.base;

public interface OnLogoutDoneListener {

	/**
	 * 注销成功
	 */
	public static final int OK  = 0;
	
	/**
	 * 注销失败
	 */
	public static final int FAILED = 1;
	
	/**
	 * 并没有登陆态，所以也无所谓注销
	 */
	public static final int NOLOGIN = 2;
	
	/**
	 * 注销成功，但是需要重新游戏
	 */
	public static final int NEED_RELOGIN = 3;
	
	/**
	 * 完成注销操作
	 * @param errCode 错误码
	 */
	public void logoutDone(int errCode);
}
