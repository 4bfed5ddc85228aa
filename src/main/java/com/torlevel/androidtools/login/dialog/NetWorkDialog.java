/*
 * Modal wait dialog shown while a request runs. The owner sets the text, shows the dialog, and
 * then calls onSuccess or onFailed with a task id; that call toasts the message, dismisses the
 * dialog, and passes only the task id on to the matching listener. Text set before onCreate is
 * kept in fields and applied by refresh once the views exist.
 */
package com.torlevel.androidtools.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 网络请求等待框: 请求期间显示标题和提示, 请求结束时以 toast 显示结果, 关闭并通知监听器
 */
public class NetWorkDialog extends Dialog {

	private Context context;
	private CharSequence title;
	private String message;
	private TextView mTitleText;
	private TextView mMessageText;
	private OnSuccessListener onSuccessListener;
	private OnFailedListener onFailedListener;

	public NetWorkDialog(Context context) {
		super(context);
		this.context = context;
		// Must run before any content is set, which onCreate does later; setCancelable(false)
		// keeps the back key from closing the dialog while a request is running.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context, "jy_dialog_network"));
		mTitleText = (TextView) findViewById(ResourceUtil.getId(context, "text_network_title"));
		mMessageText = (TextView) findViewById(ResourceUtil.getId(context, "text_network_message"));
		refresh();
	}

	/**
	 * @param title 标题, 为 null 时不显示
	 */
	public void setContent(String title, String message) {
		this.title = title;
		this.message = message;
		refresh();
	}

	public void setStyleTitle(CharSequence title) {
		this.title = title;
		refresh();
	}

	/**
	 * Before onCreate the TextViews are still null, so this only stores the values; onCreate calls
	 * it again to apply them.
	 */
	private void refresh() {
		if (mTitleText != null) {
			mTitleText.setText(title);
			mTitleText.setVisibility(title == null ? View.GONE : View.VISIBLE);
			mMessageText.setText(message);
		}
	}

	/**
	 * Dismisses before notifying, so the listener runs with the dialog already closed.
	 */
	public void onSuccess(int taskId, String msg) {
		finish(msg);
		if (onSuccessListener != null) {
			onSuccessListener.onSuccess(taskId);
		}
	}

	public void onFailed(int taskId, String msg) {
		finish(msg);
		if (onFailedListener != null) {
			onFailedListener.onFailed(taskId);
		}
	}

	/**
	 * A null msg skips the toast, and dismiss runs only while the dialog is showing, so a request
	 * can end even if its dialog was never shown or has already closed.
	 */
	private void finish(String msg) {
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
		if (isShowing()) {
			dismiss();
		}
	}

	public void setOnSuccessListener(OnSuccessListener listener) {
		this.onSuccessListener = listener;
	}

	public void setOnFailedListener(OnFailedListener listener) {
		this.onFailedListener = listener;
	}

	public interface OnSuccessListener {
		void onSuccess(int taskId);
	}

	public interface OnFailedListener {
		void onFailed(int taskId);
	}
}
