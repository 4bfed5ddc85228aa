package com.torlevel.androidtools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.EncryptUtil;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页支付: 以当前订单和支付方式打开支付服务器的支付页(HTTP_PAY, 参数同 VisaPayment).
 * 页面结束(about:blank)或返回时向服务器查询订单状态, 结果告知 LoginImpl.onPayListener
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class WebPayActivity extends Activity {

	private WebView webview;

	/** 支付方式(pay_type) */
	protected abstract String payType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseDevice device = BaseDevice.getInstance();
		User user = device.getUser();
		String[] keys = {"channel", "game", "server", "order_id", "imei", "iccid", "imsi", "uid", "pay_type",
				"subject", "body", "price"};
		String[] values = {device.getChannelNo(), device.getClientId(), SMSStatusBean.getServer(),
				SMSStatusBean.getOrderId(), device.getiMei(), device.getIccid(), device.getImsi(),
				user == null ? "" : user.getUsername(), payType(), SMSStatusBean.getSubject(), SMSStatusBean.getBody(),
				String.valueOf(SMSStatusBean.getOrderAmount())};
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		StringBuilder sign = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
			sign.append(values[i]);
		}
		map.put("s", EncryptUtil.getMD5(sign.append(Constants.PAY_SIGN_KEY).toString()));

		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("about:blank")) {
					reportOrderState(WebPayActivity.this, false);
					return true;
				}
				return false;
			}
		});
		webview.loadUrl(Constants.HTTP_PAY + "?" + AndroidUtil.generateParam(map));
		setContentView(webview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				reportOrderState(this, true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 查询订单状态并关闭支付页(已在关闭的不再报告): 已支付为成功; 未支付时, 用户返回为取消, 页面结束为失败.
	 * 请求 ORDER_STATE_URL: order_id; 返回 "1" 已支付, 其他为未支付
	 */
	static void reportOrderState(Activity page, boolean userLeft) {
		if (page.isFinishing()) {
			return;
		}
		String orderId = SMSStatusBean.getOrderId();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("order_id", orderId);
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
}
