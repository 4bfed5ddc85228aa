/*
 * Single static slot for the SDK instance; init always builds an SdkWeiXin and replaces any
 * earlier instance.
 */
package com.lorlatia.lgsdk.base;

import android.app.Activity;

import com.lorlatia.lgsdk.SdkWeiXin;

/**
 * Holds the channel SDK of the running activity. init creates it at once, so props can be set on
 * getInst() before lgInit.
 */
public class SdkMgr {
	private static SdkBase inst;

	public static void init(Activity ctx) {
		inst = new SdkWeiXin(ctx);
	}

	public static SdkBase getInst() {
		return inst;
	}

	public static void destroyInst() {
		// After this call, getInst returns null until init runs again.
		inst = null;
	}
}
