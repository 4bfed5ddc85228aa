/*
 * Shows a WebView login page for the sharing platform named by the "itemId" extra and watches
 * every URL the page loads or redirects to. When the platform's configured return URL appears, it
 * turns the reply into an access token. For SinaWeibo the code is exchanged in
 * SinaWeiboAccessTokenTask. For TWeibo the whole URL is handed to TWeibo on the UI thread. A
 * successful authorization finishes with SharePlatform.RESULT_CODE, and the back button finishes
 * with SharePlatform.NULL.
 */
package com.torlevel.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevel.share.assets.AssetsFactory;
import com.torlevel.share.config.SDKConfig;
import com.torlevel.share.panel.SharePlatform;
import com.torlevel.share.weibo.sina.SinaWeibo;
import com.torlevel.share.weibo.sina.SinaWeiboConfig;
import com.torlevel.share.weibo.t.TWeibo;
import com.torlevel.share.weibo.t.TWeiboConfig;

public class AuthActivity extends Activity implements View.OnClickListener{

	private Button mTitleBackBtn ;
	private TextView mTitleText ;

	private AssetsFactory assets ;

	private WebView webView ;
	/**
	 * Platform constant taken from the intent; it picks the title and the return URL that
	 * resolveUrl looks for. Any value other than SINA_WEIBO or T_WEIBO makes resolveUrl do
	 * nothing.
	 */
	private int itemId ;

	private ProgressDialog dialog ;

	/**
	 * Set once a return URL has been acted on, so later page events carrying the same URL are
	 * ignored.
	 */
	private boolean authHandled = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		assets = AssetsFactory.getInstance(this) ;

		// createView assigns mTitleText and webView, which initView dereferences, so it has to run
		// first.
		View view = createView();
		setContentView(view);

		initView() ;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){

		Intent intent = getIntent() ;
		itemId = intent.getIntExtra("itemId", 0);
		String path = intent.getStringExtra("url") ;
		String title = null ;

		switch(itemId){
		case SharePlatform.SINA_WEIBO:
			title = assets.stringAssets.load("share.platform.weibo.sina") ;
			break ;
		case SharePlatform.T_WEIBO:
			title = assets.stringAssets.load("share.platform.weibo.t") ;
			break ;
		default:
			title = assets.stringAssets.load("auth") ;
			break ;
		}
		mTitleText.setText(title);

		// One dialog serves the whole activity: it is shown while the first page loads and is
		// shown again by SinaWeiboAccessTokenTask during the token exchange.
		dialog = new ProgressDialog(this) ;
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 可以消除标题
		dialog.setMessage(assets.stringAssets.load("wait"));
		dialog.setIndeterminate(false);
		dialog.show();

		WebSettings webSettings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true); // 关键点
		webSettings.setLoadWithOverviewMode(false);  // 关键点

		webView.loadUrl(path);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public	void	onPageFinished(WebView view ,String url){
				// Both a finished page and a redirect go through resolveUrl, so the same return
				// URL can be seen more than once; authHandled lets only the first through.
				resolveUrl(url) ;
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				resolveUrl(url);
				// Returning false lets the WebView load the URL itself, so onPageFinished can
				// still see the return URL after this call has seen it.
				return false;
			}
		});
	}

	/**
	 * @param url
	 *          用于从url中获取请求结果相关数据
	 */
	private void resolveUrl(String url){
		// A URL is parsed only if it contains the platform's configured retUrl and authHandled is
		// still false.
		switch(itemId){
		case SharePlatform.SINA_WEIBO:
			//新浪微博获取 token
			if (url.contains(SinaWeiboConfig.retUrl)&& authHandled == false) {
				resolveUrlParams(url) ;
			}
			break ;
		case SharePlatform.T_WEIBO:
			if(url.indexOf(TWeiboConfig.retUrl)!=-1&& authHandled == false){
				resolveUrlParams(url) ;
			}
			break ;
		}
	}

	/**
	 *  用于解析Url 的请求参数
	 */
	public void resolveUrlParams(String url){

		// Any parsing failure shows a toast and finishes without setting a result code.
		try{
			switch(itemId){
			case SharePlatform.SINA_WEIBO:
				// Only a Sina return URL that has a state= parameter is treated as the
				// authorization reply; its code query parameter is what gets exchanged. Without
				// state=, nothing happens and authHandled stays false.
				if (url.contains("state=")) {
					String	code = Uri.parse(url).getQueryParameter("code");
					SinaWeiboAccessTokenTask task = new SinaWeiboAccessTokenTask() ;
					// The token exchange runs off the UI thread; the activity finishes in
					// onPostExecute. The return URL is marked handled now, so a second sighting
					// does not exchange the same code again.
					authHandled = true ;
					task.execute(code, null , null);
				}
				break ;
			case SharePlatform.T_WEIBO:
				// The TWeibo token is taken from the full return URL on the UI thread. If
				// getAccessToken throws, the catch below closes the activity without the success
				// toast or a result code.
				TWeibo weibo = TWeibo.getInstance();
				weibo.getAccessToken(url);
				Toast.makeText(this , assets.stringAssets.load("auth.success"), Toast.LENGTH_SHORT).show();
				setResult(SharePlatform.RESULT_CODE);
				finish();
				authHandled = true ;
				break;
			}
		}catch(Exception e){
			Toast.makeText(this , "resp error(SDK)", Toast.LENGTH_SHORT).show();
			finish() ;
		}

	}

	private View createView(){

		int color = getResources().getColor(android.R.color.white) ;

		LinearLayout view = new LinearLayout(this) ;
		ViewGroup.LayoutParams lllp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lllp);
		view.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout title = new RelativeLayout(this);
		lllp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, SDKConfig.headerHeight);
		title.setLayoutParams(lllp);
		title.setBackgroundDrawable(assets.drawableAssets.loadDrawable("bg_title_bar.png"));

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleText = new TextView(this);
		mTitleText.setTextColor(color);
		// setTextSize(float) reads the value in scaled pixels, so titleSize scales with the user's
		// font setting.
		mTitleText.setTextSize(SDKConfig.titleSize);
		mTitleText.setLayoutParams(rllp);

		// The back button is 100 px wide with a 10 px left margin and is centred vertically. It
		// has no horizontal rule, so it sits at the left edge.
		rllp = new RelativeLayout.LayoutParams(100, SDKConfig.buttonHeight);
		rllp.setMargins(10, 0, 0, 0);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		mTitleBackBtn = new Button(this);
		mTitleBackBtn.setLayoutParams(rllp);

		StateListDrawable bg = new StateListDrawable();
		Drawable df = assets.drawableAssets.loadDrawable("btn_title_back.9.png") ;
		Drawable sdf = assets.drawableAssets.loadDrawable("btn_title_back_s.9.png") ;

		// The pressed image shows while the button is pressed. The wildcard entry must stay last
		// because the first matching entry wins.
		bg.addState(new int[]{android.R.attr.state_pressed }, sdf);
		bg.addState(StateSet.WILD_CARD, df);

		mTitleBackBtn.setBackgroundDrawable(bg);
		mTitleBackBtn.setText(assets.stringAssets.load("back"));
		mTitleBackBtn.setTextColor(color);
		mTitleBackBtn.setOnClickListener(this);

		lllp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView = new WebView(this) ;
		webView.setLayoutParams(lllp);

		// RelativeLayout draws later children on top, so the back button covers the centred title
		// wherever the two overlap.
		title.addView(mTitleText);
		title.addView(mTitleBackBtn) ;

		view.addView(title);
		// The WebView is added after the fixed-height title bar, so its MATCH_PARENT height fills
		// the space below it.
		view.addView(webView);

		return view ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Covers the case where the activity closes while the dialog is still up, for example
		// through the back button or the catch in resolveUrlParams.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// SharePlatform.NULL tells the caller that authorization ended without a token.
		setResult(SharePlatform.NULL);
		finish();
	}



	/**
	 * params[0] is the Sina authorization code. The task returns null on success and an error
	 * message otherwise, and onPostExecute branches on that.
	 */
	class SinaWeiboAccessTokenTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog again, because onPageFinished has usually dismissed it by the time
			// the exchange starts.
			dialog.show() ;
		}
		@Override
		protected String doInBackground(String... params) {
			String error = null ;
			try {
				SinaWeibo weibo = SinaWeibo.getInstance() ;
				weibo.getAccessToken(params[0]);
			} catch(Exception e){
				e.printStackTrace();
				// When the exception has no message or an empty one, the localized "request.fail"
				// string is shown instead.
				error = TextUtils.isEmpty(e.getMessage()) ? assets.stringAssets.load("request.fail") : e.getMessage() ;
			}
			return error ;
		}
		@Override
		protected void onPostExecute(String result) {
			// Only a success finishes with 1598 and the success toast. An error shows its own toast
			// and leaves the dialog for onDestroy.
			if(result == null){
				dialog.dismiss();
				setResult(SharePlatform.RESULT_CODE);
				Toast.makeText(AuthActivity.this , assets.stringAssets.load("auth.success"), Toast.LENGTH_SHORT).show();
			} else{
				Toast.makeText(AuthActivity.this, result, Toast.LENGTH_SHORT).show();
			}
			finish();
			authHandled = true ;
		}
	}
}
