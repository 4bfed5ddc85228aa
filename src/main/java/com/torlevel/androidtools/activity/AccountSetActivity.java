/*
 * Shows the account settings screen with the user name, a package count, a remember-account
 * checkbox, and buttons to switch account, log out or open WebViewActivity. onCreate must run
 * initData before initView, because initView reads packageCount and preferencesUtil. initView must
 * then run before setListener, which attaches listeners to the views that initView looks up. Views
 * and ids are resolved by name through ResourceUtil using LoginImpl's stored context. Each
 * control's visibility comes from a GlobeConfig flag.
 */
package com.torlevel.androidtools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlevel.androidtools.callback.OnExchangeListener;
import com.torlevel.androidtools.callback.OnLogoutListener;
import com.torlevel.androidtools.config.GlobeConfig;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.BaseDevice;

public class AccountSetActivity extends BaseActivity implements
		View.OnClickListener, LoginDialog.OnLoginSuccessListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView tv_account;
	private FrameLayout fl_ylh;
	Context context;
	private CheckBox chb_login;
	private Button btn_exchange;
	private Button btn_youlehui;
	private Button btn_logout;
	/**
	 * Hides the inherited Activity.RESULT_OK, so onActivityResult compares resultCode against 1.
	 */
	private static int RESULT_OK = 1;
	/**
	 * Request code passed to startActivityForResult for WebViewActivity; onActivityResult does not
	 * check it.
	 */
	private static int REQUEST_CODE = 0;
	private LoginImpl dao;
	private TextView tv_account_package_num;
	private int packageCount;
	private BaseDevice baseDevice;
	private PreferencesUtil preferencesUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource lookups use LoginImpl's stored context rather than this activity, so that
		// context must already be set.
		context = LoginImpl.mContext;
		setContentView(ResourceUtil.getLayoutId(context,
				"jy_activity_account_set"));
		initData();
		initView();
		setListener();

	}

	private void initData() {
		baseDevice = BaseDevice.getInstance();
		// Assumes the singleton already holds a logged-in User.
		packageCount = baseDevice.getUser().getYlhPackageCount();
		dao = LoginImpl.getInstance(LoginImpl.mContext);
		preferencesUtil = new PreferencesUtil(context);
	}

	private void setListener() {
		btn_exchange.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_youlehui.setOnClickListener(this);
		chb_login.setOnCheckedChangeListener(this);
	}

	private void initView() {
		tv_account = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_account"));
		chb_login = (CheckBox) findViewById(ResourceUtil.getId(context,
				"chb_login"));
		fl_ylh = (FrameLayout) findViewById(ResourceUtil.getId(context,
				"fl_ylh"));
		btn_youlehui = (Button) findViewById(ResourceUtil.getId(context,
				"btn_youlehui"));
		tv_account_package_num = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_account_package_num"));
		btn_exchange = (Button) findViewById(ResourceUtil.getId(context,
				"btn_exchange"));
		btn_logout = (Button) findViewById(ResourceUtil.getId(context,
				"btn_logout"));
		tv_account.setText("用户:"
				+ preferencesUtil.loadLoginUserName());
		// A count of zero or less leaves the layout's default text in place.
		if (packageCount > 0) {
			tv_account_package_num.setText(packageCount + "");
		}
		if (preferencesUtil.isRememberAccount()) {
			chb_login.setChecked(true);
		} else {
			chb_login.setChecked(false);
		}

		// A flag value of "0" shows the control; any other value sets it to GONE, so it takes no
		// space.
		if (GlobeConfig.getInstance(context).getGlobe().getConstants()
				.getShow_exchange().equals("0")) {
			btn_exchange.setVisibility(View.VISIBLE);
		} else {
			btn_exchange.setVisibility(View.GONE);
		}
		if (GlobeConfig.getInstance(context).getGlobe().getConstants()
				.getShow_logout().equals("0")) {
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			btn_logout.setVisibility(View.GONE);
		}
		if (GlobeConfig.getInstance(context).getGlobe().getConstants()
				.getShow_youlehui().equals("0")) {
			fl_ylh.setVisibility(View.VISIBLE);
		} else {
			fl_ylh.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil
				.getId(context, "btn_exchange")) {
			// Passes this activity twice, as the Activity and as the login-success listener, whose
			// onLoginSuccess is empty.
			dao.SwitchAccount(this, this, new OnExchangeListener() {
			
				@Override
				public void onExchangeSuccess() {
					Log.d("eeeee", "onExchangeSuccess");
				}
			});
		} else if (v.getId() == ResourceUtil.getId(context,
				"btn_logout")) {
			dao.Logout(this, this, new OnLogoutListener() {
			
				@Override
				public void onLogoutSuccess() {
					Log.d("eeeee", "onLogoutSuccess");
				}
			});
			// Closes the screen right after starting logout, without waiting for onLogoutSuccess.
			finish();
		} else if (v.getId() == ResourceUtil.getId(context,
				"btn_youlehui")) {
			Intent i = new Intent(this, WebViewActivity.class);
			// When WebViewActivity returns resultCode 1, onActivityResult finishes this screen as
			// well.
			startActivityForResult(i, REQUEST_CODE);
		}

	}

	@Override
	public void onLoginSuccess(User user) {

	}

	/**
	 * 返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 优乐惠关闭,关闭本页面
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox state is written straight to preferences, so the remember-account choice
		// persists after the screen closes.
		if (buttonView.getId() == ResourceUtil.getId(context,
				"chb_login")) {
			if (isChecked) {
				preferencesUtil.setRememberAccount( true );
			} else {
				preferencesUtil.setRememberAccount( false );
			}

		}
	}

}
