/*
 * Shared constants and globals: preference names, push timing, download folder, density and
 * first-run flag.
 */
package com.melnolia.wallpapermarket.util;

import android.os.Environment;

/**
 * 静态变量
 * 
 * 
 */
public class Const {
	public static final String PREFERENCES_NAME = "com.melnolia.wallpapermarket";
	public static final String PREFERENCES_KEY_ISFIRSTRUN = "isFirstRun";
	public static final String PREFERENCES_KEY_PUSHMSG = "pushMsg";
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	public static final long PUSH_UPDATETIME = 24 * 3600 * 1000;
	public static final long PUSH_DELAY = 0;

	public static float DENSITY = 0;
	/**
	 * Built once when the class loads, so the path stays fixed for the process.
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/wallpaperMarket_WSCL/";
	public static boolean ISFIRSTRUN = false;
}
