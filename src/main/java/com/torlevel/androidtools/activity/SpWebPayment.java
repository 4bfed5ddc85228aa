/*
 * Opens a carrier web payment page in a WebView for the order in SMSStatusBean, with the query
 * parameters chosen by the order amount. The outcome goes to VisaPayment.reportOrderState: true
 * when back is pressed with no page history left, and false when the page navigates to
 * about:blank. The screen is held in landscape, and a progress dialog shows until the first page
 * finishes.
 */
package com.torlevel.androidtools.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(7)
public class SpWebPayment extends Activity {

	WebView webview;
	Context context;



	/**
	 * Back first walks the WebView history; only when none is left does it report state with true,
	 * and even then the key is returned as not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			VisaPayment.reportOrderState(this, true);
		}

		return false;
	}

	private ProgressDialog progressBar;
	BaseDevice baseDevice;
	SMSStatusBean statusBean;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_payment"));

		// The layout set just above is replaced by this WebView at the end of onCreate.
		webview = new WebView(this);

		webview.getSettings().setJavaScriptEnabled(true);

		baseDevice = BaseDevice.getInstance();
		statusBean = SMSStatusBean.getInstance();
		String price = String.valueOf(SMSStatusBean.getOrderAmount());
		String order_id = SMSStatusBean.getOrderId();

		// Only amounts 200, 500, 1000 and 3000 assign a URL; any other amount keeps this initial
		// value, and that value is what gets loaded.
		String url = "";

		// The four branches differ only in their sin and apco values, and each one puts order_id
		// in aptrid.
		if (price.equals("200")) {
			url = Constants.SP_PAY_URL + "?sin="
					+ "dideo"
					+ "&ch=18165&ex=13000&apco="
					+ "18166"
					+ "&mid=&aptid="
					+ "YOUR_APP_ID"
					+ "&aptrid="
					+ order_id
					+ "&bu="
					+ "aHR0cDovL3Nob3AuOXlvdS5jb20vYXUvd2FicC9vaw==";
		} else if (price.equals("500")) {
			url = Constants.SP_PAY_URL + "?sin="
					+ "diden"
					+ "&ch=18165&ex=13000&apco="
					+ "18168"
					+ "&mid=&aptid="
					+ "YOUR_APP_ID"
					+ "&aptrid="
					+ order_id
					+ "&bu="
					+ "aHR0cDovL3Nob3AuOXlvdS5jb20vYXUvd2FicC9vaw==";
		} else if (price.equals("1000")) {
			url = Constants.SP_PAY_URL + "?sin="
					+ "didod"
					+ "&ch=18165&ex=13000&apco="
					+ "18170"
					+ "&mid=&aptid="
					+ "YOUR_APP_ID"
					+ "&aptrid="
					+ order_id
					+ "&bu="
					+ "aHR0cDovL3Nob3AuOXlvdS5jb20vYXUvd2FicC9vaw==";
		} else if (price.equals("3000")) {
			url = Constants.SP_PAY_URL + "?sin="
					+ "didoz"
					+ "&ch=18165&ex=13000&apco="
					+ "18172"
					+ "&mid=&aptid="
					+ "YOUR_APP_ID"
					+ "&aptrid="
					+ order_id
					+ "&bu="
					+ "aHR0cDovL3Nob3AuOXlvdS5jb20vYXUvd2FicC9vaw==";
		}
		Log.d("com.torlevel.spwebpayment", "price=" + price);
		Log.d("com.torlevel.spwebpayment", "targetUrl=" + url);

		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// The dialog is dismissed by the first finished page or by the about:blank redirect,
		// whichever comes first; the isShowing checks keep a second dismiss from running.
		progressBar = ProgressDialog.show(this, "加载中", "Loading...");
		webview.setWebViewClient(new WebViewClient() {
			// about:blank marks the end of the payment: state is reported with false, and
			// returning false lets the WebView load it itself. Every other URL is loaded again in
			// this same WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("about:blank")) {
					Log.d("com.torlevel.Payment", "URL:" + url);
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
					VisaPayment.reportOrderState(SpWebPayment.this, false);
					return false;
				}
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		});

		// Low density zooms CLOSE, high density zooms FAR, and every other density uses MEDIUM.
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensityEnum = null;
		switch (densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensityEnum = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensityEnum = WebSettings.ZoomDensity.FAR;
				break;
			default:
				zoomDensityEnum = WebSettings.ZoomDensity.MEDIUM;
				break;
		}
		webview.setInitialScale(150);
		webview.getSettings().setDefaultZoom(zoomDensityEnum);
		webview.loadUrl(url);
		setContentView(webview);
	}

	/**
	 * Landscape is forced on every resume, before super.onResume runs.
	 */
	protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("com.torlevel.Payment", "ORIENTATION_LANDSCAPE");
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("com.torlevel.Payment", "ORIENTATION_PORTRAIT");
		}
	}
}
