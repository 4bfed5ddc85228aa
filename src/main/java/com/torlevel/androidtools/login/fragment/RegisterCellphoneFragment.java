/*
 * Registers an account by phone number, using either the device's own line number or one the user
 * types in, and then logs that account in. onCreateView reads the device number, and autoFill uses
 * it to choose which row to show. A register click starts one of two paths. With a typed number,
 * CellphoneQueryTask checks it with the server and then opens SMSVerifyActivity. With the device
 * number, RegisterCellphoneTask registers it and then LoginTask logs in, stores the user and
 * reports through the dialog. All tasks share mNetWorkDialog, and onSuccess returns the user field
 * that LoginTask fills in.
 */
package com.torlevel.androidtools.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.login.activity.AgreementActivity;
import com.torlevel.androidtools.login.activity.SMSVerifyActivity;
import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.NetWorkDialog;
import com.torlevel.androidtools.login.service.LoginService;
import com.torlevel.androidtools.login.service.RegisterService;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.login.wigdet.ClearTextWatcher;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 手机注册
 */
public class RegisterCellphoneFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, NetWorkDialog.OnSuccessListener, NetWorkDialog.OnFailedListener {
	/**
	 * Assigned in onCreateView, so every callback and task below assumes the view has already been
	 * created.
	 */
	Context context;
	private LinearLayout mCurrentCellphoneLinear; // 当前手机号布局
	private LinearLayout mCellphoneLinear; // 手机号输入布局
	private TextView mCurrentCellphoneText; // 当前手机的文本
	private EditText mCellphoneEdit; // 手机号
	private EditText mPasswordEdit; // 密码
	private CheckBox mShowPasswordCheck; // 是否显示密码
	/**
	 * Its checked state picks the register path in onClick: checked means the typed number is
	 * used, unchecked means the device number is used.
	 */
	private CheckBox mInputCellphoneCheck;
	private CheckBox mProtocolCheck; // 协议勾选框
	private TextView mProtocolText; // 协议条款文本
	private Button mRegisterButton; // 注册按钮
	private ImageButton mClearCellphoneButton; // 清除手机号按钮
	private ImageButton mClearPasswordButton; // 清除密码按钮
	/**
	 * One progress and result dialog shared by every task. It is replaced after a successful
	 * registration, so the listeners must be set again on each new instance.
	 */
	private NetWorkDialog mNetWorkDialog;
	/**
	 * Task ids are passed to the dialog's onFailed and onSuccess. This fragment's own callbacks do
	 * not read them.
	 */
	private final int TASK_REGISTER = 1;
	private final int TASK_QUERY = 2;
	private final int TASK_LOGIN = 3;
	/**
	 * Set only by LoginTask on a successful login. onSuccess puts it into the result bundle.
	 */
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(ResourceUtil.getLayoutId(context,
				"jy_fragment_register_cellphone"), container, false);
		mCurrentCellphoneLinear = (LinearLayout) view.findViewById(ResourceUtil.getId(context,
				"linear_current_cellphone"));
		mCurrentCellphoneText = (TextView) view.findViewById(ResourceUtil.getId(context,
				"text_current_cellphone"));
		mInputCellphoneCheck = (CheckBox) view.findViewById(ResourceUtil.getId(context,
				"check_input_cellphone"));
		mCellphoneEdit = (EditText) view.findViewById(ResourceUtil.getId(context, "edit_cellphone"));
		mProtocolText = (TextView) view.findViewById(ResourceUtil.getId(context, "text_protocol"));
		mPasswordEdit = (EditText) view.findViewById(ResourceUtil.getId(context, "edit_password"));
		mShowPasswordCheck = (CheckBox) view.findViewById(ResourceUtil.getId(context,
				"check_show_password"));
		mRegisterButton = (Button) view.findViewById(ResourceUtil.getId(context, "btn_register"));
		mProtocolCheck = (CheckBox) view.findViewById(ResourceUtil.getId(context, "check_protocol"));
		mClearCellphoneButton = (ImageButton) view.findViewById(ResourceUtil.getId(context,
				"clear_edit_cellphone"));
		mClearPasswordButton = (ImageButton) view.findViewById(ResourceUtil.getId(context,
				"clear_edit_password"));
		mCellphoneLinear = (LinearLayout) view.findViewById(ResourceUtil.getId(context,
				"linear_cellphone"));

		mShowPasswordCheck.setOnCheckedChangeListener(this);
		mProtocolCheck.setOnCheckedChangeListener(this);
		mRegisterButton.setOnClickListener(this);
		mInputCellphoneCheck.setOnCheckedChangeListener(this);
		mClearPasswordButton.setOnClickListener(this);
		mClearCellphoneButton.setOnClickListener(this);
		mProtocolText.setOnClickListener(this);

		// The first dialog carries the registration title and waiting text. The login text is
		// applied later to a new dialog.
		mNetWorkDialog = new NetWorkDialog(context);
		mNetWorkDialog.setOnSuccessListener(this);
		mNetWorkDialog.setOnFailedListener(this);
		mNetWorkDialog.setContent(
				getString(ResourceUtil.getStringId(context, "jy_activity_register_by_cellphone")),
				getString(ResourceUtil.getStringId(context, "jy_activity_register_wait")));

		// Clear buttons start visible only if their field already has text.
		mClearCellphoneButton.setVisibility(TextUtils.isEmpty(mCellphoneEdit.getText()) ? View.GONE
				: View.VISIBLE);
		mClearPasswordButton.setVisibility(TextUtils.isEmpty(mPasswordEdit.getText()) ? View.GONE
				: View.VISIBLE);
		mCellphoneEdit.addTextChangedListener(new ClearTextWatcher(mClearCellphoneButton));
		mPasswordEdit.addTextChangedListener(new ClearTextWatcher(mClearPasswordButton));

		// Whether the device has a number decides the starting layout and the register path.
		String cellphone = getCellphoneNumber();
		autoFill(cellphone);

		return view;
	}

	/**
	 * 自动填充
	 * 
	 * @param cellphone
	 *            手机号
	 */
	private void autoFill(String cellphone) {
		boolean isEmpty = TextUtils.isEmpty(cellphone);
		// An empty number hides the current-number row and shows the input row. A non-empty number
		// does the reverse.
		mCurrentCellphoneLinear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		mCellphoneLinear.setVisibility(!(isEmpty) ? View.GONE : View.VISIBLE);
		mCurrentCellphoneText.setText(isEmpty ? "" : cellphone);
		// onClick reads this checked state, so a device with no number is forced onto the
		// typed-number path.
		mInputCellphoneCheck.setChecked(isEmpty);
	}

	/**
	 * 获取手机号码
	 * 
	 * @return 手机号码
	 */
	private String getCellphoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// May be null or empty, for example when no line number is known.
		String cellphone = telephonyManager.getLine1Number();
		if (!TextUtils.isEmpty(cellphone)) {
			// Removes every "+86" prefix, so "+86" followed by 11 digits leaves only the 11 digits
			// for login and registration.
			cellphone = cellphone.replaceAll("\\u002B86", "");
		}
		return cellphone;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ids are looked up by resource name on every call and compared with the id of the view
		// that changed.
		int check_show_password = ResourceUtil.getId(context, "check_show_password");
		int check_protocol = ResourceUtil.getId(context, "check_protocol");
		int check_input_cellphone = ResourceUtil.getId(context, "check_input_cellphone");
		if (buttonView.getId() == check_show_password) {
			// Switches between visible and hidden password text. The caret is then moved to the
			// end so typing continues after the existing text.
			int inputType = isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			mPasswordEdit.setInputType(inputType);
			Editable etable = mPasswordEdit.getText();
			Selection.setSelection(etable, etable.length());
		}
		if (buttonView.getId() == check_protocol) {
			// Registering is possible only while the protocol box is checked.
			mRegisterButton.setEnabled(isChecked);
		}
		if (buttonView.getId() == check_input_cellphone) {
			// Only the input row is toggled. The current-number row keeps the visibility set by
			// autoFill.
			mCellphoneLinear.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int btn_register = ResourceUtil.getId(context, "btn_register");
		int text_protocol = ResourceUtil.getId(context, "text_protocol");
		int clear_edit_cellphone = ResourceUtil.getId(context, "clear_edit_cellphone");
		int clear_edit_password = ResourceUtil.getId(context, "clear_edit_password");
		if (v.getId() == btn_register) {
			// Typed number: the number and password are both validated, then the server is queried
			// before SMS verification.
			if (mInputCellphoneCheck.isChecked()) {
				String cellphone = mCellphoneEdit.getText().toString();
				String password = mPasswordEdit.getText().toString();
				if (verify(cellphone, password)) {
					CellphoneQueryTask task = new CellphoneQueryTask();
					task.execute(cellphone);
				}
			} else {
				// Device number: null is passed to verify so that only the password is checked,
				// then registration runs directly.
				String cellphone = getCellphoneNumber();
				String password = mPasswordEdit.getText().toString();
				if (verify(null, password)) {
					RegisterCellphoneTask task = new RegisterCellphoneTask();
					task.execute(cellphone, password);
				}
			}
		}
		if (v.getId() == text_protocol) {
			startActivity(new Intent(getActivity(), AgreementActivity.class));
		}
		if (v.getId() == clear_edit_cellphone) {
			mCellphoneEdit.setText("");
			mCellphoneEdit.requestFocus();
		}
		if (v.getId() == clear_edit_password) {
			mPasswordEdit.setText("");
			mPasswordEdit.requestFocus();
		}
	}

	/**
	 * 验证
	 * 
	 * @param cellphone
	 *            手机号码
	 * @param password
	 *            密码
	 * @return 是否通过
	 */
	private boolean verify(String cellphone, String password) {
		// Clears old errors so only the failures from this attempt are shown.
		mCellphoneEdit.setError(null);
		mPasswordEdit.setError(null);
		boolean pass = true;
		if (cellphone != null) {
			// Exactly 11 ASCII digits. "138-0000-0000" or a "+86" prefix fails.
			if (!cellphone.matches("[0-9]{11}")) {
				mCellphoneEdit.setError("手机号码为11位纯数字");
				mCellphoneEdit.requestFocus();
				pass = false;
			}
		}
		// 6 to 20 letters or digits, with at least one digit and one letter. "abc123" passes,
		// while "abcdef" and "abc 123" fail. If both fields fail, focus ends on the password
		// because it is requested last.
		if (!password.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z\\d]{6,20}$")) {
			mPasswordEdit.setError("6-20位包含字母和数字的字符(不含空格)，不和久游通行证相同");
			mPasswordEdit.requestFocus();
			pass = false;
		}
		return pass;
	}

	@Override
	public void onFailed(int taskId) {
		// Lets the user retry after any failed task.
		mRegisterButton.setEnabled(true);
	}

	@Override
	public void onSuccess(int taskId) {
		// Returns the logged-in user to the host activity with LOGIN_SUCC_CODE and closes it.
		Activity activity = getActivity();
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		activity.setResult(NineYouSDK.LOGIN_SUCC_CODE, activity.getIntent().putExtras(bundle));
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		// A dialog that is still showing is dismissed so it is not left on a destroyed window.
		if (mNetWorkDialog != null && mNetWorkDialog.isShowing()) {
			mNetWorkDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * params[0] is the device number and params[1] is the password. The button stays disabled
	 * while the request runs.
	 */
	class RegisterCellphoneTask extends AsyncTask<String, Void, RequestBean> {
		@Override
		protected void onPreExecute() {
			mRegisterButton.setEnabled(false);
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {
			return RegisterService.telphoneReg(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			// If the fragment was detached before the result arrived, all UI work is skipped.
			if (!isAdded()) {
				return;
			}
			mRegisterButton.setEnabled(true);
			if (result == null) {
				mNetWorkDialog.onFailed(
						TASK_REGISTER,
						getString(ResourceUtil.getStringId(context, "jy_reg_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_REGISTER, result.getDesc());
			} else {
				// 注册成功直接登录
				mNetWorkDialog.dismiss();
				// A fresh dialog with login texts is used for the follow-up login, so its
				// listeners are registered again.
				mNetWorkDialog = new NetWorkDialog(getActivity());
				mNetWorkDialog.setOnSuccessListener(RegisterCellphoneFragment.this);
				mNetWorkDialog.setOnFailedListener(RegisterCellphoneFragment.this);
				mNetWorkDialog.setContent(
						getString(ResourceUtil.getStringId(context, "jy_login_dialog_title")),
						getString(ResourceUtil.getStringId(context, "jy_dologin_dialog_login")));
				LoginTask loginTask = new LoginTask();
				// The three nulls are ignored, because LoginTask reads the number and password
				// itself.
				loginTask.execute(new String[] { null, null, null });
			}
		}
	}

	/**
	 * params[0] is the typed number, sent to the server for checking before any code is sent.
	 */
	class CellphoneQueryTask extends AsyncTask<String, Void, RequestBean> {

		@Override
		protected void onPreExecute() {
			mRegisterButton.setEnabled(false);
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {
			return RegisterService.telphoneQuery(params[0]);
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			if (!isAdded()) {
				return;
			}
			mRegisterButton.setEnabled(true);
			if (result == null) {
				mNetWorkDialog.onFailed(TASK_QUERY,
						getString(ResourceUtil.getStringId(context, "jy_reg_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_QUERY, result.getDesc());
			} else {
				mNetWorkDialog.dismiss();
				// The fields are read again at completion, so edits made during the request are
				// what SMSVerifyActivity receives.
				String cellphone = mCellphoneEdit.getText().toString();
				String password = mPasswordEdit.getText().toString();
				Intent intent = new Intent(getActivity(), SMSVerifyActivity.class);
				intent.putExtra("cellphone", cellphone);
				intent.putExtra("password", password);
				// Started through the host activity with LOGIN_SUCC_CODE as the request code, so
				// the result goes to the activity rather than this fragment.
				getActivity().startActivityForResult(intent, NineYouSDK.LOGIN_SUCC_CODE);
			}
		}
	}

	class LoginTask extends AsyncTask<String, Void, RequestBean> {
		@Override
		protected void onPreExecute() {
			mNetWorkDialog.show();
		}

		@Override
		protected RequestBean doInBackground(String... params) {
			// Params are ignored. It uses the same device number and typed password that were just
			// registered.
			String cellphone = getCellphoneNumber();
			String password = mPasswordEdit.getText().toString();
			return LoginService.login(cellphone, password);
		}

		@Override
		protected void onPostExecute(RequestBean result) {
			if (!isAdded()) {
				return;
			}
			if (result == null) {
				mNetWorkDialog.onFailed(TASK_LOGIN,
						getString(ResourceUtil.getStringId(context, "jy_reg_failed")));
			} else if (!result.getState().equals("00")) {
				mNetWorkDialog.onFailed(TASK_LOGIN, result.getDesc());
			} else {
				// The server's user gets the typed password attached before it is saved,
				// remembered and stored as the last login name.
				user = result.getUser();
				user.setPassword(mPasswordEdit.getText().toString());
				PreferencesUtil util = new PreferencesUtil(getActivity());
				util.saveAccounts(user);
				util.setRememberAccount(true);
				PreferencesUtil preferencesUtil = new PreferencesUtil(
						getActivity());
				preferencesUtil.saveLoginUserName(user.getUsername());
				AndroidUtil.gameLogin(context, user);
				// Runs after user is assigned, so the user is already stored when the success
				// result is passed on to the dialog.
				mNetWorkDialog.onSuccess(TASK_LOGIN,
						getString(ResourceUtil.getStringId(context, "jy_login_success")));
			}
		}
	}
}
