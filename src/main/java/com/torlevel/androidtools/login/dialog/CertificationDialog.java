/*
 * Shows a real-name form and sends the user's id, username, entered ID number and real name to
 * LoginService on a background task. A reply with state "00" shows a toast, reports the user
 * through the login-success listener and closes the dialog. A null reply or any other state only
 * shows a failure toast and leaves the form open for another try. Cancel also reports the user as
 * logged in, so the caller goes on in either case.
 */
package com.torlevel.androidtools.login.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.torlevel.androidtools.login.bean.RequestBean;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.service.LoginService;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 实名认证弹框
 *
 */
@SuppressLint("NewApi")
public class CertificationDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity context;

	private LoginDialog.OnLoginSuccessListener listener;

	private EditText edit_certification_realname;
	private EditText edit_certification_idnumber;

	private ImageButton ib_clear_edit_certification_realname;
	private ImageButton ib_clear_edit_certification_idnumber;

	private Button btn_certification_submit;
	private Button btn_certification_cancel;

	private String realName;
	private String idNumber;

	private User user;
	private CertificationTask task;


	/**
	 * The user must be non-null, because submit reads its id and username and both submit and
	 * cancel pass it to the listener.
	 */
	public CertificationDialog(Activity context,User user, LoginDialog.OnLoginSuccessListener listener) {
		super(context);
		this.context = context;
		this.user=user;
		this.listener = listener;

		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		// The no-title feature is requested here because a window feature must be requested before
		// onCreate sets the content view, or the window throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// CENTER_VERTICAL with FILL_HORIZONTAL centres the dialog vertically and stretches it
		// across the screen width.
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL;

		window.setWindowAnimations(android.R.style.Animation_Dialog);
		window.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context, "jy_dialog_certification"));

		initView();
		initData();
	}

	private void initView() {
		edit_certification_realname = (EditText) findViewById(ResourceUtil.getId(context, "edit_certification_realname"));
		edit_certification_idnumber = (EditText) findViewById(ResourceUtil.getId(context, "edit_certification_idnumber"));
		ib_clear_edit_certification_realname = (ImageButton) findViewById(ResourceUtil.getId(context, "clear_edit_certification_realname"));
		ib_clear_edit_certification_idnumber = (ImageButton) findViewById(ResourceUtil.getId(context, "clear_edit_certification_idnumber"));
		btn_certification_submit = (Button) findViewById(ResourceUtil.getId(context, "btn_certification_submit"));
		btn_certification_cancel = (Button) findViewById(ResourceUtil.getId(context, "btn_certification_cancel"));
		btn_certification_submit.setOnClickListener(this);
		btn_certification_cancel.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by name through ResourceUtil on each click, the same way initView
		// found the buttons, so the layout names must stay in step with these strings.
		int submitId = ResourceUtil.getId(context, "btn_certification_submit");
		int cancelId = ResourceUtil.getId(context, "btn_certification_cancel");
		if(v.getId()==submitId){
			realName=edit_certification_realname.getText().toString().trim();
			idNumber=edit_certification_idnumber.getText().toString().trim();
			// Both trimmed fields must be non-empty, or submit starts no task and shows nothing.
			// The values go in the order id, username, ID number, real name, which doInBackground
			// reads by index.
			if (!realName.isEmpty()&&!idNumber.isEmpty()) {
				task = new CertificationTask();
				task.execute(user.getId(),user.getUsername(),idNumber,realName);
			}
		}
		if(v.getId()==cancelId){
			//取消时仍按登录成功回调
			listener.onLoginSuccess(user);
			CertificationDialog.this.dismiss();
		}
	}


	class CertificationTask extends AsyncTask<String, Void, RequestBean> {

		@Override
		protected RequestBean doInBackground(String... params) {
			// Runs off the main thread; params[0] to params[3] are the four values passed in
			// onClick, in that order.
			return LoginService.certification(params[0],params[1],params[2],params[3]);
		}

		@Override
		protected void onPostExecute(RequestBean resp) {
			// Only a non-null reply with state "00" counts as success; anything else keeps the
			// dialog open.
			if (resp !=null&&resp.getState().equals("00")){
					if (resp.getState().equals("00")){
						Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
						//登录成功回调
						listener.onLoginSuccess(user);
						CertificationDialog.this.dismiss();
					}

			}else{
				Toast.makeText(context,"提交失败，请重新提交",Toast.LENGTH_SHORT).show();
			}
		}
	}

}
