/*
 * Holds a latitude and longitude pair as two public strings, with no parsing or range checks.
 */
package com.torlevel.androidtools.login.bean;

public class LatitudeAndLongitude {
	public String lat;//纬度参
	
	public String lon;//经度参
}
