/*
 * Login result callback whose errCode is one of the constants declared here. 0 is success, 1 to 6
 * cover the cancel, password, network, server and not-initialised cases, and 10 to 12 cover the
 * remaining cases. No constant uses 7 to 9.
 */
package com.lorlatia.lgsdk.base;

public interface OnLoginDoneListener {
	
	/**
	 * 登陆成功回调
	 */
	public static final int OK = 0;
	
	/**
	 * 取消登陆
	 */
	public static final int CANCEL = 1;
	
	/**
	 * 密码错误
	 */
	public static final int WRONG_PASSWD = 2;
	
	/**
	 * 网络不可用
	 */
	public static final int NET_UNAVAILABLE = 3;
	
	/**
	 * 服务器错误
	 */
	public static final int SDK_SERV_ERR = 4;

	/**
	 * 网络请求超时
	 */
	public static final int NET_TIME_OUT = 5;
	
	public static final int SDK_NOT_INIT = 6;
	
	public static final int UNKNOWN_ERR  = 10;
	
	public static final int NEED_GS_CONFIRM = 11;
	public static final int NEED_RELOGIN    = 12;
	
	/**
	 * 完成登陆操作
	 * @param errCode 错误码
	 */
	public void loginDone(int errCode);
}
