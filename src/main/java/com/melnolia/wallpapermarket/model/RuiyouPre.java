/*
 * Lazy singleton that stores a few app settings (two ad-network IDs, an app name, a list position
 * and a push date) in the app's default SharedPreferences. Each save method opens a fresh editor,
 * writes one key and commits synchronously, returning whether the write succeeded; each getter
 * reads the same key back with a fixed default.
 */
package com.melnolia.wallpapermarket.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RuiyouPre {
	private Context context;
	private static RuiyouPre instance = null;

	private RuiyouPre(Context context) {
		this.context = context;
	}

	private SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Only the first caller's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static synchronized RuiyouPre getInstance(Context context) {
		if (instance == null) {
			instance = new RuiyouPre(context);
		}
		return instance;
	}

	private SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	public boolean saveStartAppDevid(String data) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString("startappdev", data);
		return editor.commit();
	}

	public boolean saveStartAppID(String data) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString("startappid", data);
		return editor.commit();
	}

	public boolean saveAppName(String data) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString("AppName", data);
		return editor.commit();
	}

	public boolean saveListPosition(int position) {
		SharedPreferences.Editor editor = getEditor();
		// The key is spelled LisPosition; getListPosition must use the same string or reads fall
		// back to 0.
		editor.putInt("LisPosition", position);
		return editor.commit();
	}

	public boolean savePushDate(int date) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt("PushDate", date);
		return editor.commit();
	}

	public String getStartappDevID() {
		return getSharedPreferences().getString("startappdev", "YOUR_STARTAPP_DEV_ID");
	}

	public String getStartappID() {
		return getSharedPreferences().getString("startappid", "YOUR_STARTAPP_APP_ID");
	}

	public String getAppName() {
		return getSharedPreferences().getString("AppName", "Galaxy Font");
	}

	public int getListPosition() {
		return getSharedPreferences().getInt("LisPosition", 0);
	}

	public int getPushDate() {
		// Defaults to 1, so NotifyService's first screen-on check differs from it unless
		// ManagerUtil.getDate() also returns 1.
		return getSharedPreferences().getInt("PushDate", 1);
	}
}
