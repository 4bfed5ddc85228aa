package com.torlevel.androidtools.util;

/**
 * 支付结果通知游戏发货; 实现类名写在配置 constants.notify 中, 需有公开的无参构造
 */
public interface PayNotify {

	/**
	 * @param state "1" 支付成功, "0" 失败
	 * @param goodsName 道具名
	 * @param price 金额(分)
	 */
	void notify(String state, String goodsName, String price);
}
