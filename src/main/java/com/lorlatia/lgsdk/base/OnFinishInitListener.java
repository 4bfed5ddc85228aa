/*
 * Init result callback whose errCode is one of these constants; SdkWeiXin only ever passes OK.
 */
package com.lorlatia.lgsdk.base;

public interface OnFinishInitListener {
	public static final int OK     = 0;
	public static final int FAILED = 1;
	public static final int MISSED = 2;
	public static final int NEED_UPDATE_PACKAGE = 3;
	
	/**
	 * 完成初始化操作
	 * @param errCode 错误码
	 */
	public void finishInit(int errCode);
}
