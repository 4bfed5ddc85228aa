/*
 * Hosts the page for the logged-in user in a WebView, where the back key walks its history first.
 * Only the close button sets result 1, and onDestroy starts a YLHTask on every exit.
 */
package com.torlevel.androidtools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.DateTimeUtil;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.BaseDevice;

/**
 * 优乐惠页面(YOULEHUI_URL?username=&client_id=). 关闭按钮返回 1 并关闭账号设置;
 * 离开时以 "close" 刷新悬浮窗礼包数
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {

	private static final int RESULT_CLOSE = 1;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_webview"));
		mWebView = (WebView) findViewById(ResourceUtil.getId(this, "web_view"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		mWebView.setWebViewClient(new WebViewClient());
		BaseDevice device = BaseDevice.getInstance();
		// getUser() must be non-null here and in onDestroy, so this screen needs a logged-in user.
		mWebView.loadUrl(Constants.YOULEHUI_URL + "?username=" + device.getUser().getUsername() + "&client_id="
				+ device.getClientId());
		findViewById(ResourceUtil.getId(this, "btn_webview_close")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CLOSE);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the web history first; only when no history is left does the activity
		// close, and then the result stays unset.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		BaseDevice device = BaseDevice.getInstance();
		// Runs on every destruction, including a close by the back key, not only after the close
		// button.
		new LoginImpl.YLHTask().execute(device.getUser().getUsername(), device.getClientId(),
				DateTimeUtil.getNow_yyyyMMdd_HH_mm_ss(), "close");
		super.onDestroy();
	}
}
