/*
 * Fetches a notice descriptor from a server on a background thread and, when the server reports
 * success, shows it in a dialog on the UI thread. checkNotice builds the request from the "notice"
 * setting, parses the JSON reply's result, msg, title and type fields, and hands the last three to
 * showNotice. The context given to the constructor must be an Activity, because both the dialog
 * and the UI-thread hop cast it.
 */
package com.lorlatia.lgsdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
	private static final String TAG = "LGSDK notice";
	private static final String URL = "http://203.0.113.10:8080/notice/notice.jsp?gameid=%s&channel=%s&sdk_version=%s&game_version=%s";
	private static final String TYPE_TEXT = "txt";
	private static final String TYPE_URL = "url";
	private static final String TYPE_HTML = "html";

	private Context mContext;

	public Notice(Context ctx){
		this.mContext = ctx;
	}
	
	public void checkNotice(final SdkBase sdk){
		Log.d(TAG, "checkNotice");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The fixed path and query are appended directly to the "notice" setting, so
					// that setting must end with a slash for the URL to join correctly.
					String url = LgSdkUtils.setting(mContext, "notice") + "notice/notice.jsp?gameid=g15&channel=360&sdk_version=1.1&game_version=1.1";

					HttpGet httpRequest=new HttpGet(url);
					HttpClient httpClient=new DefaultHttpClient();
					HttpResponse httpResponse=httpClient.execute(httpRequest);
					
					// Any other status code is dropped without a notice or a log.
					if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						String res = EntityUtils.toString(httpResponse.getEntity());

						Log.d(TAG, "request notice result:" + res);

						JSONObject jsonRes = new JSONObject(res);

						String result = jsonRes.optString("result");
						final String msg = jsonRes.optString("msg");
						final String title = jsonRes.optString("title");
						final String type = jsonRes.optString("type");

						// optString yields an empty string for a missing key, so a reply without
						// result shows nothing.
						if (!TextUtils.isEmpty(result)&&"success".equals(result)){
							showNotice(type, title, msg);

						}
					}

				} catch (ClientProtocolException e) {
					Log.e(TAG, e.getMessage());
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Chooses the rendering by type. "url" loads msg as an address in a WebView, and "txt" shows
	 * msg as plain text. Any other value, including "html" or an empty type, parses msg as HTML.
	 */
	private void showNotice(final String type, final String title, final String msg){
		Activity act = (Activity) mContext;    
		act.runOnUiThread(new Runnable() {      
		    @Override
		    public void run() {  

				// construct notice dialog builder
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(title);
				// The listener does nothing, and the dialog's default button handling dismisses
				// it.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});

				//according to notice type, render the dialog
				if (TYPE_URL.equals(type)){//url, we create a webview to show the page
					LinearLayout noticeLayout = new LinearLayout(mContext);
					final WebView noticeWv = new WebView(mContext);

					// The page area is 600 pixels tall, and its width wraps its content.
					noticeLayout.addView(noticeWv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 600));

					noticeWv.getSettings().setJavaScriptEnabled(true);
					noticeWv.loadUrl(msg);

					builder.setView(noticeLayout);

					// Returning true after loading the link in the same view keeps navigation
					// inside the dialog.
					noticeWv.setWebViewClient(new WebViewClient(){
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {

							noticeWv.loadUrl(url);

							return true;
						}
					});

				}else { // html, or text as it is
					builder.setMessage(TYPE_TEXT.equals(type) ? msg : Html.fromHtml(msg));
				}

				AlertDialog customDialog = builder.create();

				customDialog.show();
		    }
		});  
	}
	
	
	
	
}
