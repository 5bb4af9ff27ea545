/*
 * Stand-in for the Umeng analytics SDK, which can't be had here. Nothing is reported; the online
 * parameters come from the Java system properties umeng.<key>, "" when unset.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * Fetches nothing, unlike Umeng, which downloads the online parameters here.
	 */
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng." + key, "");
	}
}
