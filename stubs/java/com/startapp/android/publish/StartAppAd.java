/*
 * Stand-in for the StartApp ad SDK, which can't be had here: interstitials that never load,
 * since there is no network to load them from.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public enum AdMode {
		AUTOMATIC
	}

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String devId, String appId) {
	}

	public boolean showAd() {
		return false;
	}

	public void loadAd(AdMode adMode) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Shows no exit ad, unlike StartApp's onBackPressed.
	 */
	public void onBackPressed() {
	}
}
