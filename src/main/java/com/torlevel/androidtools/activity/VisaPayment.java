/*
 * Opens a web payment page for the current order inside a WebView and turns the way that page ends
 * into a pay result for the game. onCreate gathers device and order fields, signs them with MD5,
 * and loads the pay URL with them as query parameters. When the page navigates to about:blank, or
 * the user backs out past the page history, reportOrderState asks the server for the order state
 * and reports success, cancel or failure before closing. payType is the single overridable hook
 * for choosing the pay method.
 */
package com.torlevel.androidtools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.EncryptUtil;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")

public class VisaPayment extends Activity {
	WebView webview;
	Context context;
	BaseDevice baseDevice;
	SMSStatusBean statusBean;
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// This layout is replaced by the WebView at the end of onCreate.
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_payment"));
		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		baseDevice = BaseDevice.getInstance();
		statusBean = SMSStatusBean.getInstance();
		String price = String.valueOf(SMSStatusBean.getOrderAmount());
		String channel = baseDevice.getChannelNo();
		String game = baseDevice.getClientId();
		String server = SMSStatusBean.getServer();
		String order_id = SMSStatusBean.getOrderId();
		String imei = baseDevice.getiMei();
		String iccid = baseDevice.getIccid();
		String imsi = baseDevice.getImsi();
		User user = baseDevice.getUser();
		// With no logged-in user, uid is an empty string in both the query and the signed text.
		String uid = "";
		if(user != null){
			uid = user.getUsername();
		}
		
		String pay_type = payType();
		String subject = SMSStatusBean.getSubject();
		String body = SMSStatusBean.getBody();

		hashMap.put("channel", channel);
		hashMap.put("game", baseDevice.getClientId());
		hashMap.put("server", server);
		hashMap.put("order_id", order_id);
		hashMap.put("imei", imei);
		hashMap.put("iccid", iccid);
		hashMap.put("imsi", imsi);
		hashMap.put("uid", uid);
		hashMap.put("pay_type", pay_type);
		hashMap.put("subject", subject);
		hashMap.put("body", body);
		hashMap.put("price", price);

		// The sign input is the raw values joined with no separators, in this order, followed by
		// the key. A null value is appended as the text "null", while the map keeps the null
		// itself.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(channel);
		stringBuffer.append(game);
		stringBuffer.append(server);
		stringBuffer.append(order_id);
		stringBuffer.append(imei);
		stringBuffer.append(iccid);
		stringBuffer.append(imsi);
		stringBuffer.append(uid);
		stringBuffer.append(pay_type);
		stringBuffer.append(subject);
		stringBuffer.append(body);
		stringBuffer.append(price);
		stringBuffer.append("YOUR_PAY_SIGN_KEY");
		hashMap.put("s", EncryptUtil.getMD5(stringBuffer.toString()));

		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// The dialog stays up until a page finishes loading or the blank page is reached,
		// whichever comes first.
		progressBar = ProgressDialog.show(VisaPayment.this,getString(ResourceUtil.getStringId(this, "jy_app_wait")), "Loading...");

		webview.setWebViewClient(new WebViewClient() {
			// Every other URL is loaded in this same WebView, so the whole flow stays in the app.
			// Reaching about:blank ends the flow and starts the state check.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("about:blank")) {
					Log.d("com.torlevel.Payment", "URL:" + url);
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
					reportOrderState(VisaPayment.this, false);
					return false;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

		});
		webview.loadUrl(Constants.HTTP_PAY + "?" + AndroidUtil.generateParam(hashMap));
		setContentView(webview);
	}

	/**
	 * 支付方式(pay_type); 同一网页支付的其他界面(支付宝, 银联, 微信...)各自给出
	 */
	protected String payType() {
		return "zfb_c";
	}

	/**
	 * 查询订单状态并关闭支付页(已在关闭的不再报告): 已支付为成功; 未支付时, 用户返回为取消, 页面结束为失败.
	 * 请求 ORDER_STATE_URL: order_id; 返回 "1" 已支付, 其他为未支付
	 */
	static void reportOrderState(Activity page, boolean userLeft) {
		// After the finish() call below, a second trigger, such as back after the blank page,
		// returns here without another request or report.
		if (page.isFinishing()) {
			return;
		}
		String orderId = SMSStatusBean.getOrderId();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("order_id", orderId);
		// The caller waits on this request, which uses 10000 as its timeout argument. trim() means
		// a reply of "1" with surrounding whitespace still counts as paid.
		String state = AndroidUtil.sendPost(Constants.ORDER_STATE_URL, AndroidUtil.generateParam(map), 10000).trim();
		if ("1".equals(state)) {
			LoginImpl.onPayListener.onPaySuccess(orderId);
		} else if (userLeft) {
			LoginImpl.onPayListener.onPayCancel();
		} else {
			LoginImpl.onPayListener.onPayFailed();
		}
		page.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first. Only when there is no history does it check
		// the order as a user exit. reportOrderState has already called finish, so returning false
		// does not keep the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			reportOrderState(this, true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This only logs the new orientation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			Log.d("com.torlevel.Payment", "ORIENTATION_LANDSCAPE");
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			Log.d("com.torlevel.Payment", "ORIENTATION_PORTRAIT");

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
			;
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
			;
	}

}
