/*
 * Final step of the SMS payment wizard: it shows the order id and amount, and on OK reports
 * success for that order to LoginImpl.onPayListener, then closes the wizard.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.SMSStatusBean;

/**
 * 短信支付第四步: 支付成功, 确定后告知游戏并关闭向导
 */
public class SMSPayStep4 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_smspay_step4"));
		TextView result = (TextView) findViewById(ResourceUtil.getId(this, "smspay_step4_result"));
		result.setText(getString(ResourceUtil.getStringId(this, "jy_sms_pay_success"), SMSStatusBean.getOrderId(),
				Utils.convertFenToYuan(String.valueOf(SMSStatusBean.getOrderAmount()))));
		findViewById(ResourceUtil.getId(this, "smspay_step4_btnOK")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoginImpl.onPayListener.onPaySuccess(SMSStatusBean.getOrderId());
				// Finishing the parent closes the host activity and every step with it, so this
				// activity must run inside a host.
				getParent().finish();
			}
		});
	}
}
