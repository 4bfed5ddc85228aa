/*
 * Verifies a phone number by SMS, then registers and logs in with it. On start it restores any
 * resend countdown left from a code sent within the last minute, then sends a new code. Submitting
 * the code starts a chain of background tasks, each launched by the previous one's success: check
 * the code, register the phone with the password from the intent, then log in. All the tasks share
 * one NetWorkDialog for progress and results, and a state of "00" is the only answer treated as
 * success. After login, the user is returned to the caller with NineYouSDK.LOGIN_SUCC_CODE.
 */
package com.torlevel.androidtools.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.NetWorkDialog;
import com.torlevel.androidtools.login.service.LoginService;
import com.torlevel.androidtools.login.service.MobileService;
import com.torlevel.androidtools.login.service.RegisterService;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.util.CountDownTimerUtils;
import com.torlevel.androidtools.login.wigdet.ClearTextWatcher;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 短信验证界面
 * 
 */
public class SMSVerifyActivity extends Activity implements View.OnClickListener, NetWorkDialog.OnSuccessListener,
		NetWorkDialog.OnFailedListener {

	Context context;
	/**
	 * Task ids are passed to the NetWorkDialog and come back to onSuccess and onFailed; onSuccess
	 * acts only on TASK_LOGIN.
	 */
	private final int TASK_SMS = 1;
	private final int TASK_SMS_VERIFY = 2;
	private final int TASK_REGISTER = 3;
	private final int TASK_LOGIN = 3;
	private ImageButton mClearSMSButton;
	private EditText mSMSEdit;
	private TextView mTitleText;
	private Button mTitleBackButton;
	private Button mRegisterButton;
	private Button mResendButton;
	/**
	 * Shared by every task; RegisterTask replaces it with a new instance before LoginTask runs.
	 */
	private NetWorkDialog mNetWorkDialog;
	private CountDownTimerUtils timer;
	private PreferencesUtil preferencesUtil;
	/**
	 * Taken from the launching intent in initView; LoginTask reads these fields rather than its
	 * parameters.
	 */
	private String cellphone;
	private String password;
	/**
	 * Set only by a successful LoginTask and returned to the caller in onSuccess.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_sms_verify"));
		initView();
	}

	private void initView() {

		// The launching intent must carry cellphone and password extras; the tasks below read them
		// from the intent again.
		cellphone = getIntent().getStringExtra("cellphone");
		password = getIntent().getStringExtra("password");
		preferencesUtil = new PreferencesUtil(this);
		mTitleText = (TextView) findViewById(ResourceUtil.getId(context, "text_title"));
		mTitleText.setText(getString(ResourceUtil.getStringId(context, "jy_title_activity_sms_verify")));
		mSMSEdit = (EditText) findViewById(ResourceUtil.getId(context, "edit_sms_verify_sms"));
		mResendButton = (Button) findViewById(ResourceUtil.getId(context, "btn_sms_verify_resend"));
		mRegisterButton = (Button) findViewById(ResourceUtil.getId(context, "btn_sms_verify_submit"));
		mResendButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mTitleBackButton = (Button) findViewById(ResourceUtil.getId(context, "btn_title_back"));
		mTitleBackButton.setVisibility(View.VISIBLE);
		mNetWorkDialog = new NetWorkDialog(SMSVerifyActivity.this);
		mNetWorkDialog.setOnFailedListener(this);
		mNetWorkDialog.setOnSuccessListener(this);

		mClearSMSButton = (ImageButton) findViewById(ResourceUtil.getId(context, "clear_edit_sms"));
		mClearSMSButton.setOnClickListener(this);
		mClearSMSButton.setVisibility(TextUtils.isEmpty(mSMSEdit.getText()) ? View.GONE : View.VISIBLE);
		mSMSEdit.addTextChangedListener(new ClearTextWatcher(mClearSMSButton));

		// Runs before resend so a countdown left from an earlier send shows at once; a successful
		// new send then restarts it at 60 seconds.
		countdown(null);  //发送短信后关闭界面并下次进入弹框后启动倒计时
		resend();  //发送短信
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on every click because layout resources are resolved at
		// runtime through ResourceUtil.
		int btn_sms_verify_resend = ResourceUtil.getId(context, "btn_sms_verify_resend");
		int btn_sms_verify_submit = ResourceUtil.getId(context, "btn_sms_verify_submit");
		int clear_edit_sms = ResourceUtil.getId(context, "clear_edit_sms");
		if (v.getId() == btn_sms_verify_resend) 
			resend();
		if (v.getId() == btn_sms_verify_submit) 
			register();
		if (v.getId() == clear_edit_sms) {
			mSMSEdit.setText("");
			mSMSEdit.requestFocus();
		}
	}

	/**
	 * 按钮高亮显示倒计时
	 * @param millisInFuture
	 */
	private void countdown(Integer millisInFuture) {
		// With no duration given, the timer uses what is left of the 60-second window since the
		// last saved send. For example, a code sent 15000 ms ago gives 60000 - 15000 = 45000 ms.
		// If no send is that recent, or the saved time is not in the past, no timer starts.
		if (millisInFuture == null) {
			long sendtime = preferencesUtil.getSMSSendTime();
			long interval = System.currentTimeMillis() - sendtime;
			if (0L < interval && interval < 60000L)
				millisInFuture = (int) (60000L - interval);
			else
				return;
		}

		// The previous timer is cancelled so only one countdown updates mResendButton.
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimerUtils(mResendButton, millisInFuture, 1000L);
		timer.start();
	}

	/**
	 * 注册
	 */
	private void register() {
		String cellphone = getIntent().getStringExtra("cellphone");
		String code = mSMSEdit.getText().toString();
		// An empty code shows an error on the field and sends nothing.
		if (TextUtils.isEmpty(code)) {
			mSMSEdit.setError(getString(ResourceUtil.getStringId(context, "jy_activity_sms_verify_empty")));
			mSMSEdit.requestFocus();
		}else {
			SMSVerifyTask task = new SMSVerifyTask();
			task.execute(cellphone, code);
		}
	}

	/**
	 * 发送验证码
	 */
	private void resend() {
		String cellphone = getIntent().getExtras().getString("cellphone");
		// A new AsyncTask is built for each send because one instance can be executed only once.
		SMSTask task = new SMSTask();
		task.execute(cellphone);
	}

	/**
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		// Returns BACK_CODE with the original intent so the caller can tell a cancel from a login.
		setResult(NineYouSDK.BACK_CODE, getIntent());
		finish();
	}

	/**
	 * 设置短信发送按钮倒计时及取消注册按钮样式
	 *
	 */
	class SMSTask extends AsyncTask<String, Void, RequestBean> {

		@Override
		protected void onPreExecute() {
			// Submit, back and resend stay disabled while the code is sent and are re-enabled in
			// onPostExecute whatever the result.
			mRegisterButton.setEnabled(false);
			mTitleBackButton.setEnabled(false);
			mResendButton.setEnabled(false);
			mNetWorkDialog.setContent(getString(ResourceUtil.getStringId(context, "jy_title_activity_sms_verify")),
					getString(ResourceUtil.getStringId(context, "jy_activity_sms_sending")));
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {

			return MobileService.sendVcode(params[0]);
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			mRegisterButton.setEnabled(true);
			mTitleBackButton.setEnabled(true);
			mResendButton.setEnabled(true);
			// A null result is reported with a local send-failure message; a state other than "00"
			// is reported with the server's description.
			if (result == null) {
				mNetWorkDialog.onFailed(TASK_SMS,
						getString(ResourceUtil.getStringId(context, "jy_activity_sms_send_fail")));
				
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_SMS, result.getDesc());
			} else {
				mNetWorkDialog.onSuccess(TASK_SMS, getString
						(ResourceUtil.getStringId(context, "jy_activity_sms_verify_success")));
				// The send time is saved so that reopening this screen within a minute resumes the
				// countdown through countdown(null).
				preferencesUtil.saveSMSSendTime(System.currentTimeMillis());
				countdown(60000);
			}
		}
	}

	/**
	 * 短信网络访问校验
	 *
	 */
	class SMSVerifyTask extends AsyncTask<String, Void, RequestBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mRegisterButton.setEnabled(false);
			mTitleBackButton.setEnabled(false);
			// Resend stays enabled here; only submit and back are locked while the code is
			// checked.
			mNetWorkDialog.setContent(
					getString(ResourceUtil.getStringId(context, "jy_activity_register_by_cellphone")),
					getString(ResourceUtil.getStringId(context, "jy_activity_register_wait")));
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {

			return MobileService.checkVcode(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			mRegisterButton.setEnabled(true);
			mTitleBackButton.setEnabled(true);
			if (result == null) {
				mNetWorkDialog.onFailed(TASK_SMS_VERIFY, getString(
						ResourceUtil.getStringId(context, "jy_activity_sms_verify_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_SMS_VERIFY, result.getDesc());
			} else {
				
				// A correct code moves straight on to registration with the phone and password
				// from the intent. The dialog is not updated here; RegisterTask reports the
				// outcome.
				String cellphone = getIntent().getStringExtra("cellphone");
				String password = getIntent().getStringExtra("password");
				RegisterTask task = new RegisterTask();
				task.execute(cellphone, password);
			}
		}

	}

	/**
	 * 注册网络访问
	 *
	 */
	class RegisterTask extends AsyncTask<String, Void, RequestBean> {

		@Override
		protected void onPreExecute() {
			mRegisterButton.setEnabled(false);
			mTitleBackButton.setEnabled(false);
		}

		@Override
		protected RequestBean doInBackground(String... params) {

			return RegisterService.telphoneReg(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			mRegisterButton.setEnabled(true);
			mTitleBackButton.setEnabled(true);
			if (result == null) {
				mNetWorkDialog.onFailed(TASK_REGISTER,
						getString(ResourceUtil.getStringId(context, "jy_reg_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_REGISTER, result.getDesc());
			} else {
				// The old dialog is dismissed and a new one is built with both listeners
				// registered again, so the login step shows its own title and message.
				// LoginTask.onPreExecute shows it.
				mNetWorkDialog.dismiss();
				mNetWorkDialog = new NetWorkDialog(SMSVerifyActivity.this);
				mNetWorkDialog.setOnSuccessListener(SMSVerifyActivity.this);
				mNetWorkDialog.setOnFailedListener(SMSVerifyActivity.this);
				mNetWorkDialog.setContent(getString(ResourceUtil.getStringId(context, "jy_login_dialog_title")),
						getString(ResourceUtil.getStringId(context, "jy_dologin_dialog_login")));

				LoginTask task = new LoginTask();
				// The arguments are ignored: doInBackground logs in with the cellphone and
				// password fields.
				task.execute(null,null,null);
			}
		}

	}

	/**
	 * 登录网络访问
	 *
	 */
	class LoginTask extends AsyncTask<String, Void, RequestBean> {
	
		@Override
		protected void onPreExecute() {
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {

			return LoginService.login(cellphone, password);
		}

		@Override
		protected void onPostExecute(RequestBean result) {

			if (result == null) {
				mNetWorkDialog.onFailed(TASK_LOGIN,
						getString(ResourceUtil.getStringId(context, "jy_reg_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_LOGIN, result.getDesc());
			} else {
				// The password from the intent is set on the returned user before the account is
				// saved and marked as remembered.
				user = result.getUser();
				user.setPassword(password);
				preferencesUtil.saveAccounts(user);
				preferencesUtil.setRememberAccount(true);
				// The game login is triggered before the dialog reports success for TASK_LOGIN.
				AndroidUtil.gameLogin(context, user);
				mNetWorkDialog.onSuccess(TASK_LOGIN,
						getString(ResourceUtil.getStringId(context, "jy_login_success")));
			}
		}

	}
	
	/**
	 * Failure callback from NetWorkDialog: re-enables submit and back for every task id so the
	 * user can retry.
	 */
	@Override
	public void onFailed(int taskId) {
		mRegisterButton.setEnabled(true);
		mTitleBackButton.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so it stops updating the resend button once this activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onSuccess(int taskId) {
		// Other task ids leave the screen open. On login, the user is put into the result bundle
		// as a Serializable under "user".
		if (taskId == TASK_LOGIN) {
			Bundle b = new Bundle();
			b.putSerializable("user", user);
			setResult(NineYouSDK.LOGIN_SUCC_CODE, getIntent().putExtras(b));
			finish();
		}
	}
}
