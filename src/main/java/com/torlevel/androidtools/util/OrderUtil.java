/*
 * Builds order ids from the current time plus a random numeric suffix.
 */
package com.torlevel.androidtools.util;

import java.util.Random;

/**
 * 订单号
 */
public class OrderUtil {

	private static final Random random = new Random();

	/**
	 * @return 20 位订单号: yyyyMMddHHmmss + 6 位随机数
	 */
	public static String getOrderId_20() {
		// %06d zero-pads the draw, so 42 becomes "000042" and the id is always 14 + 6 = 20 digits.
		return DateTimeUtil.getNow_yyyyMMddHHmmss() + String.format("%06d", random.nextInt(1000000));
	}
}
