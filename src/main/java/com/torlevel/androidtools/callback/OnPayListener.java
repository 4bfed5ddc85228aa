/*
 * Payment outcome callback for waiting, success with the trade number, failure and cancellation.
 */
package com.torlevel.androidtools.callback;

/**
 * 支付结果回调
 */
public interface OnPayListener {

	void onPayWaiting();

	void onPaySuccess(String outTradeNo);

	void onPayFailed();

	void onPayCancel();
}
