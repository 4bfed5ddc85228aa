/*
 * Runs the account login form. It restores remembered accounts from PreferencesUtil, checks the
 * input, and logs in on a background task while a NetWorkDialog shows progress. A reply with state
 * "00" saves or removes the account according to the remember box, and then reports success to
 * NetWorkDialog. This dialog is registered as NetWorkDialog's success and failure listener. On
 * success it hands the user to AndroidUtil.gameLogin with this dialog's listener installed in
 * LoginImpl, and on failure it shows the form again. An AccountsPopup lists saved accounts to pick
 * or delete, and its show and dismiss callbacks keep moreAccount and the arrow icon in step.
 */
package com.torlevel.androidtools.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.activity.ForgetPwdActivity;
import com.torlevel.androidtools.activity.KFActivity;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.activity.RegisterActivity;
import com.torlevel.androidtools.login.adapter.AccountsPopupAdapter;
import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.service.ActivationService;
import com.torlevel.androidtools.login.service.LoginService;
import com.torlevel.androidtools.login.util.ParamsValidator;
import com.torlevel.androidtools.login.wigdet.AccountsPopup;
import com.torlevel.androidtools.login.wigdet.ClearTextWatcher;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.androidtools.util.ResourceUtil;

import java.util.List;

/**
 * 游戏账号登录弹框
 *
 */

public class LoginDialog extends Dialog implements android.view.View.OnClickListener, NetWorkDialog.OnSuccessListener, NetWorkDialog.OnFailedListener, AccountsPopup.OnShowListener, AccountsPopup.OnDismissListener, AccountsPopupAdapter.OnAccountDeleteListener, AccountsPopupAdapter.OnAccountSelectedListener {

    /**
     * Copied into LoginImpl in onSuccess, so it must be set through setOnLoginSuccessListener
     * before a login finishes, or null is passed on.
     */
    private OnLoginSuccessListener onLoginSuccessListener;
    private Activity context;

    /**
     * The logged-in user: cleared when a login starts and set only from a "00" reply, so onSuccess
     * reads the result of the latest login.
     */
    private User user;

    /**
     * Task id passed to NetWorkDialog's onSuccess and onFailed; the callbacks in this class ignore
     * it.
     */
    private final int TASK_LOGIN = 1;
    private Button mLoginButton;
    private Button mRegisterButton;
    private EditText mAccountEdit;
    private EditText mPasswordEdit;
    private CheckBox mRememberCheck;
    private ImageButton mAccountChooseButton;
    private TextView mForgotText;
    private ImageButton mClearAccountIC;
    private ImageButton mClearPasswordIC;
    private NetWorkDialog mNetWorkDialog;
    private ForgotDialog mForgotDialog;
    private LinearLayout mAccountLinear;

    private AccountsPopup mAccountsPopup;

    private PreferencesUtil preferencesUtil;

    /**
     * True while the accounts popup is open, kept up to date by its show and dismiss callbacks so
     * the arrow button can toggle it.
     */
    private boolean moreAccount = false;
    /**
     * The last submitted account and password, kept in fields after a login click.
     */
    private String account;
    private String password;
    private TextView tv_kf;

    public LoginDialog(Activity context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL;

        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(context, "jy_dialog_login"));


        // Created before the popup and the restore step below, which both read from it.
        preferencesUtil = new PreferencesUtil(context);

        mNetWorkDialog = new NetWorkDialog(context);
        mForgotDialog = new ForgotDialog(context);
        mForgotText = (TextView) findViewById(ResourceUtil.getId(context, "text_forgot"));
        mLoginButton = (Button) findViewById(ResourceUtil.getId(context, "btn_login"));
        mRegisterButton = (Button) findViewById(ResourceUtil.getId(context, "btn_register"));
        mAccountEdit = (EditText) findViewById(ResourceUtil.getId(context, "edit_account"));
        mPasswordEdit = (EditText) findViewById(ResourceUtil.getId(context, "edit_password"));
        mRememberCheck = (CheckBox) findViewById(ResourceUtil.getId(context, "check_remember"));
        mClearAccountIC = (ImageButton) findViewById(ResourceUtil.getId(context, "clear_edit_account"));
        mClearPasswordIC = (ImageButton) findViewById(ResourceUtil.getId(context, "clear_edit_password"));
        mAccountChooseButton = (ImageButton) findViewById(ResourceUtil.getId(context, "button_account_more"));
        mAccountLinear = (LinearLayout) findViewById(ResourceUtil.getId(context, "linear_account"));
        tv_kf = (TextView) findViewById(ResourceUtil.getId(context, "tv_kf"));
        mAccountChooseButton.setOnClickListener(this);
        mForgotText.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mNetWorkDialog.setOnSuccessListener(this);
        mNetWorkDialog.setOnFailedListener(this);
        mClearAccountIC.setOnClickListener(this);
        mClearPasswordIC.setOnClickListener(this);
        tv_kf.setOnClickListener(this);

        mAccountEdit.addTextChangedListener(new ClearTextWatcher(mClearAccountIC));
        mPasswordEdit.addTextChangedListener(new ClearTextWatcher(mClearPasswordIC));

        // The popup starts with the saved account list; later deletes refresh it with the list
        // that removeAccount returns.
        mAccountsPopup = new AccountsPopup(context, preferencesUtil.getAccounts());
        mAccountsPopup.setOnShowListener(this);
        mAccountsPopup.setOnDismissListener(this);
        mAccountsPopup.setOnAccountDeleteListener(this);
        mAccountsPopup.setOnAccountSelectedListener(this);
        List<User> users = preferencesUtil.getAccounts();
        // With no saved accounts, a remembered login falls back to the single saved username and
        // password. With saved accounts, the last one fills the form; for example, with three
        // accounts the one at index 2 is used. With remember off, the form stays empty and the
        // arrow button is hidden.
        if (users.isEmpty()) {
            boolean isRemember = preferencesUtil.isRememberAccount();
            if (isRemember) {
                mRememberCheck.setChecked(true);
                mAccountChooseButton.setVisibility(View.VISIBLE);
                mAccountEdit.setText(preferencesUtil.loadLoginUserName());
                mPasswordEdit.setText(preferencesUtil.loadLoginUserPassWard());
            } else {
                mRememberCheck.setChecked(false);
                mAccountChooseButton.setVisibility(View.GONE);
            }
        } else {
            boolean isRemember = preferencesUtil.isRememberAccount();
            if (isRemember) {
                mRememberCheck.setChecked(isRemember);
                mAccountChooseButton.setVisibility(View.VISIBLE);
                User u = users.get(users.size() - 1);
                mAccountEdit.setText(u.getUsername());
                mPasswordEdit.setText(u.getPassword());
            } else {
                mRememberCheck.setChecked(false);
                mAccountChooseButton.setVisibility(View.GONE);
            }
        }


        // Sets the clear icons once for the restored text; later edits are handled by the
        // ClearTextWatcher instances attached above.
        mClearAccountIC.setVisibility(TextUtils.isEmpty(mAccountEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        mClearPasswordIC.setVisibility(TextUtils.isEmpty(mPasswordEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, and the separate if statements test the clicked
        // view against each id in turn.
        int lodinId = ResourceUtil.getId(context, "btn_login");
        int registerId = ResourceUtil.getId(context, "btn_register");
        int forgetId = ResourceUtil.getId(context, "text_forgot");
        int clearAccId = ResourceUtil.getId(context, "clear_edit_account");
        int clearPsdId = ResourceUtil.getId(context, "clear_edit_password");
        int popBtnId = ResourceUtil.getId(context, "button_account_more");
        int tv_kfId = ResourceUtil.getId(context, "tv_kf");
        if (v.getId() == lodinId) {
            account = mAccountEdit.getText().toString().trim();
            password = mPasswordEdit.getText().toString().trim();

            // verify marks bad fields and returns false if either check fails. The progress text
            // and styled title are set before the task starts, and its onPreExecute shows the
            // progress dialog.
            if (verify(account, password)) {
                mNetWorkDialog.setContent(null, context.getString(ResourceUtil.getStringId(context, "jy_dologin_dialog_login")));
                mNetWorkDialog.setStyleTitle(makeTitleStyle(account));
                LoginTask task = new LoginTask();
                task.execute(account, password);
            }
        }
        if (v.getId() == registerId) {
            // The form closes before registration opens, and the host activity receives the result
            // under request code NineYouSDK.LOGIN_SUCC_CODE.
            LoginDialog.this.dismiss();
            context.startActivityForResult(new Intent(context,
                    RegisterActivity.class), NineYouSDK.LOGIN_SUCC_CODE);
        }
        if (v.getId() == forgetId) {
            context.startActivity(new Intent(context, ForgetPwdActivity.class));
        }
        if (v.getId() == clearAccId) {
            mAccountEdit.setText("");
            mAccountEdit.requestFocus();
        }
        if (v.getId() == clearPsdId) {
            mPasswordEdit.setText("");
            mPasswordEdit.requestFocus();
        }
        if (v.getId() == popBtnId) {
            // Toggles the popup. If it is open, it closes; otherwise it opens below mAccountLinear
            // at the same width, raised 20 pixels to overlap the field.
            if (moreAccount) {
                mAccountsPopup.dismiss();
            } else {
                mAccountsPopup.setWidth(mAccountLinear.getWidth());
                mAccountsPopup.showAsDropDown(mAccountLinear, 0, -20);
            }
        }
        if (v.getId() == tv_kfId) {
            context.startActivity(new Intent(context, KFActivity.class));
        }
    }

    /**
     * Builds prefix + account + suffix and colours only the account part. For example, a
     * 4-character prefix and the account "abc" colour characters 4 to 7, end exclusive.
     */
    private SpannableStringBuilder makeTitleStyle(String account) {
        String prefix = context.getString(ResourceUtil.getStringId(context, "jy_dologin_dialog_9you_user"));
        String suffix = context.getString(ResourceUtil.getStringId(context, "jy_dologin_dialog_welcome"));
        SpannableStringBuilder style = new SpannableStringBuilder(prefix + account + suffix);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourceUtil.getColorId(context, "jy_color_9you_login_blue"))), prefix.length(), prefix.length() + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private boolean verify(String account, String password) {
        // Both checks always run so that each field shows its own error; when both fail, the
        // password field takes focus last and keeps it.
        boolean pass = true;

        // Clears earlier errors so that a field that now passes no longer shows one.
        mAccountEdit.setError(null);
        mPasswordEdit.setError(null);

        try {
            ParamsValidator.checkUsername(account);
        } catch (IllegalArgumentException e) {
            mAccountEdit.setError(e.getMessage());
            mAccountEdit.requestFocus();
            pass = false;
        }

        try {
            ParamsValidator.checkPwd(password);
        } catch (IllegalArgumentException e) {
            mPasswordEdit.setError(e.getMessage());
            mPasswordEdit.requestFocus();
            pass = false;
        }
        return pass;
    }

    class LoginTask extends AsyncTask<String, Void, RequestBean> {

        @Override
        protected void onPreExecute() {
            // Clears user so a failed login cannot hand an earlier user to onSuccess, then hides
            // the form while progress shows; onFailed brings the form back.
            user = null;
            LoginDialog.this.dismiss();
            mNetWorkDialog.show();
        }


        @Override
        protected RequestBean doInBackground(String... params) {
            // Runs off the main thread with the account and password, in that order, from execute.
            return LoginService.login(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(RequestBean result) {
            // A null reply uses the generic failure text, and a state other than "00" shows the
            // description from the reply.
            if (result == null) {
                mNetWorkDialog.onFailed(TASK_LOGIN, context.getString(ResourceUtil.getStringId(context, "jy_login_failed")));
            } else if (!result.getState().equals("00")) {
                mNetWorkDialog.onFailed(TASK_LOGIN,result.getDesc());
            } else {
                user = result.getUser();
                // When remember is checked, the typed password, untrimmed, is stored on the user
                // and the account is saved; otherwise the account is removed from the saved list.
                // The username is saved either way, but the saved password is blanked when
                // remember is off.
                if (mRememberCheck.isChecked()) {
                    user.setPassword(mPasswordEdit.getText().toString());
                    preferencesUtil.saveAccounts(user);
                    preferencesUtil.setRememberAccount(true);
                } else {
                    preferencesUtil.removeAccount(user);
                    preferencesUtil.setRememberAccount(false);
                }
                preferencesUtil.saveLoginUserName(user.getUsername());
                preferencesUtil.saveLoginUserPassword(mRememberCheck.isChecked() ? mPasswordEdit.getText().toString() : "");
                mNetWorkDialog.onSuccess(TASK_LOGIN, context.getString(ResourceUtil.getStringId(context, "jy_login_success")));
            }
        }
    }
    class ActivationTask extends AsyncTask<Object, Void, RequestBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected RequestBean doInBackground(Object... params) {
            RequestBean result = ActivationService.isActivation(params[0], params[1]);
            return result;
        }

        @Override
        protected void onPostExecute(RequestBean result) {
            if (result != null) {
                if (result.getState().equals("71")) {
                    //查询是否激活，激活之后再登录
                    mNetWorkDialog.setContent(null, context.getString(ResourceUtil.getStringId(context, "jy_dologin_dialog_login")));
                    mNetWorkDialog.setStyleTitle(makeTitleStyle(account));
                    LoginTask task = new LoginTask();
                    task.execute(account, password);
                }else {
                    Toast.makeText(context,"您尚未激活，请关注官方微信examplegame，获取测试资格",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onSuccess(int taskId) {
        // gameLogin 回调 LoginImpl 的监听器: 设为本框的监听器, 只回调一次
        LoginImpl.onLoginSuccessListener = onLoginSuccessListener;
        // user here is the one set by the latest "00" reply in LoginTask.
        AndroidUtil.gameLogin(context, user);
    }

    @Override
    public void onFailed(int taskId) {
        // Shows the form again for a retry, because LoginTask dismissed it before the request.
        show();
    }

    public void setOnLoginSuccessListener(OnLoginSuccessListener listener) {
        this.onLoginSuccessListener = listener;
    }


    @Override
    public void onAccountsPopupDismiss() {
        moreAccount = false;
        mAccountChooseButton.setImageResource(ResourceUtil.getDrawableId(context, "jy_login_more"));
    }

    @Override
    public void onAccountsPopupShow() {
        moreAccount = true;
        mAccountChooseButton.setImageResource(ResourceUtil.getDrawableId(context, "jy_login_more_up"));
    }

    @Override
    public void onAccountSelected(int position) {
        // position indexes a freshly loaded list, so the popup's rows must follow the same order
        // as getAccounts.
        List<User> accounts = preferencesUtil.getAccounts();
        User u = accounts.get(position);
        mAccountEdit.setText(u.getUsername());
        mPasswordEdit.setText(u.getPassword());
        mAccountsPopup.dismiss();
    }

    @Override
    public void onAccountdelete(int position) {
        List<User> accounts = preferencesUtil.getAccounts();
        User u = accounts.get(position);
        // removeAccount returns the remaining accounts. When none are left, the popup closes and
        // the arrow button is hidden, and the popup is refreshed with the list in every case.
        accounts = preferencesUtil.removeAccount(u);
        if (accounts.isEmpty()) {
            mAccountsPopup.dismiss();
            mAccountChooseButton.setVisibility(View.GONE);
        }
        mAccountsPopup.refreshView(accounts);
    }

    /**
     * Receives the user once login, or in CertificationDialog certification or its cancellation,
     * has finished.
     */
    public interface OnLoginSuccessListener {

        void onLoginSuccess(User user);
    }

}
