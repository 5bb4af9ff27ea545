/*
 * Stand-in for the Millennial Media SDK, which can't be had here: what an ad request reports.
 */
package com.millennialmedia.android;

public interface RequestListener {
	void requestCompleted(MMAd mmAd);

	class RequestListenerImpl implements RequestListener {
		@Override
		public void requestCompleted(MMAd mmAd) {
		}
	}
}
