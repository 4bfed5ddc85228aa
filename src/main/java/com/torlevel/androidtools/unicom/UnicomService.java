/*
 * Records the current SMSStatusBean order as a china_unicom payment through
 * AndroidUtil.savePaymentLog and returns the server's trimmed reply.
 */
package com.torlevel.androidtools.unicom;

import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.bean.SMSStatusBean;

/**
 * 联通话费支付的订单记录
 */
public class UnicomService {

	/**
	 * 以支付方式 "china_unicom" 记录当前订单, 返回 "0" 为成功
	 */
	public static String recordOrderInfo() {
		return AndroidUtil.savePaymentLog(SMSStatusBean.getOrderId(), String.valueOf(SMSStatusBean.getOrderAmount()),
				SMSStatusBean.getSubject(), SMSStatusBean.getBody(), "china_unicom");
	}
}
