/*
 * Routes a PayNotify result to the game's pay listener, choosing success or failure from the state
 * string alone.
 */
package com.torlevel.androidtools.util;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.bean.SMSStatusBean;

/**
 * 配置(constants.notify)使用的发货通知: 把结果交给游戏的支付回调 LoginImpl.onPayListener,
 * "1" 为支付成功(当前订单号), 其他为失败
 */
public class PayListenerNotify implements PayNotify {

	@Override
	public void notify(String state, String goodsName, String price) {
		if ("1".equals(state)) {
			// goodsName and price are ignored. The order id comes from SMSStatusBean's static
			// state, and LoginImpl.onPayListener must already be assigned when this runs.
			LoginImpl.onPayListener.onPaySuccess(SMSStatusBean.getOrderId());
		} else {
			// Any state other than exactly "1", including null, counts as failure.
			LoginImpl.onPayListener.onPayFailed();
		}
	}
}
