package com.lorlatia.lgsdk;

public final class R {
	
	/**
	 * 字符串
	 *
	 */
	public static final class string {
		/**
		 * 应用名
		 */
		public static final int app_name = 2131165218;
	}
}
