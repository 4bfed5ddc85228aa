/*
 * Runs an SMS-verified carrier payment for the order held in the SMSStatusBean singleton. onCreate
 * fills the order summary and calls savePaymentLog, and that result gates every later step.
 * Choosing a carrier rebuilds the product code as a carrier prefix plus an amount suffix. The send
 * button checks the phone number, starts a 60-second countdown and, if the log call returned "0",
 * posts a signed request and keeps the returned payId on the bean. The confirm button posts that
 * payId with the typed code, and a "0000" retCode reports success through LoginImpl.onPayListener.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.CountDownTimerUtils;
import com.torlevel.androidtools.util.MD5Utility;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmspayActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	private Context context;

	private TextView orderTextView;
	private TextView gameInfoTextView;
	private TextView customInfoTextView;
	private TextView amountTextView;
	private Button smsbtnOK;

	private RadioGroup rg_carrieroperator;
	private RadioButton rb_yd;
	private RadioButton rb_lt;
	private RadioButton rb_dx;
	private EditText et_phone_num;
	private TextView btn_send;
	private EditText et_verification_code;
	private String prodCode;
	private TextView smsAmountGameInfo;

	private Intent intent;
	/**
	 * Holds the savePaymentLog result from initData; only "0" lets the send button request a code,
	 * and any other value, null included, fails the payment and closes the screen.
	 */
	private String res = null;

	private SMSStatusBean statusBean;

	private BaseDevice baseDevice;

	private CountDownTimerUtils mCountDownTimerUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_smspay"));

		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();

	}

	/**
	 * Every view is found by name through ResourceUtil, and this activity registers itself as the
	 * carrier listener and the click listener.
	 */
	private void initView() {
		orderTextView = (TextView) findViewById(ResourceUtil.getId(context, "smsOrderId"));
		gameInfoTextView = (TextView) findViewById(ResourceUtil.getId(context, "smsGameInfo"));
		customInfoTextView = (TextView) findViewById(ResourceUtil.getId(context, "smsCustomInfo"));
		amountTextView = (TextView) findViewById(ResourceUtil.getId(context, "smsAmountInfo"));
		smsbtnOK = (Button) findViewById(ResourceUtil.getId(context, "smsbtnOK"));

		rg_carrieroperator = (RadioGroup) findViewById(ResourceUtil.getId(context, "rg_carrieroperator"));
		rb_yd = (RadioButton) findViewById(ResourceUtil.getId(context, "rb_yd"));
		rb_lt = (RadioButton) findViewById(ResourceUtil.getId(context, "rb_lt"));
		rb_dx = (RadioButton) findViewById(ResourceUtil.getId(context, "rb_dx"));

		et_phone_num = (EditText) findViewById(ResourceUtil.getId(context, "et_phone_num"));
		btn_send = (TextView) findViewById(ResourceUtil.getId(context, "btn_send"));
		et_verification_code = (EditText) findViewById(ResourceUtil.getId(context, "et_verification_code"));

		smsAmountGameInfo = (TextView) findViewById(ResourceUtil.getId(context, "smsAmountGameInfo"));

		rg_carrieroperator.setOnCheckedChangeListener(this);

		btn_send.setOnClickListener(this);
		smsbtnOK.setOnClickListener(this);
	}

	private void initData(){
		baseDevice = BaseDevice.getInstance();
		statusBean = SMSStatusBean.getInstance();
		orderTextView.setText(SMSStatusBean.getOrderId());
		gameInfoTextView.setText(Constants.Game_Name);
		customInfoTextView.setText(Constants.Service_Phone);
		// The order amount is kept in fen; convertFenToYuan turns it into a yuan string, and the
		// localized yuan suffix is appended.
		String amountStr = Utils.convertFenToYuan(String.valueOf(SMSStatusBean.getOrderAmount())) + getString(ResourceUtil.getStringId(context, "jy_alipay_activity_yuan"));
		amountTextView.setText(amountStr);
		// Uses integer division by 200: an order of 1000 shows 5 followed by the subject, and any
		// amount below 200 shows 0.
		smsAmountGameInfo.setText((SMSStatusBean.getOrderAmount() / 200) + SMSStatusBean.getSubject());

		// Defaults to the same "YD-JY" prefix as the rb_yd branch, so a code exists before any
		// carrier is chosen; if getProdCode returns null, the concatenation appends "null".
		prodCode = "YD-JY" + getProdCode();

		// The countdown covers 60000 ms with a tick every 1000 ms on btn_send.
		mCountDownTimerUtils =  new CountDownTimerUtils(btn_send, 60000, 1000);


		// The logged amount is the order amount halved by integer division, so an order of 1000 is
		// logged as "500".
		res = AndroidUtil.savePaymentLog(SMSStatusBean.getOrderId(),String.valueOf(SMSStatusBean.getOrderAmount()/2),SMSStatusBean.getSubject(),SMSStatusBean.getBody(),"smshc");
	}

	/**
	 * Maps the order amount in fen to a two-digit suffix: 200 gives "02", 1000 "10", 2000 "20" and
	 * 3000 "30"; any other amount returns null.
	 */
	private String getProdCode(){
		String pCode;
		int orderAmount = SMSStatusBean.getOrderAmount();
		switch (orderAmount) {
			case 200:
				pCode = "02";
				break;
			case 1000:
				pCode = "10";
				break;
			case 2000:
				pCode = "20";
				break;
			case 3000:
				pCode = "30";
				break;
			default:
				pCode = null;
		}

		return pCode;
	}

	@Override
	public void onBackPressed() {
		// onPayListener is used without a null check, so it must be set before this screen opens.
		LoginImpl.onPayListener.onPayCancel();
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Rebuilds the whole code on each change; for example, rb_lt with an order of 2000 gives
		// "LT-JY20", and an id matching none of the three buttons leaves only the amount suffix.
		StringBuffer tempProdCode = new StringBuffer();

		if(checkedId == ResourceUtil.getId(context, "rb_yd")){
			tempProdCode.append("YD-JY");
		}else if(checkedId == ResourceUtil.getId(context, "rb_lt")){
			tempProdCode.append("LT-JY");
		}else if(checkedId == ResourceUtil.getId(context, "rb_dx")){
			tempProdCode.append("DX-JY");
		}
		prodCode = tempProdCode.append(getProdCode()).toString();
	}

	@Override
	public void onClick(View v) {
		// The two branches are separate ifs that compare against ids fetched by name, so a view
		// matching neither one does nothing.
		if(v.getId() == ResourceUtil.getId(context, "btn_send")){
			String mobileNum = et_phone_num.getText().toString().trim();
			if(AndroidUtil.isMobileNO(mobileNum)) {
				baseDevice.setPhoneNum(mobileNum);
				// The countdown starts before res is checked, so it runs even when the order log
				// failed or the request throws.
				mCountDownTimerUtils.start();

				try {
					Log.d("eeeee", "statusBean.getOrderId()===" + statusBean.getOrderId());
					if ("0".equals(res)) {
						Log.d("com.torlevel.alipayPay", "创建订单成功，准备支付，res:" + res);

						try {
							String timeStamp = Utils.getTimeStamp();
							// The map and the signature string carry the same fields in the same
							// order, except clientIp, which is sent but not signed.
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("unitId", "YOUR_UNIT_ID");
							param.put("orderId", statusBean.getOrderId());
							param.put("prodCode", this.prodCode);
							param.put("amount", Utils.convertFenToYuan(String.valueOf(statusBean.getOrderAmount())));
							param.put("moblie", baseDevice.getPhoneNum());
							param.put("userId", baseDevice.getUser().getId());
							param.put("clientIp", Utils.getLocalIpAddress());
							param.put("cpParam", "");
							param.put("timeStamp", timeStamp);
							param.put("notifyUrl", "http://pay.smspay.example/api/smsNfv1");

							// signature source: request fields followed by the merchant key
							StringBuffer sb = new StringBuffer();
							sb.append("unitId=YOUR_UNIT_ID");
							sb.append("&orderId=" + statusBean.getOrderId());
							sb.append("&prodCode=" + this.prodCode);
							sb.append("&amount=" + Utils.convertFenToYuan(String.valueOf(statusBean.getOrderAmount())));
							sb.append("&moblie=" + baseDevice.getPhoneNum());
							sb.append("&userId=" + baseDevice.getUser().getId());
							// cpParam is signed as an empty value, matching the empty string put
							// in the map.
							sb.append("&cpParam=");
							sb.append("&timeStamp=" + timeStamp);
							sb.append("&notifyUrl=http://pay.smspay.example/api/smsNfv1");
							sb.append("&key=YOUR_SIGN_KEY");
							String sign = MD5Utility.md5Appkey(sb.toString());
							param.put("sign", sign);
							String requestParam = AndroidUtil.generateParam(param);
							// The post runs synchronously inside onClick, and its reply is parsed
							// as JSON that must contain retCode.
							String postReult = AndroidUtil.sendPost(Constants.HTTP_SMSPAYCODE_URL, requestParam, 4000);

							JSONObject obj = new JSONObject(postReult);
							Log.d("eeeee", "obj===" + obj.toString());
							// Only "0000" stores payId as cp_orderId; any other code leaves the
							// bean's earlier value, and the confirm step will send that value.
							if (obj.get("retCode").toString().equals("0000")) {
								statusBean.setCp_orderId(obj.get("payId").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						Log.d("com.torlevel.alipayPay", "创建订单失败,res:" + res);
						Toast.makeText(context, "创建订单失败", Toast.LENGTH_SHORT).show();
						// A failed log write ends the attempt: the listener hears onPayFailed and
						// the screen closes.
						LoginImpl.onPayListener.onPayFailed();
						this.finish();
					}
				} catch (Exception e) {
					Toast.makeText(SmspayActivity.this, "Failure calling remote service", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "请正确输入11位手机号", Toast.LENGTH_SHORT).show();
			}
		}

		if(v.getId() == ResourceUtil.getId(context, "smsbtnOK")){
			String verificationCode = et_verification_code.getText().toString().trim();
			// An empty code only shows a toast and sends no request.
			if(verificationCode != null && !verificationCode.equals("")) {
				try {
					String timeStamp = Utils.getTimeStamp();
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("unitId", "YOUR_UNIT_ID");
					param.put("orderId", statusBean.getOrderId());
					// payId is set by the send step only when that step got "0000"; otherwise it
					// is whatever the bean held before.
					param.put("payId", statusBean.getCp_orderId());
					param.put("smsCode", verificationCode);
					param.put("timeStamp", timeStamp);

					// This signature follows the same pattern: the fields in map order, then the
					// key, hashed by md5Appkey.
					StringBuffer sb = new StringBuffer();
					sb.append("unitId=YOUR_UNIT_ID");
					sb.append("&orderId=" + statusBean.getOrderId());
					sb.append("&payId=" + statusBean.getCp_orderId());
					sb.append("&smsCode=" + verificationCode);
					sb.append("&timeStamp=" + timeStamp);
					sb.append("&key=YOUR_SIGN_KEY");
					String sign = MD5Utility.md5Appkey(sb.toString());
					param.put("sign", sign);

					String requestParam = AndroidUtil.generateParam(param);
					String postReult = AndroidUtil.sendPost(Constants.HTTP_SMS_VERIFICATION_CODE_CHECK_URL, requestParam, 4000);

					// Only JSONException is caught, so a reply missing retCode just prints a trace
					// and the screen stays open.
					JSONObject obj = new JSONObject(postReult);
					Log.d("eeeee", "obj===" + obj.toString());
					// On success the order id is reported and the screen finishes; any other
					// retCode keeps the screen open so another code can be entered.
					if (obj.get("retCode").toString().equals("0000")) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						LoginImpl.onPayListener.onPaySuccess(SMSStatusBean.getOrderId());
						this.finish();
					} else {
						Toast.makeText(context, "验证码不正确，请重新输入", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(SmspayActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
