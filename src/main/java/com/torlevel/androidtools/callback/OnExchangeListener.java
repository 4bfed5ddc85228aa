/*
 * One-method callback for a completed account switch; there is no failure case.
 */
package com.torlevel.androidtools.callback;

/**
 * 切换账号回调
 */
public interface OnExchangeListener {

	void onExchangeSuccess();
}
