/*
 * Stand-in for the Millennial Media SDK, which can't be had here: an interstitial whose fetch
 * never completes, since there is no network to load an ad from.
 */
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
	}

	public void setMMRequest(MMRequest request) {
	}

	/**
	 * Drops the listener here; Millennial Media reports fetch results to it.
	 */
	public void setListener(RequestListener listener) {
	}

	public void fetch() {
	}

	public boolean display() {
		return false;
	}
}
