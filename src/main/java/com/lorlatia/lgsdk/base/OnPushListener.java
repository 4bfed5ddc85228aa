/*
 * Push callbacks, each reporting one finished operation: registration, restore, sending, a local
 * notification with its job id, and cancelling a local push.
 */
package com.lorlatia.lgsdk.base;

public interface OnPushListener {
	
	/**
	 * 完成Push服务注册
	 * @param isOk
	 */
	public void onGetUserPushFinished(boolean isOk);
	
	/**
	 * 完成Push消息推送恢复
	 * @param isOk
	 */
	public void onSetUserPushFinished(boolean isOk);
	
	/**
	 * 完成Push声明服务。
	 * @param isOk
	 */
	public void onSendPushNotificationFinished(boolean isOk);
	
	/**
	 * 完成本地Push通知
	 * @param jobId 本地Push对应事况ID
	 */
	public void onSendLocalNotificationFinished(int jobId);
	
	/**
	 * 完成取消Push通知
	 * @param isOk
	 */
	public void onCancelLocalPushFinished(boolean isOk);
}
