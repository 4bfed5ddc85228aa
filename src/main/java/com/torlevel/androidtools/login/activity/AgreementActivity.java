/*
 * Shows the registration agreement page: it opens a window with no title bar, inflates its layout
 * by resource name and loads the bundled agreement.html asset into the WebView.
 */
package com.torlevel.androidtools.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 注册协议
 *
 */
public class AgreementActivity extends Activity{

	private WebView mWebView;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_agreement"));
		mWebView = (WebView) findViewById(ResourceUtil.getId(context, "web_agreement"));
		mWebView.loadUrl("file:///android_asset/agreement.html");
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it finishes without setting any result.
	 */
	public void back(View v){
		finish();
	}
}
