/*
 * Implements the SdkBase channel contract for "weixin_platform" without any remote service: login
 * is local and uses the device UUID as the user id, while order, logout and manager calls only
 * log. init stores feature flags, resolves the floating button position from the FLOAT_BTN_POS
 * property, and posts button creation to the UI thread before reporting OK. The button methods
 * come in pairs: each lg-prefixed method queues the plain one on the UI thread of myCtx, which
 * must therefore be an Activity. floatingBtnCreated is the state those methods share.
 */
package com.lorlatia.lgsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorlatia.lgsdk.base.OnFinishInitListener;
import com.lorlatia.lgsdk.base.OnLoginDoneListener;
import com.lorlatia.lgsdk.base.OrderInfo;
import com.lorlatia.lgsdk.base.SdkBase;

import org.json.JSONObject;

public class SdkWeiXin extends SdkBase {
	private static final String TAG = "LGSDK weixin_platform";
	
	private boolean debugMode = false;
	private boolean floatingBtnCreated = false;

	
	public SdkWeiXin(Context ctx) {
		super(ctx);
	}
	
	private boolean hasCreateFloatBtn = false;
	private double btnX;
	private double btnY;
	/**
	 * Maps the FLOAT_BTN_POS property to 0, 50 or 100 on each axis. With no property, the default
	 * LEFT_CENTER gives (0, 50). An unmatched value leaves btnX and btnY as they were, which is
	 * 0.0 before the first call.
	 */
	private void setFloatBtnXY() {
		int ntPos = getPropInt("FLOAT_BTN_POS", FLOAT_BTN_POS_LEFT_CENTER);
		switch (ntPos) {
		case FLOAT_BTN_POS_LEFT_TOP:
			btnX = 0.0;
			btnY = 0.0;
			break;
		case FLOAT_BTN_POS_LEFT_CENTER:
			btnX = 0.0;
			btnY = 50.0;
			break;
		case FLOAT_BTN_POS_LEFT_BOTTOM:
			btnX = 0.0;
			btnY = 100.0;
			break;
		case FLOAT_BTN_POS_RIGHT_TOP:
			btnX = 100.0;
			btnY = 0.0;
			break;
		case FLOAT_BTN_POS_RIGHT_CENTER:
			btnX = 100.0;
			btnY = 50.0;
			break;
		case FLOAT_BTN_POS_RIGHT_BOTTOM:
			btnX = 100.0;
			btnY = 100.0;
			break;
		}
	}
	
	@Override
	public void init(OnFinishInitListener initListener) {
		// set SDK features
		setPropInt("FEATURE_HAS_LOGOUT", 0);
		setPropInt("FEATURE_NEED_UNITED_LOGIN", 1);
		setPropInt("FEATURE_EXIT_VIEW", 0);
		
		// Must run before the button is created, since later visibility calls reuse btnX and btnY.
		setFloatBtnXY();

		lgCreateFloatButton((Activity) myCtx);

		// Reported at once, so the listener may run before the posted button creation.
		initListener.finishInit(OnFinishInitListener.OK);
	}
	
	@Override
	public void login() {
		String ssid = getDeviceUuid(false);

		// Login succeeds synchronously with no user interaction, and the UIN set here is what
		// getLoginUid returns.
		setLoginStat(E_LS_LOGIN_OK);
		setPropStr("UIN", ssid);
		
		loginDone(OnLoginDoneListener.OK);
		
		Log.i(TAG, "try lg_platform login");
	}
	
	@Override
	public String getLoginSession() {
		return "";
	}
	
	@Override
	public void setDebugMode(boolean v) {
		debugMode = v;
	}
	
	@Override
	public void logout() {
		
		Log.i(TAG, "lg_platform logout");
	}
	
	@Override
	public void exit() {
		
		Log.i(TAG, "lg_platform exit");
		
		// Destruction is queued on the UI thread, or run at once if already on it, so it may
		// complete after super.exit.
		if (floatingBtnCreated) {
			lgDestroyFloatButton((Activity)myCtx);
		}

		super.exit();
	}
	
	@Override
	public boolean openExitView() {

		return false;
	}
	
	@Override
	public void checkOrder(OrderInfo order) {
		Log.i(TAG, "lg_platform checkOrder");
	}
	
	@Override 
	public String getLoginUid() {
		if (hasLogin())
			return getPropStr("UIN");
		return "";
	}
	
	
	/**
	 * The first call only sets the flag, and only later calls reach showFloatButton.
	 */
	public void createFloatButton(Activity activity) {
		if (floatingBtnCreated) {
			showFloatButton(activity, btnX, btnY, true);
		} else {
			Log.i(TAG, "try createFloatButton");
			floatingBtnCreated = true;
		}
	}
	
	public void lgCreateFloatButton(final Activity activity) {
		Activity act = (Activity) myCtx;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createFloatButton(activity);
			}
		});
	}

	public void showFloatButton(Activity activity, double x, double y, final boolean visible) {
		Log.w(TAG, "try showFloatButton");
	}
	
	public void lgShowFloatButton(final Activity activity, final double x, final double y, final boolean visible) {
		Activity act = (Activity) myCtx;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showFloatButton(activity, x, y, visible);
			}
		});		
	}
	
	
	public void destroyFloatButton(Activity activity) {
		if (floatingBtnCreated) {
			floatingBtnCreated = false;
		}
	}
	
	
	public void lgDestroyFloatButton(final Activity activity) {
		Activity act = (Activity) myCtx;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				destroyFloatButton(activity);
			}
		});		
	}

	@Override
	public void openManager() {}
	
	@Override
	public String getChannel() {
		return getChannelSts();
	}
	
	public static String getChannelSts() {
		return "weixin_platform";
	}
	
	@Override
	public void upLoadUserInfo() {
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", getUserInfo("USERINFO_UID"));
			jsonExData.put("roleName", getUserInfo("USERINFO_NAME"));
			jsonExData.put("roleLevel", getUserInfo("USERINFO_GRADE"));
			jsonExData.put("zoneId", getUserInfo("USERINFO_HOSTID"));
			jsonExData.put("zoneName", getUserInfo("USERINFO_HOSTNAME"));
			// Long.parseLong throws on a missing or non-numeric creation time, and the catch then
			// turns the whole call into a single error log.
			jsonExData.put("roleCTime", Long.parseLong(getUserInfo("USERINFO_ROLE_CTIME")));

			Log.i(TAG, String.format("upLoadUserInfo, info=%s", jsonExData.toString()));
		} catch (Exception e) {
			Log.e(TAG, "upLoadUserInfo Exception");
		}
	}
	
	@Override
	public void setFloatBtnVisible(boolean v) {
		// Reuses the position computed in init.
		lgShowFloatButton(((Activity) myCtx), btnX, btnY, v);
	}
	
	@Override
	public String getSDKVersion() {
		return "1.0.0.0";
	}
}
