/*
 * Second step of the SMS payment wizard: the user enters a phone number, the order is logged, and
 * a signed request asks the SMS gateway for a verification code. On success the payId is stored in
 * SMSStatusBean for SMSPayStep3, and nextStep moves the host on to the next step. SMSPayStep3
 * reuses signed and nextStep.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.MD5Utility;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短信支付第二步: 输入手机号, 记录订单并请短信支付网关发送验证码, 成功后进入第三步
 */
public class SMSPayStep2 extends Activity {

	private EditText mPhoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_smspay_step2"));
		mPhoneEdit = (EditText) findViewById(ResourceUtil.getId(this, "smspay_step2_phone"));
		findViewById(ResourceUtil.getId(this, "smspay_step2_btnOK")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = mPhoneEdit.getText().toString().trim();
				// Only a number that isMobileNO accepts goes on; otherwise no request is sent.
				if (!AndroidUtil.isMobileNO(phone)) {
					Toast.makeText(SMSPayStep2.this, "请正确输入11位手机号", Toast.LENGTH_SHORT).show();
				} else if (sendCode(phone)) {
					nextStep(SMSPayStep2.this, 1);
				} else {
					Toast.makeText(SMSPayStep2.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 记录订单("smshc")后请求 HTTP_SMSPAYCODE_URL: unitId, orderId, amount(元), moblie, userId, timeStamp,
	 * sign = MD5("unitId=..&orderId=..&amount=..&moblie=..&userId=..&timeStamp=..&key=密钥");
	 * 返回 {"retCode":"0000","payId":"..."}, payId 记为 CP 订单
	 */
	private boolean sendCode(String phone) {
		BaseDevice device = BaseDevice.getInstance();
		// The phone number is stored on the device object before any request, so it stays set even
		// when sending fails.
		device.setPhoneNum(phone);
		String amount = String.valueOf(SMSStatusBean.getOrderAmount());
		// A payment log result other than "0" stops here, before the gateway is contacted; the log
		// receives the raw amount, while the gateway receives the value from convertFenToYuan.
		if (!"0".equals(AndroidUtil.savePaymentLog(SMSStatusBean.getOrderId(), amount, SMSStatusBean.getSubject(),
				SMSStatusBean.getBody(), "smshc"))) {
			return false;
		}
		Map<String, Object> param = new LinkedHashMap<String, Object>();
		param.put("unitId", Constants.SMS_UNIT_ID);
		param.put("orderId", SMSStatusBean.getOrderId());
		param.put("amount", Utils.convertFenToYuan(amount));
		param.put("moblie", phone);
		param.put("userId", device.getUser() == null ? "" : device.getUser().getId());
		param.put("timeStamp", Utils.getTimeStamp());
		// Any request or parse exception falls through to false, the same as a retCode other than
		// "0000".
		try {
			JSONObject obj = new JSONObject(AndroidUtil.sendPost(Constants.HTTP_SMSPAYCODE_URL,
					signed(param), 10000));
			if ("0000".equals(obj.optString("retCode"))) {
				SMSStatusBean.setCp_orderId(obj.optString("payId"));
				return true;
			}
		} catch (Exception e) {
			// 应答无法解析
		}
		return false;
	}

	/**
	 * 参数串加上 sign = MD5(各参数 k=v 以 & 连接 + "&key=" + 密钥)
	 */
	static String signed(Map<String, Object> param) {
		// Builds the k=v pairs in the map's iteration order, so callers pass a LinkedHashMap and
		// the signed string follows the put order; for example, {unitId=U, orderId=O} signs
		// "unitId=U&orderId=O&key=" followed by the key.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : param.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		// sign is put into the caller's map only after the string is built, so it is sent but not
		// signed; the key itself is never added as a parameter.
		param.put("sign", MD5Utility.md5Appkey(sb.append("&key=").append(Constants.SMS_SIGN_KEY).toString()));
		return AndroidUtil.generateParam(param);
	}

	/**
	 * 向导进入下一步: 与 SMSPayStep1 相同, 停用当前步骤的按钮, 选中下一步; 旧的 SMSPayListActivity 重建其页签
	 */
	static void nextStep(Activity step, int current) {
		// The host must be either an SMSPayListActivity or an SMSPayMainTab; the former handles
		// steps itself, with current 1 going to doStep3 and any other value to doStep4.
		if (step.getParent() instanceof SMSPayListActivity) {
			if (current == 1) {
				((SMSPayListActivity) step.getParent()).doStep3();
			} else {
				((SMSPayListActivity) step.getParent()).doStep4();
			}
			return;
		}
		SMSPayMainTab tab = (SMSPayMainTab) step.getParent();
		// Radio ids are radio_button followed by the step number: current 1 disables and unchecks
		// radio_button1, then enables and checks radio_button2.
		RadioButton now = (RadioButton) tab.findViewById(ResourceUtil.getId(step, "radio_button" + current));
		RadioButton next = (RadioButton) tab.findViewById(ResourceUtil.getId(step, "radio_button" + (current + 1)));
		now.setEnabled(false);
		now.setChecked(false);
		now.setTextColor(step.getResources().getColor(ResourceUtil.getColorId(step, "jy_normalBtnTextColor")));
		next.setEnabled(true);
		next.setChecked(true);
	}
}
