/*
 * Stand-in for the PostCall ad SDK, which can't be had here: it shows nothing.
 */
package net.mz.callflakessdk.core;

import android.content.Context;

public class PostCallManager {
	public static void init(Context context, String devId, String appId) {
	}
}
