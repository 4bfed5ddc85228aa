/*
 * Holds the "androidtools" object of settings.json as Gson fills it: game constants, billing
 * settings for each carrier, and server URLs keyed by the name of a Constants field.
 */
package com.torlevel.androidtools.config;

import java.util.Map;

/**
 * settings.json 中 "androidtools" 的内容
 */
public class Globe {

	private ConstantsConfig constants;
	private China_unicom china_unicom;
	private China_mobile china_mobile;
	private Map<String, String> urls;

	public ConstantsConfig getConstants() { return constants; }
	public China_unicom getChina_unicom() { return china_unicom; }
	public China_mobile getChina_mobile() { return china_mobile; }
	public Map<String, String> getUrls() { return urls; }
}
