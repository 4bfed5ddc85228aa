/*
 * Shows the first SMS payment step, filling text views found by resource name through ResourceUtil
 * with the order id and amount from SMSStatusBean, the logged-in user from the BaseDevice
 * singleton, and the game name and service phone from Constants. Pressing OK first checks for
 * network access. With a connection it moves to step two, either by delegating to an
 * SMSPayListActivity parent or by switching the radio buttons of an SMSPayMainTab parent. Without
 * one it shows a warning dialog. The screen is held in portrait on each resume.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

/**
 * First step of SMS payment: shows the order, game, service phone and amount. It must run inside
 * an SMSPayMainTab or SMSPayListActivity parent.
 */
public class SMSPayStep1 extends Activity {
	
	/**
	 * Holds this activity so the click listener can resolve resource ids by name.
	 */
	Context context;
	SMSStatusBean statusBean;
	BaseDevice baseDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_smspay_step1"));
		this.statusBean = SMSStatusBean.getInstance();

		this.baseDevice = BaseDevice.getInstance();

		User user = baseDevice.getUser();

		TextView orderId_TextView = (TextView) findViewById(ResourceUtil.getId(context, "smspay_step1_OrderId"));
		orderId_TextView.setText(SMSStatusBean.getOrderId());

		// The username label and value are only made visible when a user is present; otherwise
		// they keep the visibility set in the layout.
		if (user != null) {
			TextView userName_TextView = (TextView) findViewById(ResourceUtil.getId(context, "smspay_step1_userNameTextView"));
			TextView userName = (TextView) findViewById(ResourceUtil.getId(context, "smspay_step1_userName"));
			userName.setText(user.getUsername());
			
			userName_TextView.setVisibility(View.VISIBLE);
			userName.setVisibility(View.VISIBLE);
		}
		

		TextView gameInfo = (TextView) findViewById(ResourceUtil.getId(context, "smspay_step1_GameInfo"));
		gameInfo.setText(Constants.Game_Name);

		TextView customInfo = (TextView) findViewById(ResourceUtil.getId(context, "smspay_step1_CustomInfo"));
		customInfo.setText(Constants.Service_Phone);

		TextView amountInfo = (TextView) findViewById(ResourceUtil.getId(context, "smspay_step1_AmountInfo"));
		
		// The order amount is kept in fen and converted to a yuan string, then the localized yuan
		// unit is appended.
		String yuan = Utils.convertFenToYuan(
				String.valueOf(SMSStatusBean.getOrderAmount()));
		
		amountInfo.setText(yuan
				+ this.getString(ResourceUtil.getStringId(this, "jy_app_yuan")));

		Button btnOK = (Button) findViewById(ResourceUtil.getId(context, "smspay_step1_btnOK"));
		btnOK.setOnClickListener(new BtnOKClickListener());
	}

	class BtnOKClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Every path past this check needs a connection; without one the step does not
			// advance.
			if (AndroidUtil.IsHaveInternet(getApplicationContext())) {
				// The older host SMSPayListActivity rebuilds its tabs for step two.
				if (getParent() instanceof SMSPayListActivity) {
					((SMSPayListActivity) getParent()).doStep2();
					return;
				}
				// Any parent other than the two handled here makes this cast throw a
				// ClassCastException.
				SMSPayMainTab mainTab = (SMSPayMainTab) getParent();

				RadioButton radioBt_0 = (RadioButton) mainTab
						.findViewById(ResourceUtil.getId(context, "radio_button0"));
				RadioButton radioBt_1 = (RadioButton) mainTab
						.findViewById(ResourceUtil.getId(context, "radio_button1"));

				
				// Step one's radio button is disabled and unchecked and its text colour reset,
				// then step two's is enabled and checked, so the tab bar cannot lead back to step
				// one.
				radioBt_0.setEnabled(false);
				radioBt_0.setChecked(false);
				
				int textColor = getResources().getColor(
						ResourceUtil.getColorId(context, "jy_normalBtnTextColor"));
				
				radioBt_0.setTextColor(textColor);
				radioBt_1.setEnabled(true);
				radioBt_1.setChecked(true);

			} else {
				
				AndroidUtil.showWarnDialog(SMSPayStep1.this, SMSPayStep1.this.getString(ResourceUtil.getStringId(SMSPayStep1.this, "jy_app_tips")),
						SMSPayStep1.this.getString(ResourceUtil.getStringId(SMSPayStep1.this, "jy_sms_pay_list_activity_network")));
			}

		}

	}

	@Override
	protected void onResume() {
		final int requestedOrientation = getRequestedOrientation();
		// The orientation is only set when it is not already portrait.
		if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	/**
	 * 屏幕旋转的时候
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final int keyboard = newConfig.hardKeyboardHidden;
		if (keyboard == Configuration.KEYBOARDHIDDEN_YES) {

		} else if (keyboard == Configuration.KEYBOARDHIDDEN_NO) {

		}
	}

}
