/*
 * Runs an SMS payment as a four-tab wizard inside a TabActivity. onCreate builds tabs step1 to
 * step4, where step1 hosts SMSPayStep1 and the rest host PrepaidCardPayActivity. doStep2, doStep3
 * and doStep4 clear all tabs and rebuild the four so that only the named step hosts its SMSPayStep
 * activity, then select that tab. updateTab restyles the indicators after each build, and
 * finishFromChild reports a cancel to LoginImpl.onPayListener when a hosted step finishes. The
 * screen is kept in landscape.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 用户使用SMS支付的过程, 使用TabHost
 */
public class SMSPayListActivity extends TabActivity {
	/**
	 * intent and spec are scratch fields reused for each tab as it is built, so afterwards they
	 * hold only the last tab's values.
	 */
	Intent intent;
	Context context;
	/**
	 * Used for the tab icons and set in onCreate, so doStep2 to doStep4 rely on onCreate having
	 * run first.
	 */
	Resources res;
	TabHost.TabSpec spec;
	/**
	 * Set in onCreate and used by every rebuild; it is null before then.
	 */
	public TabHost tabHost=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		tabHost = getTabHost();

		res = getResources();
		// 第一个Tab 
		intent = new Intent().setClass(this, SMSPayStep1.class);
		spec = tabHost.newTabSpec("step1")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_1")),
								res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第二个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step2")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_2")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第三个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step3")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_3")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);

		// 第四个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step4")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_4")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// After the first addTab the host already treats tab 0 as current, so updateTab highlights
		// index 0 even though setCurrentTab(0) comes after it.
		updateTab(tabHost);
		tabHost.setCurrentTab(0);
	}
	
     /**
      * Restyles every indicator: it sets text size 16 on the title view and picks the selected or
      * normal background by comparing the index with getCurrentTab. Because it reads the current
      * tab, it must run after a tab is selected. For example, with tab 2 current, index 2 gets
      * jy_tabhost_selected_style and indexes 0, 1 and 3 get jy_tabhost_normal_style.
      */
     public void updateTab(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			// Assumes each indicator is the default one, which holds a TextView with id
			// android.R.id.title; any other indicator gives null here.
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(16);
			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "jy_tabhost_selected_style")));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "jy_tabhost_normal_style")));
			}
		}
	}

     

	public void doStep2(){
		// Clearing first drops the old tabs and their hosted activities, so the rebuilt tabs can
		// reuse the tags step1 to step4.
		tabHost.clearAllTabs();
		// 第一个Tab 
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step1")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_1")),
								res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第二个Tab
		intent = new Intent().setClass(this, SMSPayStep2.class);
		spec = tabHost.newTabSpec("step2")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_2")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第三个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step3")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_3")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);

		// 第四个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step4")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_4")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// Selecting before updateTab is what gives step2 the selected background.
		tabHost.setCurrentTabByTag("step2");
		updateTab(tabHost);
		
	}
	/**
	 * Same rebuild as doStep2, except that step3 hosts SMSPayStep3 and is the tab that gets
	 * selected.
	 */
	public void doStep3(){
		tabHost.clearAllTabs();
		// 第一个Tab 
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step1")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_1")),
								res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第二个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step2")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_2")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第三个Tab
		intent = new Intent().setClass(this, SMSPayStep3.class);
		spec = tabHost.newTabSpec("step3")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_3")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);

		// 第四个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step4")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_4")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTabByTag("step3");
		updateTab(tabHost);
	}
	
	/**
	 * Same rebuild again, with SMSPayStep4 hosted on step4, which is then selected.
	 */
	public void doStep4(){
		tabHost.clearAllTabs();
		// 第一个Tab 
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step1")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_1")),
								res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第二个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step2")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_2")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		// 第三个Tab
		intent = new Intent().setClass(this, PrepaidCardPayActivity.class);
		spec = tabHost.newTabSpec("step3")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_3")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);

		// 第四个Tab
		intent = new Intent().setClass(this, SMSPayStep4.class);
		spec = tabHost.newTabSpec("step4")
				.setIndicator(getString(ResourceUtil.getStringId(this, "jy_sms_pay_list_activity_step_4")),
						res.getDrawable(ResourceUtil.getDrawableId(context, "jy_icon")))
				.setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTabByTag("step4");
		updateTab(tabHost);
		
	}
	/**
	 * 返回键由当前步骤收到并关闭向导: 支付取消
	 */
	@Override
	public void finishFromChild(Activity child) {
		// onPayListener is a static field of LoginImpl and must be set before this runs, or this
		// line throws NullPointerException. The cancel is reported before the wizard finishes.
		LoginImpl.onPayListener.onPayCancel();
		super.finishFromChild(child);
	}

	@Override
	protected void onResume() {
		// The check skips setRequestedOrientation when landscape is already requested, since
		// changing the request can restart the activity.
		if (getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
	class tabChangeListener implements TabHost.OnTabChangeListener {
        public void onTabChanged(String tabId) {
       
        }
	}
}
