/*
 * Delegates to EncryptUtil.getMD5, so the SMS gateway signature is the same digest that the rest
 * of the signing code produces.
 */
package com.torlevel.androidtools.util;

/**
 * 短信支付网关的签名: 签名串(含 key)的 MD5
 */
public class MD5Utility {

	public static String md5Appkey(String text) {
		return EncryptUtil.getMD5(text);
	}
}
