/*
 * Stand-in for the TapContext ad SDK, which can't be had here: it shows nothing.
 */
package com.tapcontext;

import android.content.Context;

public class TapContextSDK {
	public TapContextSDK(Context context) {
	}

	public void initialize() {
	}

	public void showAd() {
	}
}
