/*
 * Registration screen with two tabs, by cellphone and by username, each hosting its own fragment
 * inside a FragmentTabHost. When a child activity reports a successful login, this screen closes
 * and hands the child's data back to its caller. The back handler returns BACK_CODE, notifies the
 * static cancel listener if one is set, and then closes.
 */
package com.torlevel.androidtools.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.login.fragment.RegisterCellphoneFragment;
import com.torlevel.androidtools.login.fragment.RegisterUserNameFragment;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 注册activity
 * 
 */
public class RegisterActivity extends FragmentActivity {

	Context context;
	private FragmentTabHost mTabHost;
	private Class<?>[] mFragments;
	private String[] mTabTexts;

	/**
	 * 注册页取消按钮监听器
	 */
	public interface OnRegisterCancelListener {
		public void onRegisterCancel();
	}

	/**
	 * Static, so every instance shares it and it stays set until setOnRegisterCancelListener
	 * replaces it, possibly with null.
	 */
	private static OnRegisterCancelListener onRegisterCancelListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_register"));
		initView();

	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(ResourceUtil.getId(context, "tb_register"));
		mTabHost.setup(this, getSupportFragmentManager(), ResourceUtil.getId(context, "realtabcontent"));
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// mTabTexts and mFragments are index-aligned: tab i shows mTabTexts[i] and hosts
		// mFragments[i], so both arrays must keep the same order and length.
		mTabTexts = new String[] {
				getString(ResourceUtil.getStringId(context, "jy_activity_register_by_cellphone")),
				getString(ResourceUtil.getStringId(context, "jy_activity_register_by_username")) };
		
		mFragments = new Class[] { RegisterCellphoneFragment.class, RegisterUserNameFragment.class };

		for (int i = 0; i < mTabTexts.length; i++) {
			View view = inflater.inflate(ResourceUtil.getLayoutId(context, "jy_tab_register"), null);
			TextView textView = (TextView) view.findViewById(ResourceUtil.getId(context, "text_register_tab"));
			textView.setText(mTabTexts[i]);
			// The tab text also serves as the tab's tag.
			mTabHost.addTab(mTabHost.newTabSpec(mTabTexts[i]).setIndicator(view), mFragments[i], null);
		}

		// Opens on the cellphone tab, index 0.
		mTabHost.setCurrentTab(0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other result codes, such as a back from the child, leave this screen open.
		if (resultCode == NineYouSDK.LOGIN_SUCC_CODE) {
			setResult(requestCode, data);
			finish();
		}

	}

	public void back(View v) {
		setResult(NineYouSDK.BACK_CODE, getIntent());
		if (onRegisterCancelListener != null)
			onRegisterCancelListener.onRegisterCancel();
		finish();
	}

	public static void setOnRegisterCancelListener(OnRegisterCancelListener onRegisterCancelListener) {
		RegisterActivity.onRegisterCancelListener = onRegisterCancelListener;
	}

}
