/*
 * Hosts the entry screen. On create it builds one LoginDialog and registers itself as the dialog's
 * success listener, and the loginDialog click handler shows that dialog. When a login succeeds,
 * the returned user is shown in a toast and the activity closes.
 */
package com.torlevel.androidtools.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 游戏主activity
 * 
 */
public class MainActivity extends Activity implements LoginDialog.OnLoginSuccessListener {

	Context context;
	private LoginDialog mLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_main"));

		// Created once and reused, so every loginDialog call shows the same dialog instance.
		mLoginDialog = new LoginDialog(this);
		mLoginDialog.setOnLoginSuccessListener(this);
	}

	public void loginDialog(View v) {
		mLoginDialog.show();
	}

	/**
	 * 登录成功后回调，游戏中使用
	 */
	@Override
	public void onLoginSuccess(User user) {

		Toast.makeText(context, user.toString(), Toast.LENGTH_LONG)
				.show();
		
		
		finish();
	}
	
		/**
		 * Only logs the call, then passes the result on to the default handling.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.d("eeeee","onActivityResultMain");
			super.onActivityResult(requestCode, resultCode, data);
		}
}
