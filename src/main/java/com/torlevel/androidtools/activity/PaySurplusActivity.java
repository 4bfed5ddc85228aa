/*
 * Shows the orders returned by a price query and passes them to the host game. On each start a
 * SurplusTask shows a non-cancelable progress dialog, calls AndroidUtil.getQueryPrice off the main
 * thread and parses the JSON into a Resp. Back on the main thread the result picks one of three
 * outcomes: an alert on failure, a header message when price is 0, or a filled list with a header
 * and a notifyGame call. The orders field is shared: the task replaces it, and SurplusAdapter
 * reads it on every call.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlevel.androidtools.config.GlobeConfig;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.PayNotify;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class PaySurplusActivity extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate and non-cancelable, so the screen stays blocked until SurplusTask's
     * onPostExecute dismisses it.
     */
    private ProgressDialog mProgressDialog;

    private TextView mTitleText;
    private ImageButton mBackButton;
    private ImageButton mRefreshButton;
    private ListView mSurplusList;
    /**
     * Header row of the list; it stays GONE until a query returns, then shows one of two status
     * strings through mHeaderText.
     */
    private View mHeader;
    private TextView mHeaderText;

    /**
     * Backing data for SurplusAdapter, which reads this field on every call. Assigning a new list
     * here, as onPostExecute does, changes what the list shows once notifyDataSetChanged runs.
     */
    private List<Order> orders =  new ArrayList<Order>();
    private SurplusAdapter adapter = new SurplusAdapter();
    private SurplusTask task;
    
    /**
     * Set to this in onCreate and used by the inner classes for resource lookups; it is null
     * before onCreate.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(context, "jy_activity_pay_surplus"));
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(ResourceUtil.getStringId(this, "jy_pay_surplus_activity_read")));
        mProgressDialog.setMessage(getString(ResourceUtil.getStringId(this, "jy_app_wait")));
        mProgressDialog.setCancelable(false);

        mTitleText = (TextView) findViewById(ResourceUtil.getId(context, "tx_title"));
        mBackButton = (ImageButton) findViewById(ResourceUtil.getId(context, "btn_back"));
        mRefreshButton = (ImageButton) findViewById(ResourceUtil.getId(context, "btn_refresh"));

        // 不需要刷新
        mRefreshButton.setVisibility(View.GONE);

        mSurplusList = (ListView) findViewById(ResourceUtil.getId(context, "list_pay_surplus"));

        mTitleText.setText(getString(ResourceUtil.getStringId(this, "jy_pay_surplus_activity_history")));
        mBackButton.setOnClickListener(this);

        mHeader = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(context, "jy_item_pay_surplus_header"), null);
        mHeader.setVisibility(View.GONE);

        mHeaderText = (TextView) mHeader.findViewById(ResourceUtil.getId(context, "tx_pay_surplus_header"));
        // The header is attached before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        mSurplusList.addHeaderView(mHeader);
        mSurplusList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An AsyncTask instance can run only once, so each start builds a new one; coming back to
        // this screen therefore repeats the query.
        task = new SurplusTask();
        task.execute(new Void[] { null });
    }

    public void onClick(View v) {
        if (v.equals(mBackButton)) {
            finish();
        }
    }


    /**
     * 通知游戏, 处理订单
     * @param orders 订单
     */
    private void notifyGame(List<Order> orders) {
        // The listener class name comes from GlobeConfig and is loaded by reflection, so it needs
        // a public no-argument constructor and must implement PayNotify. Any failure, such as a
        // missing class, a wrong type or an exception inside notify, is caught and logged, and
        // orders after the failing one are not reported.
        try {
            String className = GlobeConfig.getInstance(this).getGlobe().getConstants().getNotify();
            if (className != null && !className.trim().equals("")) {
                PayNotify notify = (PayNotify) Class.forName(className).newInstance();
                for (Order order : orders) {
                    // Each order yields one notify call with the fixed first argument "1", its
                    // subject and its price string; two orders give two calls.
                    notify.notify("1", order.getSubject(), order.getPrice());
                }
            } else {
                // A null or blank class name only logs a message, and no order is reported.
                Log.i("", getString(ResourceUtil.getStringId(this, "jy_pay_surplus_activity_fail_info")));
            }
        } catch (Exception e) {
            Log.e("", getString(ResourceUtil.getStringId(this, "jy_pay_surplus_activity_fail")), e);
        }
    }

	/**
	 * Gson target for the query reply. A ret other than 0 marks failure, a price of 0 selects the
	 * header-only branch, and otherwise detail holds the orders to list.
	 */
	class Resp {
		public List<Order> detail;
		public int price;
		public int ret;
	}

    class SurplusAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions. The header row is not counted, because ListView offsets
			// positions for its header views itself.
			return position;
		}

		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {
			Order o = orders.get(positon);
			ViewHolder holder;
			// ViewHolder pattern: the row is inflated and its four TextViews are looked up only
			// when no recycled view is offered; a recycled row carries its holder as the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PaySurplusActivity.this).inflate(ResourceUtil.getLayoutId(context, "jy_item_pay_surplus"), null);
				holder.mIdText = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tx_order_id"));
				holder.mTimeText = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tx_order_time"));
				holder.mSubjectText = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tx_order_subject"));
				holder.mPriceText = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tx_order_price"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mIdText.setText(o.getOrder_id());
			holder.mTimeText.setText(o.getOrder_time());
			holder.mSubjectText.setText(o.getSubject());
			// The price string must parse as a long, otherwise getView throws
			// NumberFormatException. The parsed value goes through Utils.changeF2Y, and the
			// jy_app_yuan text is appended to it.
			holder.mPriceText.setText(new StringBuilder().append(Utils.changeF2Y(Long.parseLong(o.getPrice()))).append(getString(ResourceUtil.getStringId(PaySurplusActivity.this, "jy_app_yuan"))).toString());
			return convertView;
		}

        class ViewHolder {
            public TextView mIdText;
            public TextView mTimeText;
            public TextView mSubjectText;
            public TextView mPriceText;
        }
	}
	
    private class SurplusTask extends AsyncTask<Void, Void, Resp> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected Resp doInBackground(Void... params) {
            String result = AndroidUtil.getQueryPrice();
            // Gson gives null for a null or empty reply, and a parsed reply whose ret is not 0 is
            // also turned into null. onPostExecute therefore sees either null or a reply with ret
            // 0.
            Resp resp = new Gson().fromJson(result, Resp.class);
            if (resp != null && resp.ret != 0) {
                resp = null;
            }
            return resp;
        }

        @Override
        protected void onPostExecute(Resp result) {
            mProgressDialog.dismiss();
            // Failure: orders is emptied and an alert with a single confirm button is shown.
            if (result == null) {
                orders.clear();
                new AlertDialog.Builder(PaySurplusActivity.this).setTitle(getString(ResourceUtil.getStringId(PaySurplusActivity.this, "jy_pay_surplus_activity_message_title"))).setMessage(getString(ResourceUtil.getStringId(PaySurplusActivity.this, "jy_pay_surplus_activity_message_content"))).setPositiveButton(getString(ResourceUtil.getStringId(PaySurplusActivity.this, "jy_app_confirm")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (result.price == 0) {
                // Price 0: only the header text changes, and orders keeps whatever it already
                // held.
                mHeaderText.setText(getString(ResourceUtil.getStringId(PaySurplusActivity.this, "jy_pay_surplus_activity_production_none")));
                mHeader.setVisibility(View.VISIBLE);
            } else {
                // The list, the header and the game are updated in this order, so notifyGame
                // receives the same list the adapter now shows.
                orders = result.detail;
                adapter.notifyDataSetChanged();
                mHeaderText.setText(getString(ResourceUtil.getStringId(PaySurplusActivity.this, "jy_pay_surplus_activity_receive")));
                mHeader.setVisibility(View.VISIBLE);
                notifyGame(orders);
            }
        }
    }
}
