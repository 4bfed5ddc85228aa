/*
 * Runs one SMS billing purchase. onCreate reads billing parameters from GlobeConfig and matches
 * the order amount and subject against the configured goods list. It then records the order
 * through UnicomService and launches LinkSMSMainActivity. If recording fails, dialog offers
 * retries until recording succeeds or the user cancels. onActivityResult turns the SDK reply into
 * a paid or unpaid state, starts UnicomAndroidService to update a paid order, notifies the game
 * through a configured PayNotify class, and finishes. The order id, amount and subject sit in
 * static SMSStatusBean state, so they must be set before this activity starts and stay unchanged
 * until its result returns.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;
import com.torlevel.androidtools.config.China_unicom;
import com.torlevel.androidtools.config.Globe;
import com.torlevel.androidtools.config.GlobeConfig;
import com.torlevel.androidtools.config.Goods;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.unicom.UnicomAndroidService;
import com.torlevel.androidtools.unicom.UnicomService;
import com.torlevel.androidtools.util.OrderUtil;
import com.torlevel.androidtools.util.PayNotify;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.SMSStatusBean;

import java.util.List;

/**
 * 
 * 联通支付
 * 
 */
public class UnicomActivity extends Activity {

	private static final String TAG = "UnicomActivity";
	Context context;
	// 配置中读取的计费参数
	private String softcode = "";
	private String softkey = "";
	private String company = "";
	private String gamename = "";
	private String goodname = "";
	private String servicephone = "";
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_unicom"));

		// 加载配置信息
		GlobeConfig config = GlobeConfig.getInstance(this);
		Globe g = config.getGlobe();
		China_unicom china_unicom = g.getChina_unicom();

		softcode = china_unicom.getSoft_code();
		softkey = china_unicom.getSoft_key();
		company = g.getConstants().getCompany();
		gamename = g.getConstants().getGame_name();
		servicephone = china_unicom.getTel();

		// The int amount is compared as a decimal string, so 600 matches only a goods entry whose
		// price text is exactly "600".
		int price = SMSStatusBean.getOrderAmount();
		String goodcode = "";
		String goodname = SMSStatusBean.getSubject();
		this.goodname = goodname;
		List<Goods> goods = china_unicom.getGoods_list();
		// The first entry whose price and name both match wins; if none matches, goodcode stays
		// empty.
		for (Goods item : goods) {
			if (item.getPrice().equals(price + "") && item.getName().equals(goodname)) {
				goodcode = item.getId();
				break;
			}
		}
		// With no matching goods the game is told the payment failed, and the activity closes
		// without starting the SDK.
		if (goodcode == null || goodcode.trim().equals("")) {
			Toast mToast = Toast.makeText(getApplicationContext(),
					getString(ResourceUtil.getStringId(this, "jy_unicon_activity_notsupport")), Toast.LENGTH_LONG);
			mToast.show();
			LoginImpl.onPayListener.onPayFailed();
			finish();
		} else {
			progressBar = ProgressDialog.show(this,
					getString(ResourceUtil.getStringId(this, "jy_app_wait")),
					getString(ResourceUtil.getStringId(this, "jy_unicon_activity_makeorder")));
			// 生成订单流水
			String orderId = OrderUtil.getOrderId_20();
			SMSStatusBean.setOrderId(orderId);
			// recordOrderInfo runs synchronously inside onCreate, so the progress dialog is
			// dismissed as soon as it returns; only the code "0" counts as recorded.
			String code = UnicomService.recordOrderInfo();
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			// This is integer division: an amount of 650 becomes "6" and the remainder is dropped.
			String costmoney = price / 100 + "";
			if ("0".equals(code)) {
				Log.i(TAG, "success：" + costmoney + "code：" + goodcode);
				unicomPay(goodcode, costmoney);
			} else {
				// Any other code asks the user whether to try recording again.
				dialog(goodcode, costmoney);
			}
		}
	}

	/**
	 * Packs the config values, the matched goods code and the divided amount into the extras the
	 * SDK activity reads. Its reply comes back to onActivityResult under
	 * ResourceTool.SDK_DATA_REQ.
	 */
	private void unicomPay(String goodcode, String costmoney) {
		Intent intent = new Intent(this, LinkSMSMainActivity.class);
		Bundle bundle = new Bundle();
		// 商品编号
		bundle.putCharSequence("goodsubid", goodcode);
		// 传入消费的游戏币的金额
		bundle.putCharSequence("costmoney", costmoney);
		// 计费对应的平台id
		bundle.putCharSequence("softcode", softcode);
		// 传入消费的游戏币的名称
		bundle.putCharSequence("goodname", goodname);
		// 公司的名称
		bundle.putCharSequence("company", company);
		// 游戏名称
		bundle.putCharSequence("gamename", gamename);
		// CP服务热线电话
		bundle.putCharSequence("servicephone", servicephone);
		// 安全校验码
		bundle.putCharSequence("softkey", softkey);
		intent.putExtras(bundle);
		startActivityForResult(intent, ResourceTool.SDK_DATA_REQ);
	}

	/**
	 * Confirm repeats onCreate's record step with a fresh order id and then either pays or reopens
	 * this dialog, so retries go on until the code is "0". Cancel reports onPayCancel and closes
	 * the activity.
	 */
	protected void dialog(final String goodcode, final String costmoney) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(ResourceUtil.getStringId(this, "jy_app_tips")));
		builder.setMessage(getString(ResourceUtil.getStringId(this, "jy_unicon_activity_order_retry")));
		builder.setPositiveButton(getString(ResourceUtil.getStringId(this, "jy_app_confirm")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressBar = ProgressDialog.show(
								UnicomActivity.this,
								getString(ResourceUtil.getStringId(UnicomActivity.this, "jy_app_wait")),
								getString(ResourceUtil.getStringId(UnicomActivity.this, "jy_unicon_activity_makeorder")));
						// 生成订单流水
						String orderId = OrderUtil.getOrderId_20();
						SMSStatusBean.setOrderId(orderId);
						String code = UnicomService.recordOrderInfo();
						if (progressBar.isShowing()) {
							progressBar.dismiss();
						}
						if ("0".equals(code)) {
							Log.i(TAG, "success:" + costmoney + "code：" + goodcode);
							unicomPay(goodcode, costmoney);
						} else {
							dialog(goodcode, costmoney);
						}

					}
				});
		builder.setNegativeButton(getString(ResourceUtil.getStringId(this, "jy_app_cancle")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LoginImpl.onPayListener.onPayCancel();
						finish();
					}
				});
		builder.create().show();
	}

	// 获取sdk返回的数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// payState stays "0" unless the SDK reports success, so other request codes and failed or
		// empty replies all reach the game as unpaid.
		String payState = "0";
		super.onActivityResult(requestCode, resultCode, data);
		String resultstr = "";
		// A null reply is replaced so that getIntExtra falls back to 1, which counts as failure.
		if (data == null) {
			data = new Intent();
		}
		if (requestCode == ResourceTool.SDK_DATA_REQ) {
			if (data.getIntExtra("result", 1) == 0) {
				resultstr = getString(ResourceUtil.getStringId(this, "jy_unicon_activity_pay_success"));
				Toast.makeText(this, resultstr, Toast.LENGTH_LONG).show();
				/******************** 购买成功：修改订单的状态为已支付成功 ************************/
				payState = "1";

				// These are the order id and amount set in onCreate or by the retry dialog.
				String orderId = SMSStatusBean.getOrderId();
				String price = SMSStatusBean.getOrderAmount() + "";
				updateOrder(orderId, price, payState);
				/******************************* 结束支付后请更新计费点的状态 ******************************/
			} else {
				resultstr = getString(ResourceUtil.getStringId(this, "jy_unicon_activity_pay_fail"));
				String errorStr = data.getStringExtra("errorstr");
				Toast.makeText(this, resultstr, Toast.LENGTH_LONG).show();

			}
		}

		// This runs for every result, successful or not, and the activity then closes, so each SDK
		// reply is reported to the game once.
		notifyGame(payState, goodname, SMSStatusBean.getOrderAmount() + "");
		finish();
	}

	/**
	 * Loads the class named by the notify constant by reflection, creates it with its no-argument
	 * constructor, and passes it the state, goods name and amount. An empty name is only logged.
	 * Any exception from loading, casting or notifying is logged and swallowed, so the caller
	 * still finishes.
	 */
	private void notifyGame(String state, String goodsName, String price) {
		try {
			GlobeConfig config = GlobeConfig.getInstance(this);
			Globe g = config.getGlobe();
			String notifyInterface = g.getConstants().getNotify();
			if (notifyInterface == null || notifyInterface.trim().equals("")) {
				Log.i("", getString(ResourceUtil.getStringId(this, "jy_pay_surplus_activity_fail_info")));
			} else {
				Class<?> clazz = Class.forName(notifyInterface);
				PayNotify notify = (PayNotify) clazz.newInstance();
				notify.notify(state, goodsName, price);
			}

		} catch (Exception e) {
			Log.e("", "notify game fail", e);
		}
	}

	/**
	 * Hands the paid-order update to UnicomAndroidService, with every value passed as a string
	 * extra.
	 */
	private void updateOrder(String orderId, String price, String payState) {
		Intent service = new Intent(this, UnicomAndroidService.class);
		service.putExtra("orderId", orderId);
		service.putExtra("price", price);
		service.putExtra("payState", payState);
		startService(service);
	}

}
