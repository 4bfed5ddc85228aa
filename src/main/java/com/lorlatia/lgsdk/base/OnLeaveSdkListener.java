/*
 * Callback fired on leaving the SDK, with a timeLeft count.
 */
package com.lorlatia.lgsdk.base;

public interface OnLeaveSdkListener {

	/**
	 * 退出SDK
	 */
	public void leaveSdk(int timeLeft);
}
