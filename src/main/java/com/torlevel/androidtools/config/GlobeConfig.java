/*
 * Loads the "androidtools" object from assets/settings.json once per process, keeps it as a Globe,
 * and copies the game constants and server URLs into static fields of Constants, where later code
 * reads them. getInstance must run before any code reads those Constants fields. Any read or parse
 * failure aborts construction with IllegalStateException and leaves instance null, so the next
 * getInstance call tries again.
 */
package com.torlevel.androidtools.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlevel.androidtools.util.Constants;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * SDK 配置(单例): 读取 assets/settings.json 中 "androidtools" 一项,
 * 并把其中的游戏信息与服务器地址写入 util.Constants
 */
public class GlobeConfig {

	private static GlobeConfig instance;

	private Globe globe;

	private GlobeConfig(Context context) {
		try {
			InputStream in = context.getAssets().open("settings.json");
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
			in.close();
			globe = new Gson().fromJson(root.get("androidtools"), Globe.class);
		} catch (Exception e) {
			throw new IllegalStateException("settings.json: androidtools", e);
		}
		ConstantsConfig c = globe.getConstants();
		// Copied into static fields so that code reading Constants needs no Context; they are
		// written once, on the first successful getInstance.
		Constants.Game_Name = c.getGame_name();
		Constants.Service_Phone = c.getService_phone();
		Constants.SIGN_SALT = c.getSign_salt();
		Constants.SMS_UNIT_ID = c.getSms_unit_id();
		Constants.SMS_SIGN_KEY = c.getSms_sign_key();
		// 服务器地址: urls 的键即 Constants 的字段名
		for (Map.Entry<String, String> url : globe.getUrls().entrySet()) {
			try {
				// Each key must be the name of a public static String field of Constants, such as
				// "LOGIN_URL"; an unknown key or a field of another type throws and aborts the
				// whole load.
				Constants.class.getField(url.getKey()).set(null, url.getValue());
			} catch (Exception e) {
				throw new IllegalStateException("settings.json: androidtools.urls." + url.getKey(), e);
			}
		}
	}

	public static synchronized GlobeConfig getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold on to the Activity it
			// was called from.
			instance = new GlobeConfig(context.getApplicationContext());
		}
		return instance;
	}

	public Globe getGlobe() {
		return globe;
	}
}
