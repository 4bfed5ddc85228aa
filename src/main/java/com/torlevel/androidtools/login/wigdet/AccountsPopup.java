/*
 * Dropdown of remembered accounts under the login field: a focusable PopupWindow around a ListView
 * fed by AccountsPopupAdapter. Row callbacks are passed straight to the adapter, and showing and
 * dismissing are reported through this class's own listener interfaces. The owner keeps the user
 * list and calls refreshView after removing an account.
 */
package com.torlevel.androidtools.login.wigdet;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torlevel.androidtools.login.adapter.AccountsPopupAdapter;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.ResourceUtil;

import java.util.List;

/**
 * 登录框的记住账号下拉列表
 */
public class AccountsPopup extends PopupWindow {

	private AccountsPopupAdapter adapter;
	private OnShowListener onShowListener;

	public AccountsPopup(Activity context, List<User> users) {
		super(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "jy_popup_accounts"), null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background is set because some platform versions dismiss a PopupWindow on
		// an outside touch only when it has a background.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		adapter = new AccountsPopupAdapter(context, users);
		ListView list = (ListView) getContentView().findViewById(ResourceUtil.getId(context, "list_accounts"));
		list.setAdapter(adapter);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		if (onShowListener != null) {
			onShowListener.onAccountsPopupShow();
		}
	}

	public void refreshView(List<User> users) {
		adapter.setUsers(users);
	}

	public void setOnShowListener(OnShowListener listener) {
		this.onShowListener = listener;
	}

	/**
	 * An overload taking this class's OnDismissListener, which wraps it in the platform listener.
	 * listener must not be null, because it is called without a check.
	 */
	public void setOnDismissListener(final OnDismissListener listener) {
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				listener.onAccountsPopupDismiss();
			}
		});
	}

	public void setOnAccountDeleteListener(AccountsPopupAdapter.OnAccountDeleteListener listener) {
		adapter.setOnAccountDeleteListener(listener);
	}

	public void setOnAccountSelectedListener(AccountsPopupAdapter.OnAccountSelectedListener listener) {
		adapter.setOnAccountSelectedListener(listener);
	}

	public interface OnShowListener {
		void onAccountsPopupShow();
	}

	public interface OnDismissListener {
		void onAccountsPopupDismiss();
	}
}
