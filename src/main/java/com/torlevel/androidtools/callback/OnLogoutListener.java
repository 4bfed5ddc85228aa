/*
 * One-method callback for a completed logout; there is no failure case.
 */
package com.torlevel.androidtools.callback;

/**
 * 注销回调
 */
public interface OnLogoutListener {

	void onLogoutSuccess();
}
