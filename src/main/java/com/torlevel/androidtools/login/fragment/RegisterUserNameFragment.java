/*
 * Registration screen for a username and password. onClick checks the input locally, and
 * RegisterTask then registers and logs in with the same credentials on a worker thread. On success
 * the user is saved as a remembered account, passed to AndroidUtil.gameLogin, and returned to the
 * host Activity under NineYouSDK.LOGIN_SUCC_CODE. NetWorkDialog decides how the task ends:
 * onPostExecute calls its onSuccess or onFailed, which call back into this fragment's listener
 * methods.
 */
package com.torlevel.androidtools.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.NetWorkDialog;
import com.torlevel.androidtools.login.service.LoginService;
import com.torlevel.androidtools.login.service.RegisterService;
import com.torlevel.androidtools.login.util.ParamsValidator;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 用户名注册: 注册成功后直接登录, 以 52194 和 "user" 返回
 */
public class RegisterUserNameFragment extends Fragment implements View.OnClickListener,
		NetWorkDialog.OnSuccessListener, NetWorkDialog.OnFailedListener {
	/**
	 * The host Activity; kept so RegisterTask can look up resources after the view is built.
	 */
	Context context;
	private EditText mUsernameEdit;
	private EditText mPasswordEdit;
	private Button mRegisterButton;
	private NetWorkDialog mNetWorkDialog;
	/**
	 * Passed through NetWorkDialog; the listener methods here ignore it because this screen runs
	 * only one kind of task.
	 */
	private final int TASK_REGISTER = 1;
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "jy_fragment_register_username"), container, false);
		mUsernameEdit = (EditText) view.findViewById(ResourceUtil.getId(context, "edit_username"));
		mPasswordEdit = (EditText) view.findViewById(ResourceUtil.getId(context, "edit_password"));
		mRegisterButton = (Button) view.findViewById(ResourceUtil.getId(context, "btn_register"));
		mRegisterButton.setOnClickListener(this);
		mNetWorkDialog = new NetWorkDialog(context);
		mNetWorkDialog.setOnSuccessListener(this);
		mNetWorkDialog.setOnFailedListener(this);
		// The dialog text is set once here; each show() in onPreExecute reuses it.
		mNetWorkDialog.setContent(getString(ResourceUtil.getStringId(context, "jy_activity_register_by_username")),
				getString(ResourceUtil.getStringId(context, "jy_activity_register_wait")));
		return view;
	}

	@Override
	public void onClick(View v) {
		// The username is trimmed but the password is taken as typed, so spaces in the password
		// reach the regex below and fail it.
		String username = mUsernameEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString();
		mUsernameEdit.setError(null);
		mPasswordEdit.setError(null);
		try {
			ParamsValidator.checkUsername(username);
		} catch (IllegalArgumentException e) {
			mUsernameEdit.setError(e.getMessage());
			mUsernameEdit.requestFocus();
			return;
		}
		// Needs at least one digit and at least one ASCII letter, uses only letters and digits,
		// and has 6 to 20 characters: "abc123" passes, while "abcdef" and "abc 123" fail.
		if (!password.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z\\d]{6,20}$")) {
			mPasswordEdit.setError("6-20位包含字母和数字的字符(不含空格)");
			mPasswordEdit.requestFocus();
			return;
		}
		// execute calls onPreExecute on this thread before returning, so the button is already
		// disabled before another click can be handled.
		new RegisterTask().execute(username, password);
	}

	@Override
	public void onFailed(int taskId) {
		// Re-enables the button only on failure; on success the Activity finishes instead.
		mRegisterButton.setEnabled(true);
	}

	@Override
	public void onSuccess(int taskId) {
		Activity activity = getActivity();
		Bundle bundle = new Bundle();
		// user was set in onPostExecute just before the dialog's onSuccess was called, so it is
		// not null here.
		bundle.putSerializable("user", user);
		// Adds the extras to the Activity's own launch Intent and returns that Intent as the
		// result data.
		activity.setResult(NineYouSDK.LOGIN_SUCC_CODE, activity.getIntent().putExtras(bundle));
		activity.finish();
	}

	@Override
	public void onDestroy() {
		// Dismisses a dialog that is still showing, so its window does not outlive the fragment.
		if (mNetWorkDialog.isShowing()) {
			mNetWorkDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 注册, 成功后登录
	 */
	class RegisterTask extends AsyncTask<String, Void, RequestBean> {
		@Override
		protected void onPreExecute() {
			mRegisterButton.setEnabled(false);
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {
			RequestBean result = RegisterService.userReg(params[0], params[1]);
			// Login runs only after registration returns "00"; otherwise the registration reply,
			// or null when there is no usable reply, is returned so its desc reaches the user.
			if (result != null && result.getState().equals("00")) {
				result = LoginService.login(params[0], params[1]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			// The task can finish after the fragment has been detached, when getString would
			// throw, so the result is dropped.
			if (!isAdded()) {
				return;
			}
			if (result == null) {
				mNetWorkDialog.onFailed(TASK_REGISTER, getString(ResourceUtil.getStringId(context, "jy_reg_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_REGISTER, result.getDesc());
			} else {
				// The user from the server carries no password; the typed one is attached before
				// saving so the remembered account can log in again.
				user = result.getUser();
				user.setPassword(mPasswordEdit.getText().toString());
				PreferencesUtil util = new PreferencesUtil(context);
				util.saveAccounts(user);
				util.setRememberAccount(true);
				AndroidUtil.gameLogin(context, user);
				mNetWorkDialog.onSuccess(TASK_REGISTER, getString(ResourceUtil.getStringId(context, "jy_login_success")));
			}
		}
	}
}
