/*
 * Shared core of the channel SDKs: subclasses implement the abstract channel operations, while
 * callers use the lg* wrappers, which run those operations on the UI thread and add shared steps
 * such as the notice check, user retrieval and logout reporting. Listener results go through
 * runIn, which reads the thread mode stored as a prop when the listener was set. Props, user info,
 * login state and thread modes all live in one string map, so their keys must not collide. Orders
 * stay in pendingOrders from lgCheckOrder until DelNativeOrderID, and CheckPayOrders resubmits
 * whatever is left.
 */
package com.lorlatia.lgsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the channel SDKs. Props and user info share one store; each listener is called in the
 * thread mode it was registered with (LISTENER_CB_CALLER, LISTENER_CB_UI, LISTENER_CB_GL), and the
 * mode is kept as a prop under the listener's *_CALLER_THREAD key.
 */
public abstract class SdkBase implements ConstProp {
	private static final String TAG = "LGSDK base";

	/**
	 * Every UI-thread path casts this to Activity, and GL-thread callbacks cast it to
	 * Cocos2dxActivity, so it must be an Activity.
	 */
	protected Context myCtx;
	private Map<String, String> props = new HashMap<String, String>();
	// orders waiting for their result, by order id
	private Map<String, OrderInfo> pendingOrders = new LinkedHashMap<String, OrderInfo>();
	private RetrieveUser retrieveUser;
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderListener;
	private OnExitListener exitListener;

	public SdkBase(Context ctx) {
		myCtx = ctx;
		// Built in the constructor so that the lookups in lgInit and lgUpLoadUserInfo always have
		// an instance to call.
		retrieveUser = new RetrieveUser(this, ctx);
	}

	public abstract void init(OnFinishInitListener initListener);

	public abstract void login();

	public abstract String getLoginSession();

	public abstract String getLoginUid();

	public abstract void checkOrder(OrderInfo order);

	public abstract void logout();

	public abstract void openManager();

	public abstract String getChannel();

	public abstract void upLoadUserInfo();

	public void setDebugMode(boolean v) {
	}

	public boolean openExitView() {
		return false;
	}

	public void setFloatBtnVisible(boolean v) {
	}

	public String getSDKVersion() {
		return "";
	}

	public void exit() {
		Log.i(TAG, "exit");
	}

	// props
	public int getPropInt(String key, int def) {
		try {
			// A missing key gives parseInt(null), which throws NumberFormatException just as text
			// like "abc" does, so both cases return def.
			return Integer.parseInt(props.get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void setPropInt(String key, int value) {
		props.put(key, String.valueOf(value));
	}

	public String getPropStr(String key) {
		String value = props.get(key);
		// Never returns null: an absent key, or a key set to null, reads as "".
		return value == null ? "" : value;
	}

	public void setPropStr(String key, String value) {
		props.put(key, value);
	}

	public String getUserInfo(String key) {
		return getPropStr(key);
	}

	public void setUserInfo(String key, String value) {
		setPropStr(key, value);
	}

	public boolean hasFeature(String key) {
		// Only a stored value of exactly 1 counts; an absent, 0 or non-numeric value reads as off.
		return getPropInt(key, 0) == 1;
	}

	// the device's ANDROID_ID; the channels ask with false
	public String getDeviceUuid(boolean v) {
		String id = Settings.Secure.getString(myCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? INVALID_DEVICE_ID : id;
	}

	public String getPlatform() {
		return "android";
	}

	public String getAppChannel() {
		return getChannel();
	}

	// login state
	public void setLoginStat(int stat) {
		setPropInt(LOGIN_STAT, stat);
	}

	public boolean hasLogin() {
		// An absent state defaults to E_LS_NOT_LOGIN, so hasLogin is false before any setLoginStat
		// call.
		return getPropInt(LOGIN_STAT, E_LS_NOT_LOGIN) == E_LS_LOGIN_OK;
	}

	// listeners
	public void setLoginListener(OnLoginDoneListener l, int threadMode) {
		loginListener = l;
		setPropInt(LOGIN_CALLER_THREAD, threadMode);
	}

	public void setLogoutListener(OnLogoutDoneListener l, int threadMode) {
		logoutListener = l;
		setPropInt(LOGOUT_CALLER_THREAD, threadMode);
	}

	public void setOrderListener(OnOrderCheckListener l, int threadMode) {
		orderListener = l;
		setPropInt(ORDER_CALLER_THREAD, threadMode);
	}

	public void setExitListener(OnExitListener l, int threadMode) {
		exitListener = l;
		setPropInt(EXIT_CALLER_THREAD, threadMode);
	}

	private void runIn(String threadKey, Runnable r) {
		// An unset or unknown mode runs the callback directly; GL mode also needs the iscocos2d
		// prop to be "true", and otherwise it runs directly too.
		int mode = getPropInt(threadKey, LISTENER_CB_CALLER);
		if (mode == LISTENER_CB_UI) {
			((Activity) myCtx).runOnUiThread(r);
		} else if (mode == LISTENER_CB_GL && "true".equals(getPropStr("iscocos2d"))) {
			((Cocos2dxActivity) myCtx).runOnGLThread(r);
		} else {
			r.run();
		}
	}

	private void runOnUi(Runnable r) {
		((Activity) myCtx).runOnUiThread(r);
	}

	public void loginDone(final int code) {
		// The listener is read once, so a listener set after this call is not the one notified;
		// with no listener the result is dropped.
		final OnLoginDoneListener l = loginListener;
		if (l == null) {
			return;
		}
		runIn(LOGIN_CALLER_THREAD, new Runnable() {
			@Override
			public void run() {
				l.loginDone(code);
			}
		});
	}

	// lg* calls run the channel's method on the UI thread
	public void lgInit(final OnFinishInitListener initListener) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// init is called first, then the notice check, then the device and config user
				// lookups, all inside one UI-thread task.
				init(initListener);
				new Notice(myCtx).checkNotice(SdkBase.this);
				retrieveUser.requestRetrieveUser4Device();
				retrieveUser.requestRetrieveUser4Config();
			}
		});
	}

	public void lgLogin() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				login();
			}
		});
	}

	// the channels report no logout result, so it is reported here
	public void lgLogout() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				logout();
				// Login state is cleared before the listener is notified, so the listener already
				// sees hasLogin() as false.
				setLoginStat(E_LS_NOT_LOGIN);
				final OnLogoutDoneListener l = logoutListener;
				if (l != null) {
					runIn(LOGOUT_CALLER_THREAD, new Runnable() {
						@Override
						public void run() {
							l.logoutDone(OnLogoutDoneListener.OK);
						}
					});
				}
			}
		});
	}

	public void lgUpLoadUserInfo() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				upLoadUserInfo();
				retrieveUser.requestRetrieveUser4Login();
			}
		});
	}

	public void lgCheckOrder(final OrderInfo order) {
		// Stored on the caller's thread before the post; a second order with the same id replaces
		// the first.
		pendingOrders.put(order.getOrderId(), order);
		runOnUi(new Runnable() {
			@Override
			public void run() {
				checkOrder(order);
			}
		});
	}

	// hands every pending order to the channel again
	public void CheckPayOrders() {
		// Iterates a copy, because lgCheckOrder writes to pendingOrders during the loop.
		for (OrderInfo order : new ArrayList<OrderInfo>(pendingOrders.values())) {
			lgCheckOrder(order);
		}
	}

	public void DelNativeOrderID(String orderId) {
		pendingOrders.remove(orderId);
	}

	public void lgOpenExitView() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				final OnExitListener l = exitListener;
				// The listener hears of a failure only when openExitView returns false, which the
				// default implementation always does.
				if (!openExitView() && l != null) {
					runIn(EXIT_CALLER_THREAD, new Runnable() {
						@Override
						public void run() {
							l.onOpenExitViewFailed();
						}
					});
				}
			}
		});
	}

	public void lgSetFloatBtnVisible(final boolean v) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				setFloatBtnVisible(v);
			}
		});
	}

	// activity lifecycle, for channels that need it
	public void handleOnResume() {
	}

	public void handleOnRestart() {
	}

	public void handleOnStart() {
	}

	public void handleOnPause() {
	}

	public void handleOnStop() {
	}

	public void handleOnBackPressed() {
	}

	public void handleOnSaveInstanceState(Bundle outState) {
	}

	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void handleOnWindowFocusChanged(boolean hasFocus) {
	}

	public void handleOnConfigurationChanged(Configuration newConfig) {
	}
}
