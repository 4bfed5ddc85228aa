/*
 * Small helpers for the payment flow: a check that an app is installed, fen-to-yuan text, a
 * request timestamp and the local IPv4 address.
 */
package com.torlevel.androidtools.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

	/**
	 * 是否安装了该包名的应用
	 */
	public static boolean isAppAvilible(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package data; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 分转元: "1500" 为 "15", "150" 为 "1.5"
	 */
	public static String convertFenToYuan(String fen) {
		// new BigDecimal throws NumberFormatException on non-numeric text. toPlainString matters
		// because "1000" becomes 10.00, strips to 1E+1, and prints as "10" rather than "1E+1".
		return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	public static String changeF2Y(long fen) {
		// Goes through the string form so that long and string inputs share one conversion, e.g. 5
		// gives "0.05".
		return convertFenToYuan(String.valueOf(fen));
	}

	/**
	 * 请求时间戳 yyyyMMddHHmmss
	 */
	public static String getTimeStamp() {
		return DateTimeUtil.getNow_yyyyMMddHHmmss();
	}

	/**
	 * 本机第一个非回环 IPv4 地址, 没有时为 ""
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Skips loopback and IPv6 addresses. The first match in interface enumeration
					// order wins, so with several networks the result depends on that order.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// 无网卡信息
		}
		// Reached when no address qualifies or when listing the interfaces throws.
		return "";
	}
}
