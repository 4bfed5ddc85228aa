/*
 * Hex-encodes the MD5 digest of a string, for use in request signatures.
 */
package com.torlevel.androidtools.util;

import java.security.MessageDigest;

/**
 * 签名工具
 */
public class EncryptUtil {

	/**
	 * @return 文本(UTF-8)的 MD5, 32 位小写十六进制
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so %02x prints
				// "ff". The zero pad turns 10 into "0a", which keeps every digest at 16 × 2 = 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
