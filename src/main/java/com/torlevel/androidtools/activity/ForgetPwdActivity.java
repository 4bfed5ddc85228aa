/*
 * Exists only to show ForgotDialog: it sets no layout of its own, and dismissing the dialog
 * finishes the activity, so the two end together.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torlevel.androidtools.login.dialog.ForgotDialog;

/**
 * 忘记密码: 显示找回密码框(网址与客服电话), 关闭即结束
 */
public class ForgetPwdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ForgotDialog dialog = new ForgotDialog(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
