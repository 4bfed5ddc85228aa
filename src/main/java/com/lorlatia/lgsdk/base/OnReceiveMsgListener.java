/*
 * Argument-less callback fired when a local notification arrives.
 */
package com.lorlatia.lgsdk.base;

public interface OnReceiveMsgListener {

	/**
	 * 接收到本地通知
	 */
	public void onReceivedNotification();
}
