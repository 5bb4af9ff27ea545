/*
 * Stand-in for the Millennial Media SDK, which can't be had here: an ad request, plain.
 */
package com.millennialmedia.android;

public class MMRequest {
}
