/*
 * Backs the ListView of remembered accounts: one row per User shows its username, and a click on
 * the row or on its delete button becomes a callback carrying the row position. The adapter never
 * changes the list itself; the owner removes the user and passes a new list to setUsers, which
 * redraws the rows.
 */
package com.torlevel.androidtools.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.ResourceUtil;

import java.util.List;

/**
 * 记住的账号列表: 点击行选中账号, 点击删除按钮删除账号
 */
public class AccountsPopupAdapter extends BaseAdapter {

	private Context context;
	private List<User> users;
	private OnAccountSelectedListener onAccountSelectedListener;
	private OnAccountDeleteListener onAccountDeleteListener;

	public AccountsPopupAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	/**
	 * Stores the given reference, so changes made later to that same list show up only after the
	 * next notifyDataSetChanged.
	 */
	public void setUsers(List<User> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setUsers.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when the ListView offers no recycled row; on a recycled row the text and
		// both listeners are reset below, so nothing from its old position remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "jy_item_account"), parent, false);
		}
		TextView name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "text_account_name"));
		ImageButton delete = (ImageButton) convertView.findViewById(ResourceUtil.getId(context, "btn_account_delete"));
		name.setText(users.get(position).getUsername());
		// Both listeners capture this call's position and are set again on every bind, so a
		// recycled row reports its current position. A listener that is still null at click time
		// is skipped, so listeners may be set after the list is shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onAccountSelectedListener != null) {
					onAccountSelectedListener.onAccountSelected(position);
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onAccountDeleteListener != null) {
					onAccountDeleteListener.onAccountdelete(position);
				}
			}
		});
		return convertView;
	}

	public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
		this.onAccountSelectedListener = listener;
	}

	public void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
		this.onAccountDeleteListener = listener;
	}

	public interface OnAccountSelectedListener {
		void onAccountSelected(int position);
	}

	public interface OnAccountDeleteListener {
		void onAccountdelete(int position);
	}
}
