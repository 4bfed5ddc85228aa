/*
 * Shows the saved login name and the support phone number, and lets the user close the screen or
 * switch accounts. The switch handler uses mPreferencesUtil, which initData creates after initView
 * registers the listeners. Clicks only arrive after onCreate returns, so the field is set by then.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.login.service.FloatService;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.util.ResourceUtil;

public class UserCenterActivity extends BaseActivity {

	private TextView tv_user_center_close;
	private TextView tv_username;
	private TextView tv_ke_tel;

	private LoginDialog dialog;
	
	private PreferencesUtil mPreferencesUtil;

	private ImageView iv_exchange;
	private String loginUserName;
	private static int RESULT_OK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_user_center"));
		initView();
		initData();
	}

	private void initView() {

		tv_user_center_close = (TextView) findViewById(ResourceUtil.getId(this, "tv_user_center_close"));
		tv_username = (TextView) findViewById(ResourceUtil.getId(this, "tv_username"));
		iv_exchange = (ImageView) findViewById(ResourceUtil.getId(this, "iv_exchange"));
		tv_ke_tel = (TextView) findViewById(ResourceUtil.getId(this, "tv_ke_tel"));

		tv_user_center_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The new LoginDialog is built on the activity held in LoginImpl.mContext, not on
				// this screen, so it stays open after this activity finishes. The saved name is
				// then erased, the game is told, and FloatService is stopped.
				dialog = new LoginDialog((Activity) LoginImpl.mContext);
				dialog.setOnLoginSuccessListener(LoginImpl.onLoginSuccessListener);
				dialog.show();

				// 删除用户本地登陆的用户名
				mPreferencesUtil.delLoginUserName();
				LoginImpl.onExchangeListener.onExchangeSuccess();
				Intent mIntent = new Intent(UserCenterActivity.this, FloatService.class);
				stopService(mIntent);

				// RESULT_OK here is this class's own static field, which holds 1.
				setResult(RESULT_OK);
				finish();

			}
		});

	}

	private void initData() {

		mPreferencesUtil = new PreferencesUtil(this);

		// The name is read from preferences, and the label shows whatever loadLoginUserName
		// returns.
		loginUserName = mPreferencesUtil.loadLoginUserName();

		tv_username.setText("示例通行证:" + loginUserName);

		tv_ke_tel.setText("24H客服热线:" + Constants.Service_Phone);

	}

}
