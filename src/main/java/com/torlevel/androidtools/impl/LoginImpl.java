/*
 * Acts as the SDK's account and payment front end, behind the Dao interface, with most state held
 * in static fields shared across calls. Login either replays the most recent saved account through
 * AutoLoginTask and a NetWorkDialog, which calls back onSuccess or onFailed, or shows a
 * LoginDialog. FloatView sends a request whose result reaches the static mHandler, and the handler
 * starts FloatService once overlay permission is granted. getInstance must run before the other
 * calls, because mContext, used by dialogs, strings and the handler, is set only on the first
 * getInstance call and afterwards only by Pay.
 */
package com.torlevel.androidtools.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.Toast;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.activity.PayListActivity;
import com.torlevel.androidtools.activity.UserCenterActivity;
import com.torlevel.androidtools.callback.OnExchangeListener;
import com.torlevel.androidtools.callback.OnLogoutListener;
import com.torlevel.androidtools.callback.OnPayListener;
import com.torlevel.androidtools.callback.OnRecordAccountListener;
import com.torlevel.androidtools.dao.Dao;
import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.login.dialog.NetWorkDialog;
import com.torlevel.androidtools.login.service.FloatService;
import com.torlevel.androidtools.login.service.LoginService;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.DateTimeUtil;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.PayInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LoginImpl implements Dao, NetWorkDialog.OnSuccessListener, NetWorkDialog.OnFailedListener {

	/**
	 * Static so that the handler and the static task can reach it; it is cast to Activity for
	 * dialogs, so it must hold an Activity.
	 */
	public static Context mContext;
	private List<User> users;

	private LoginDialog dialog;
	private AutoLoginTask task;
	private PreferencesUtil preferencesUtil;
	private User user;
	private NetWorkDialog mNetWorkDialog;

	public static LoginDialog.OnLoginSuccessListener onLoginSuccessListener;
	public static OnPayListener onPayListener;
	public static OnLogoutListener onLogoutListener;
	public static OnExchangeListener onExchangeListener;

	/**
	 * Task id passed to NetWorkDialog and handed back in onSuccess or onFailed.
	 */
	private final int TASK_LOGIN = 1;

	private static LoginImpl instance;

	private Dialog mDialog;
	private LoginDialog mLoginDialog;

	private static WindowManager windowManager;
	private static WindowManager.LayoutParams windowManagerParams;
	private static Intent intent;
	private static int REQUEST_CODE = 0;
	private static BaseDevice baseDevice;
	private YLHTask ylhTask;
	private final String DO_FLOAT_OPEN = "open";

	/**
	 * Only the first caller's context is stored, because later calls return the existing instance
	 * and leave mContext unchanged.
	 */
	public static LoginImpl getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginImpl.class) {
				instance = new LoginImpl();
				mContext = context;
			}
		}
		return instance;
	}
	private OnRecordAccountListener onRecordAccountListener;

	/**
	 * The work is posted to the UI thread because it creates and shows dialogs, which means the
	 * caller's context must be an Activity.
	 */
	@Override
	public void Login(final Context context,
			LoginDialog.OnLoginSuccessListener listener) {
		final LoginImpl impl = this;
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				onLoginSuccessListener = listener;
				preferencesUtil = new PreferencesUtil(context);
				users = new ArrayList<User>();
				// The last entry of the saved accounts is the one replayed. The three branches
				// below cover every size, so each call either auto-logs in or shows a login
				// dialog.
				users = preferencesUtil.getAccounts();
				int size = users.size();
				if (size > 0 && preferencesUtil.isRememberAccount()) {
					mNetWorkDialog = new NetWorkDialog(context);
					mNetWorkDialog
							.setOnSuccessListener(impl);
					mNetWorkDialog.setOnFailedListener(impl);

					mNetWorkDialog.setContent(
							null,
							mContext.getString(ResourceUtil.getStringId(
									mContext, "jy_dologin_dialog_login")));
					mNetWorkDialog
							.setStyleTitle(makeTitleStyle(users.get(size - 1)
									.getUsername()));
					// The saved username and password go to the background login, and the dialog
					// shows the result.
					task = new AutoLoginTask();
					task.execute(users.get(size - 1).getUsername(), users.get(
							size - 1).getPassword());
				} else if (size == 0) {
					mLoginDialog = new LoginDialog((Activity) context);
					mLoginDialog.setOnLoginSuccessListener(onLoginSuccessListener);
					mLoginDialog.show();
				} else if (size > 0 && !preferencesUtil.isRememberAccount()) {
					mLoginDialog = new LoginDialog((Activity) context);
					mLoginDialog.setOnLoginSuccessListener(onLoginSuccessListener);
					mLoginDialog.show();
				}
			}
		});
	}

	@Override
	public void onSuccess(int teskId) {
		AndroidUtil.gameLogin(mContext, user);
	}

	@Override
	public void onFailed(int teskId) {
		Toast.makeText(mContext, "自动登录失败", Toast.LENGTH_SHORT).show();
		dialog = new LoginDialog((Activity) mContext);
		dialog.setOnLoginSuccessListener(onLoginSuccessListener);
		dialog.show();
	}

	private class AutoLoginTask extends
			AsyncTask<String, Void, RequestBean> {
		@Override
		protected RequestBean doInBackground(String... params) {
			return LoginService.login(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			mNetWorkDialog.show();
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			// A null result and a state other than "00" both count as failure; only "00" stores
			// the user and saves its username as the current login.
			if (result == null) {
				mNetWorkDialog.onFailed(
						TASK_LOGIN,
						mContext.getString(ResourceUtil.getStringId(mContext,
								"jy_login_failed")));
			} else {
				if (!result.getState().equals("00")) {
					mNetWorkDialog.onFailed(TASK_LOGIN, result.getDesc());
				} else {
					user = result.getUser();
					preferencesUtil.saveLoginUserName(user.getUsername());
					mNetWorkDialog.onSuccess(
							TASK_LOGIN,
							mContext.getString(ResourceUtil.getStringId(
									mContext, "jy_login_success")));
				}
			}

		}
	}

	/**
	 * Builds "prefix + account + suffix" and colours only the account. With a 4-character prefix
	 * and the account "abc", the span covers indices 4 to 7, end exclusive.
	 */
	private SpannableStringBuilder makeTitleStyle(String account) {
		String beforName = mContext.getString(ResourceUtil.getStringId(
				mContext, "jy_dologin_dialog_9you_user"));
		String last = mContext.getString(ResourceUtil.getStringId(mContext,
				"jy_dologin_dialog_welcome"));
		SpannableStringBuilder style = new SpannableStringBuilder(beforName
				+ account + last);
		style.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						ResourceUtil.getColorId(mContext,
								"jy_color_9you_login_blue"))),
				beforName.length(),
				beforName.length() + account.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	@Override
	public void Logout(Context context, LoginDialog.OnLoginSuccessListener listener,
			OnLogoutListener logoutListener) {
		onLoginSuccessListener = listener;
		onLogoutListener = logoutListener;
		preferencesUtil = new PreferencesUtil(mContext);
		// An empty saved login name means nobody is logged in.
		if (preferencesUtil.loadLoginUserName().equals("")) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			// On logout the float service is stopped, a fresh login dialog is shown and the saved
			// login name is cleared, and only then is the listener notified.
			Intent mIntent = new Intent(context, FloatService.class);
			context.stopService(mIntent);
			dialog = new LoginDialog((Activity) mContext);
			dialog.setOnLoginSuccessListener(onLoginSuccessListener);
			dialog.show();
			preferencesUtil.delLoginUserName();
			onLogoutListener.onLogoutSuccess();
		}
	}

	@Override
	public void SwitchAccount(Context context,
			LoginDialog.OnLoginSuccessListener listener, OnExchangeListener exchangeListener) {
		onLoginSuccessListener = listener;
		onExchangeListener = exchangeListener;
		preferencesUtil = new PreferencesUtil(context);
		// Same logged-in check as Logout; the user centre opens for a result with request code 0.
		if (preferencesUtil.loadLoginUserName().equals("")) {
			Toast.makeText(context, "请成功登录后再进入用户中心", Toast.LENGTH_SHORT).show();
		} else {
			((Activity) context).startActivityForResult(new Intent(context,
					UserCenterActivity.class), REQUEST_CODE);
		}
	}

	@Override
	public void Pay(Context context, PayInfo payInfo, OnPayListener listener) {
		// Replaces the shared context, so later handler work and auto-login callbacks use this
		// context.
		mContext = context;
		onPayListener = listener;
		context.startActivity(new Intent(context, PayListActivity.class).putExtra(
				"payInfo", payInfo));
	}

	@Override
	public void FloatView(Context context,
			OnExchangeListener exchangeListener) {
		onExchangeListener = exchangeListener;
		baseDevice = BaseDevice.getInstance();
		ylhTask = new YLHTask();
		// Arguments are username, client id, current timestamp and the "open" action; YLHTask
		// reads them by position.
		ylhTask.execute(baseDevice.getUser().getUsername(),
				baseDevice.getClientId(), DateTimeUtil.getNow_yyyyMMdd_HH_mm_ss(),
				DO_FLOAT_OPEN);

	}

	/**
	 * Static, so it reaches shared state only through static fields such as mHandler and
	 * baseDevice.
	 */
	public static class YLHTask extends AsyncTask<String, Void, RequestBean> {

		String type;

		@Override
		protected RequestBean doInBackground(String... params) {
			// Stored in the background step and read in onPostExecute, which AsyncTask runs after
			// doInBackground finishes.
			type = params[3];
			return LoginService.ylhInfo(params[0], params[1],
					params[2], params[3]);
		}

		@Override
		protected void onPostExecute(RequestBean resp) {
			Message msg = new Message();
			Bundle b = new Bundle();

			// The package count is attached only for a non-null response with state "00".
			if (resp != null && resp.getState().equals("00")) {
				b.putInt("packageCount", resp.getUser().getYlhPackageCount());
				msg.setData(b);
			}
			// A type other than "open" or "close" leaves what at its default 0 and is handled like
			// "open".
			if (type.equals("open")) {
				msg.what = 0;
			} else if (type.equals("close")) {
				msg.what = 1;
			}
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Runs on the thread whose looper was current when the class was initialised, normally the
	 * main thread.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// When the task attached no data, getData returns an empty bundle and the count is set
			// to 0.
			baseDevice.getUser().setYlhPackageCount(
					msg.getData().getInt("packageCount"));
			switch (msg.what) {
			case 0:
				// Overlay permission is required before the float service can be shown
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !Settings.canDrawOverlays(mContext)) {
					try {
						Toast.makeText(mContext, "请先授权开启悬浮窗", Toast.LENGTH_SHORT).show();
						// The permission screen's result returns to the Activity under
						// NineYouSDK.OVERLAY_PERMISSION_REQ_CODE; the service is not started on
						// this path.
						intent = new Intent(
								Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						((Activity) mContext).startActivityForResult(intent,
								NineYouSDK.OVERLAY_PERMISSION_REQ_CODE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					intent = new Intent(mContext, FloatService.class);
					mContext.startService(intent);
				}
				break;
			case 1:
				// A "close" message only updates the number the float service shows.
				FloatService.changeFloatNum(msg.getData().getInt("packageCount"));
				break;
			}
		}
	};

	@Override
	public void RecordAccount(Context context, String userId, OnRecordAccountListener recordAccountListener) {
		// Stored on the instance so that RecordAccountTask, an inner class, can report back
		// through it.
		this.onRecordAccountListener = recordAccountListener;
		baseDevice = BaseDevice.getInstance();
		raTask = new RecordAccountTask();
		// Arguments are client id, channel number and user id, read by position in doInBackground.
		raTask.execute(baseDevice.getClientId(), baseDevice.getChannelNo(), userId);
	}

	private class RecordAccountTask extends
			AsyncTask<String, Void, RequestBean> {
		@Override
		protected RequestBean doInBackground(String... params) {
			return LoginService.RecordAccount(params[0],params[1],params[2]);
		}

		@Override
		protected void onPostExecute(RequestBean resp) {
			// This request uses "10" as its success state, not the "00" used by the login and
			// float requests; a null response also counts as failure.
			if (resp != null && resp.getState().equals("10") ) {
				onRecordAccountListener.onRecordSuccess();
			}else {
				onRecordAccountListener.onRecordFailed();
			}

		}
	}

	private RecordAccountTask raTask;



}
