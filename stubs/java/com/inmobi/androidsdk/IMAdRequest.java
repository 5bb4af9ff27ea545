/*
 * Stand-in for the InMobi SDK, which can't be had here: an ad request and its error codes.
 */
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
