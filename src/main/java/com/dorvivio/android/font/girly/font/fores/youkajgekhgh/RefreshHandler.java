/*
 * Keeps an MMAdView refreshing on the main looper. onResume arms one delayed run, each run asks
 * for an ad and re-arms itself, and onPause cancels the pending run, so the cycle lives only
 * between those two calls.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import android.os.Handler;
import android.os.Looper;

import com.millennialmedia.android.MMAdView;

/**
 * Asks the MM banner for a new ad at a fixed interval while the screen is resumed.
 */
public class RefreshHandler extends Handler implements Runnable {
	public static final long REFRESH_INTERVAL = 30 * 1000;

	private MMAdView adView;

	public RefreshHandler(MMAdView adView) {
		super(Looper.getMainLooper());
		this.adView = adView;
	}

	public void onResume() {
		// Removing first stops a second onResume from starting a parallel cycle.
		removeCallbacks(this);
		postDelayed(this, REFRESH_INTERVAL);
	}

	public void onPause() {
		removeCallbacks(this);
	}

	@Override
	public void run() {
		adView.getAd();
		postDelayed(this, REFRESH_INTERVAL);
	}
}
