/*
 * Runs the same four SMS payment steps inside an ActivityGroup whose layout holds a TabHost and
 * four radio buttons. onCreate calls initTabs, initRadios and setupIntent in that order: the host
 * is set up and the step intents are built, the buttons get this class as their listener, and then
 * one tab is added per step activity. Checking a radio button selects the matching tab by tag. The
 * screen is kept in portrait and awake, and a finishing step reports a cancel to
 * LoginImpl.onPayListener.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.util.ResourceUtil;

public class SMSPayMainTab extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {
	
	private TabHost mHost;
	private Intent myIntent1;
	private Intent myIntent2;
	private Intent myIntent3;
	private Intent myIntent4;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature has to come before setContentView; calling it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置为不黑屏
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_smspay_maintab"));

		initTabs();
		initRadios();
		setupIntent();
	}

	private void initTabs() {
		mHost = (TabHost)findViewById(ResourceUtil.getId(context, "smspay_tabhost"));
		if(mHost == null)
			Log.e("com.torlevel.SMSPayMainTab", "mHost为null");
			
		// Tabs whose content is an Intent need the host set up with this group's
		// LocalActivityManager, which runs each step activity inside this one.
		mHost.setup(getLocalActivityManager());
		myIntent1 = new Intent(this, SMSPayStep1.class);
		myIntent2 = new Intent(this, SMSPayStep2.class);
		myIntent3 = new Intent(this, SMSPayStep3.class);
		myIntent4 = new Intent(this, SMSPayStep4.class);
	}
	
	private void initRadios() {
		((RadioButton)findViewById(ResourceUtil.getId(context, "radio_button0"))).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(ResourceUtil.getId(context, "radio_button1"))).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(ResourceUtil.getId(context, "radio_button2"))).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(ResourceUtil.getId(context, "radio_button3"))).setOnCheckedChangeListener(this);
	}
	
	private void setupIntent() {
		mHost.addTab(buildTabSpec("step1","step1", ResourceUtil.getDrawableId(context, "jy_icon"), myIntent1));
		mHost.addTab(buildTabSpec("step2","step2", ResourceUtil.getDrawableId(context, "jy_icon"), myIntent2));
		mHost.addTab(buildTabSpec("step3","step3", ResourceUtil.getDrawableId(context, "jy_icon"), myIntent3));
		mHost.addTab(buildTabSpec("step4","step4", ResourceUtil.getDrawableId(context, "jy_icon"), myIntent4));
	}

	/**
	 * Only the newly checked button acts, and the unchecked one is ignored. Each button id maps to
	 * one tag, from radio_button0 to step1 up to radio_button3 to step4. Steps 2 to 4 also set the
	 * checked button's text to jy_linkpay_textcolorwhite, and nothing here changes that colour
	 * back when the button is unchecked.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if ( isChecked ) {
			int step1 = ResourceUtil.getId(context, "radio_button0");
			int step2 = ResourceUtil.getId(context, "radio_button1");
			int step3 = ResourceUtil.getId(context, "radio_button2");
			int step4 = ResourceUtil.getId(context, "radio_button3");
			if (step1 == buttonView.getId())
				mHost.setCurrentTabByTag("step1");
			if (step2 == buttonView.getId()){
				mHost.setCurrentTabByTag("step2");
				buttonView.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "jy_linkpay_textcolorwhite")));
			}
			if (step3 == buttonView.getId()){
				mHost.setCurrentTabByTag("step3");
				buttonView.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "jy_linkpay_textcolorwhite")));
			}
			if (step4 == buttonView.getId()){
				mHost.setCurrentTabByTag("step4");
				buttonView.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "jy_linkpay_textcolorwhite")));
			}
		}
	}

	/**
	 * The label is resLabel used as literal text, not as a resource id; setupIntent passes the tag
	 * itself, so the tabs read step1 to step4.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon, final Intent content) {
		return mHost.newTabSpec(tag).setIndicator(resLabel, getResources().getDrawable(resIcon)).setContent(content);	
	}
	
	/**
	 * 返回键由当前步骤收到并关闭向导: 支付取消
	 */
	@Override
	public void finishFromChild(Activity child) {
		// As in SMSPayListActivity, LoginImpl.onPayListener must be set, and the cancel is
		// reported before finishing.
		LoginImpl.onPayListener.onPayCancel();
		super.finishFromChild(child);
	}

	/*
	 * 保持竖屏
	 * */
	@Override
	 protected void onResume() {
		// Forces portrait; the check skips a redundant request, which could otherwise restart the
		// activity.
		if (getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 }
	  super.onResume();
	 }

	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	     switch (getResources().getConfiguration().orientation) {

	     }
	     switch (newConfig.hardKeyboardHidden) {
	     case Configuration.HARDKEYBOARDHIDDEN_YES:
	      break;
	     case Configuration.HARDKEYBOARDHIDDEN_NO:
	     }
	    
	     }
}
