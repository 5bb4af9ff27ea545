/*
 * Stand-in for the InMobi SDK, which can't be had here: what a banner reports.
 */
package com.inmobi.androidsdk;

public interface IMAdListener {
	void onShowAdScreen(IMAdView adView);

	void onLeaveApplication(IMAdView adView);

	void onDismissAdScreen(IMAdView adView);

	void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);

	void onAdRequestCompleted(IMAdView adView);
}
