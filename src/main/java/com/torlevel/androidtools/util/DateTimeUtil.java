/*
 * Formats dates and the current time into fixed text patterns and checks yyyy-MM-dd strings. All
 * methods share static SimpleDateFormat instances, which use the device's default time zone and
 * locale.
 */
package com.torlevel.androidtools.util;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

	final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	final static SimpleDateFormat sdf_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");

	final static SimpleDateFormat sdf_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	final static SimpleDateFormat sdf_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * time is milliseconds since the epoch, as java.util.Date expects.
	 */
	public static String getFormatTime(long time) {
		return getFormatTime(new Date(time));
	}

	public static String getFormatTime(Date date) {
		return sdf.format(date);
	}
	
	/**
	 * 获取系统当前时间 yyyyMMdd
	 * @return
	 */
	public static String getNow_yyyyMMdd(){
		return sdf_yyyyMMdd.format(new Date());
	}

	/**
	 * 获取系统当前时间 yyyyMMddHHmmss
	 * @return
	 */
	public static String getNow_yyyyMMddHHmmss(){
		return sdf_yyyyMMddHHmmss.format(new Date());
	}
	
	/**
	 * 获取系统当前时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getNow_yyyyMMdd_HH_mm_ss(){
		return sdf.format(new Date());
	}
	
	/**
	 * 检查日期的有效性 yyyy-MM-dd
	 * @param sDate
	 * @return
	 */
	public static boolean isValidDate(String sDate) {
		boolean convertSuccess = false;
		if (sDate != null) {
			try {
				// Checks by round trip: parse, format again, compare. Unpadded text such as
				// "2020-1-5" parses but reformats with leading zeros, and parse ignores trailing
				// characters, so both cases fail the equality and return false.
				convertSuccess = sDate.equals(sdf_yyyy_MM_dd
						.format(sdf_yyyy_MM_dd.parse(sDate)));
			} catch (ParseException e) {
				// Date invalid
			}
		}
		return convertSuccess;
	}
	
	/**
	 * 将Timestamp转换为string的方法
	 * 
	 * @param stamp
	 * @return 当不为空的是否，返回对应时间，否则，返回空
	 */
	public static String castToString(Timestamp stamp) {
		if (stamp == null) {
			return null;
		} else {
			// Timestamp is a Date subclass, so this output is to the second and its nanoseconds
			// are dropped.
			return sdf.format(stamp);
		}
	}
	
}
