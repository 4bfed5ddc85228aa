/*
 * Shows a pop-up grid of the configured share platforms and sends a tap to the matching platform
 * client. The constructor loads the SDK configuration before initView, because the adapter reads
 * the platform list from it. It also registers a WeChat API handle, which is used for the install
 * and version checks. A tap does nothing useful until content has been supplied through
 * addShareContent, and onAuthResult resumes a weibo share with that same content.
 */
package com.torlevel.share.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlevel.share.assets.AssetsFactory;
import com.torlevel.share.config.SDKConfig;
import com.torlevel.share.wechat.WeChat;
import com.torlevel.share.wechat.WeChatConfig;
import com.torlevel.share.weibo.sina.SinaWeibo;
import com.torlevel.share.weibo.sina.SinaWeiboConfig;
import com.torlevel.share.weibo.t.TWeibo;
import com.torlevel.share.weibo.t.TWeiboConfig;

import java.io.File;

public class SharePanel extends PopupWindow implements OnItemClickListener {

	/**
	 * The Activity is passed to the weibo clients. The context field holds its application
	 * context, which is used for toasts and widgets.
	 */
	private Activity parent;
	private Context context;
	private AssetsFactory assets;
	
	private IWXAPI iwxapi;
	
	private LinearLayout panel;
	private GridView gridView;
	private ShareContent shareContent;
	private SharePanelAdapter sharePanelAdapter;

	public SharePanel(Activity parent) {
		this.context = parent.getApplicationContext();
		this.parent = parent;
		
		assets = AssetsFactory.getInstance(parent);

		// Must run before initView, because SharePanelAdapter reads the platform list from
		// SDKConfig in its constructor.
		SDKConfig.getInstance().loadConfig(context);

		iwxapi = WXAPIFactory.createWXAPI(context, WeChatConfig.appID, false);
		iwxapi.registerApp(WeChatConfig.appID);

		initView();
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		// With no platforms configured the panel is never shown, and a toast is shown instead.
		if(sharePanelAdapter.isEmpty()){
			Toast.makeText(context, assets.stringAssets.load("paltform.nosetting"), Toast.LENGTH_SHORT).show();
		}else{
			super.showAsDropDown(anchor);
		}
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if(sharePanelAdapter.isEmpty()){
			Toast.makeText(context, assets.stringAssets.load("paltform.nosetting"), Toast.LENGTH_SHORT).show();
		}else{
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	public SharePanel(Context context, AttributeSet attributeSet) {
		
	}

	private void initView() {
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		gridView = new GridView(context);
		gridView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Three platforms per row.
		gridView.setNumColumns(3);

		sharePanelAdapter = new SharePanelAdapter(context);

		gridView.setAdapter(sharePanelAdapter);
		gridView.setOnItemClickListener(this);

		panel.addView(gridView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(panel);
		// Focusable and outside-touchable, together with the background set below, let a tap
		// outside the pop-up dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);

		this.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("bg_share_panel.9.png"));

		this.setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	public void addShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}

	public void onAuthResult(int requestCode, int resultCode, Intent data) {
		// requestCode is matched against the platform constants, so the authorization must have
		// been started with one of them as its request code. resultCode and data are not
		// consulted.
		switch (requestCode) {
		case SharePlatform.SINA_WEIBO:
			SinaWeibo.getInstance(parent).share(shareContent);
			break;
		case SharePlatform.T_WEIBO:
			TWeibo.getInstance(parent).share(shareContent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (shareContent == null) {
			Toast.makeText(context,
					assets.stringAssets.load("share.content.null"),
					Toast.LENGTH_SHORT).show();
		} else {
			// The item id is the platform code stored by SharePanelAdapter, for example
			// SINA_WEIBO; the round trip through a string narrows the long to an int.
			int platform = Integer.parseInt(id + "");
			shareContent.setPlatform(platform);

			switch (platform) {
			case SharePlatform.SINA_WEIBO:
				if (shareContent.getPicPath() != null) {
					File f = new File(shareContent.getPicPath());
					// File.length gives the size in bytes and returns 0 for a missing file, so
					// only an existing file over the platform limit blocks the share.
					if (f.length() > SinaWeiboConfig.picLimit) {
						Toast.makeText(context,
								assets.stringAssets.load("pic.oversize"),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				SinaWeibo.getInstance(parent).share(shareContent);
				break;
			case SharePlatform.T_WEIBO:
				if (shareContent.getPicPath() != null) {
					File f = new File(shareContent.getPicPath());
					if (f.length() > TWeiboConfig.picLimit) {
						Toast.makeText(context,
								assets.stringAssets.load("pic.oversize"),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				TWeibo.getInstance(parent).share(shareContent);
				break;
			case SharePlatform.WECHAT:
				// The early returns leave the panel open so the user can pick another platform.
				if (!iwxapi.isWXAppInstalled()) {
					Toast.makeText(context,
							assets.stringAssets.load("wechat.notinstall"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				WeChat.getInstance(context).share(shareContent, false);
				break;
			case SharePlatform.WECHAT_TIMELINE:
				if (!iwxapi.isWXAppInstalled()) {
					Toast.makeText(context,
							assets.stringAssets.load("wechat.notinstall"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Timeline sharing needs the installed WeChat to report a support API level of at
				// least this value.
				if(iwxapi.getWXAppSupportAPI() < 0x21020001){
					Toast.makeText(context,
							assets.stringAssets.load("wechat.timeline.notsupport"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				WeChat.getInstance(context).share(shareContent, true);
				break;
			}
			// Reached only after a share was started, or for a platform code that matches no case.
			dismiss();
		}
	}
}
