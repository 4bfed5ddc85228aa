/*
 * Declares the SDK entry points for login, logout, account switching, payment, the floating button
 * and account recording. Each call takes a Context and reports its outcome through the listeners
 * it is given, not through a return value, so callers must pass listeners to learn results.
 */
package com.torlevel.androidtools.dao;

import android.content.Context;

import com.torlevel.androidtools.callback.OnExchangeListener;
import com.torlevel.androidtools.callback.OnLogoutListener;
import com.torlevel.androidtools.callback.OnPayListener;
import com.torlevel.androidtools.callback.OnRecordAccountListener;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.bean.PayInfo;

/**
 * SDK 对外接口, LoginImpl 实现
 */
public interface Dao {

	void Login(Context context, LoginDialog.OnLoginSuccessListener listener);

	void Logout(Context context, LoginDialog.OnLoginSuccessListener listener, OnLogoutListener logoutListener);

	void SwitchAccount(Context context, LoginDialog.OnLoginSuccessListener listener, OnExchangeListener exchangeListener);

	void Pay(Context context, PayInfo payInfo, OnPayListener listener);

	void FloatView(Context context, OnExchangeListener exchangeListener);

	void RecordAccount(Context context, String userId, OnRecordAccountListener recordAccountListener);
}
