package com.lorlatia.lgsdk.base.utils;

// http queue callback
public interface HTTPCallback {
	/**
	 * Gets the response body, or an empty string if no response arrived.
	 */
	void processResult(String result);
}
