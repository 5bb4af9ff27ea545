/*
 * Stand-in for the InMobi SDK, which can't be had here: a banner placed in a layout. With no
 * network every request fails, and the failure reaches the listener on the main thread.
 */
package com.inmobi.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class IMAdView extends View {
	private IMAdListener listener;

	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Never calls onAdRequestCompleted, unlike InMobi, where a loaded ad reports success.
	 */
	public void loadNewAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.NETWORK_ERROR);
				}
			}
		});
	}
}
