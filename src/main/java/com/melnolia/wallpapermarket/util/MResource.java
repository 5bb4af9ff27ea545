/*
 * Resolves resources by name and type against the calling context's package. Also reads the stored
 * push-list JSON from SharedPreferences into a PushMessage.
 */
package com.melnolia.wallpapermarket.util;

import android.content.Context;

import com.melnolia.wallpapermarket.model.PushMessage;

/**
 * Looks up the host app's resources by name, so the SDK carries no R class of its own.
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		// getIdentifier returns 0 when no such resource exists, so callers get 0 rather than an
		// exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The stored push list, or null when none is stored. */
	public static PushMessage getPushMessage(Context context) {
		String json = context.getSharedPreferences(Const.PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(Const.PREFERENCES_KEY_PUSHMSG, null);
		return (PushMessage) ManagerUtil.JsonToObject(json, PushMessage.class);
	}
}
