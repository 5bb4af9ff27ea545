/*
 * Stand-in for the AdMob SDK (com.google.ads), which can't be had here: a banner that stays
 * empty, since there is no network to load an ad from.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * Ignores adSize and adUnitId, which in AdMob set the banner size and the ad unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
