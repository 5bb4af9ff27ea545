/*
 * Stand-in for the Millennial Media SDK, which can't be had here: a banner placed in a layout
 * that stays empty, since there is no network to load an ad from.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View implements MMAd {
	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMMRequest(MMRequest request) {
	}

	public void getAd() {
	}
}
