/*
 * Shows the current user's payment records in a list. onCreate wires the layout, a header view and
 * a SimpleAdapter over the shared rows list, then starts a LookupTask; the refresh button starts
 * another one. The task posts the game id and username off the UI thread and parses the reply with
 * Gson into Resp. onPostExecute then rebuilds rows and sets the header to a loading, failure,
 * empty or title message.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值查询: 列出当前用户的充值记录(与账户余额界面同一布局), 刷新按钮重新查询
 */
public class PayLookupActivity extends Activity implements View.OnClickListener {

	private View mRefreshButton;
	private TextView mHeaderText;
	private SimpleAdapter adapter;
	/**
	 * Backs the adapter directly, so it is changed in place and then followed by
	 * notifyDataSetChanged rather than being replaced.
	 */
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_pay_surplus"));
		((TextView) findViewById(ResourceUtil.getId(this, "tx_title")))
				.setText(getString(ResourceUtil.getStringId(this, "jy_pay_lookup_activity_title")));
		findViewById(ResourceUtil.getId(this, "btn_back")).setOnClickListener(this);
		mRefreshButton = findViewById(ResourceUtil.getId(this, "btn_refresh"));
		mRefreshButton.setOnClickListener(this);
		View header = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "jy_item_pay_surplus_header"), null);
		mHeaderText = (TextView) header.findViewById(ResourceUtil.getId(this, "tx_pay_surplus_header"));
		ListView list = (ListView) findViewById(ResourceUtil.getId(this, "list_pay_surplus"));
		// The header is added before setAdapter, which older Android versions require.
		list.addHeaderView(header);
		String[] from = {"order_id", "order_time", "subject", "price"};
		int[] to = {ResourceUtil.getId(this, "tx_order_id"), ResourceUtil.getId(this, "tx_order_time"),
				ResourceUtil.getId(this, "tx_order_subject"), ResourceUtil.getId(this, "tx_order_price")};
		adapter = new SimpleAdapter(this, rows, ResourceUtil.getLayoutId(this, "jy_item_pay_surplus"), from, to);
		list.setAdapter(adapter);
		new LookupTask().execute();
	}

	@Override
	public void onClick(View v) {
		// Any other click comes from the back button, the only other view with this listener.
		if (v == mRefreshButton) {
			new LookupTask().execute();
		} else {
			finish();
		}
	}

	class Resp {
		public List<Order> detail;
		public int ret;
	}

	/**
	 * 请求 PAY_LOOKUP_URL: game, uid; 返回 {"ret":0,"detail":[{"order_id","order_time","subject","price"}]}
	 */
	class LookupTask extends AsyncTask<Void, Void, Resp> {
		@Override
		protected void onPreExecute() {
			mHeaderText.setText(getString(ResourceUtil.getStringId(PayLookupActivity.this, "jy_pay_surplus_activity_read")));
		}

		@Override
		protected Resp doInBackground(Void... params) {
			BaseDevice device = BaseDevice.getInstance();
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("game", device.getClientId());
			// An empty uid is sent when no user is logged in; LinkedHashMap keeps game ahead of
			// uid.
			map.put("uid", device.getUser() == null ? "" : device.getUser().getUsername());
			try {
				Resp resp = new Gson().fromJson(AndroidUtil.sendPost(Constants.PAY_LOOKUP_URL,
						AndroidUtil.generateParam(map), 10000), Resp.class);
				// A null result stands for every failure: no reply, a ret other than 0, or a
				// missing detail list.
				return resp != null && resp.ret == 0 && resp.detail != null ? resp : null;
			} catch (RuntimeException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Resp resp) {
			// Rows are cleared on failure as well, so a failed refresh leaves the list empty.
			rows.clear();
			if (resp == null) {
				mHeaderText.setText(getString(ResourceUtil.getStringId(PayLookupActivity.this, "jy_pay_surplus_activity_message_content")));
			} else {
				for (Order o : resp.detail) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("order_id", o.getOrder_id());
					row.put("order_time", o.getOrder_time());
					row.put("subject", o.getSubject());
					// price must be an integer string, because Long.parseLong runs before
					// changeF2Y and before the yuan suffix is appended.
					row.put("price", Utils.changeF2Y(Long.parseLong(o.getPrice()))
							+ getString(ResourceUtil.getStringId(PayLookupActivity.this, "jy_app_yuan")));
					rows.add(row);
				}
				mHeaderText.setText(getString(ResourceUtil.getStringId(PayLookupActivity.this,
						rows.isEmpty() ? "jy_pay_lookup_activity_none" : "jy_pay_lookup_activity_title")));
			}
			adapter.notifyDataSetChanged();
		}
	}
}
