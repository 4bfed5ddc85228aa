/*
 * Collects the SMS verification code for the current order and submits it to the check URL. The
 * request carries the order id and payment id from SMSStatusBean, a timestamp, and an MD5 sign
 * built from the same fields in a fixed order. A retCode of "0000" reports success to the game and
 * closes the screen. Any other code keeps the screen open for another try, and pressing back
 * reports the payment as cancelled.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.MD5Utility;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.SMSStatusBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends Activity {

	private Context context;
	private EditText et_verificationg_code;
	private Button btn_submit;
	private SMSStatusBean statusBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(ResourceUtil.getLayoutId(context, "jy_activity_verification_code"));

		initView();
		initData();
	}

	@Override
	public void onBackPressed() {
		LoginImpl.onPayListener.onPayCancel();
		super.onBackPressed();
	}

	private void initView() {
		statusBean = SMSStatusBean.getInstance();
		et_verificationg_code = (EditText) findViewById(ResourceUtil.getId(context, "et_verificationg_code"));
		btn_submit = (Button) findViewById(ResourceUtil.getId(context, "btn_submit"));
	}

	private void initData() {
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String verificationCode = et_verificationg_code.getText().toString().trim();

				// The input is trimmed first, so a code of only spaces counts as empty and nothing
				// is sent.
				if (verificationCode.equals("")) {
					Toast.makeText(context, "请填写验证码后再提交", Toast.LENGTH_SHORT).show();
				} else {
					try {
						String timeStamp = Utils.getTimeStamp();

						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("unitId", "30038");
						hashMap.put("orderId", SMSStatusBean.getOrderId());
						hashMap.put("payId", SMSStatusBean.getCp_orderId());
						hashMap.put("smsCode", verificationCode);
						hashMap.put("timeStamp", timeStamp);
						// The sign covers the same values as the map, joined in this fixed order
						// with the key last. A field added to the map must also be added here for
						// the sign to cover it.
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("unitId=30038");
						stringBuffer.append("&orderId=" + SMSStatusBean.getOrderId());
						stringBuffer.append("&payId=" + SMSStatusBean.getCp_orderId());
						stringBuffer.append("&smsCode=" + verificationCode);
						stringBuffer.append("&timeStamp=" + timeStamp);
						stringBuffer.append("&key=YOUR_SMS_CHECK_KEY");
						hashMap.put("sign", MD5Utility.md5Appkey(stringBuffer.toString()));
						String params = AndroidUtil.generateParam(hashMap);
						// The post uses 4000 as its timeout argument. The reply is parsed as JSON,
						// and only retCode decides the outcome.
						String result = AndroidUtil.sendPost(Constants.HTTP_SMS_VERIFICATION_CODE_CHECK_URL, params, 4000);
						JSONObject obj = new JSONObject(result);
						Log.d("eeeee", "obj===" + obj.toString());
						if (obj.get("retCode").toString().equals("0000")) {
							LoginImpl.onPayListener.onPaySuccess(SMSStatusBean.getOrderId());
							finish();
						} else {
							Toast.makeText(context, "验证码不正确，请重新输入", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
