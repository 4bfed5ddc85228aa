/*
 * Third step of the SMS payment wizard: the user enters the received code, which is sent with the
 * orderId and payId saved in step 2 for a signed check. A retCode of "0000" advances the wizard to
 * step 4; any other result keeps the user on this step.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.SMSStatusBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短信支付第三步: 输入收到的验证码, 校验通过即支付完成, 进入第四步
 */
public class SMSPayStep3 extends Activity {

	private EditText mCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_smspay_step3"));
		mCodeEdit = (EditText) findViewById(ResourceUtil.getId(this, "smspay_step3_code"));
		findViewById(ResourceUtil.getId(this, "smspay_step3_btnOK")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String code = mCodeEdit.getText().toString().trim();
				// An empty code is rejected locally, without sending a request.
				if (code.length() == 0) {
					Toast.makeText(SMSPayStep3.this, "请填写验证码", Toast.LENGTH_SHORT).show();
				} else if (checkCode(code)) {
					// A current value of 2 moves from radio_button2 to radio_button3, or calls
					// doStep4 when the host is an SMSPayListActivity.
					SMSPayStep2.nextStep(SMSPayStep3.this, 2);
				} else {
					Toast.makeText(SMSPayStep3.this, "验证码不正确，请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 请求 HTTP_SMS_VERIFICATION_CODE_CHECK_URL: unitId, orderId, payId, smsCode, timeStamp, sign;
	 * 返回 {"retCode":"0000"} 为支付成功
	 */
	private boolean checkCode(String code) {
		Map<String, Object> param = new LinkedHashMap<String, Object>();
		param.put("unitId", Constants.SMS_UNIT_ID);
		param.put("orderId", SMSStatusBean.getOrderId());
		param.put("payId", SMSStatusBean.getCp_orderId());
		param.put("smsCode", code);
		param.put("timeStamp", Utils.getTimeStamp());
		try {
			// signed adds the sign over the five fields in put order; any exception, including an
			// unparsable reply, counts as a wrong code.
			return "0000".equals(new JSONObject(AndroidUtil.sendPost(Constants.HTTP_SMS_VERIFICATION_CODE_CHECK_URL,
					SMSPayStep2.signed(param), 10000)).optString("retCode"));
		} catch (Exception e) {
			return false;
		}
	}
}
