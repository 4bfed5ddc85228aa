/*
 * Account recording callback with separate success and failure methods, neither taking arguments.
 */
package com.torlevel.androidtools.callback;

/**
 * 记录账号回调
 */
public interface OnRecordAccountListener {

	void onRecordSuccess();

	void onRecordFailed();
}
