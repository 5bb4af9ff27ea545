/*
 * Stand-in for the Millennial Media SDK, which can't be had here: an ad that can be shown.
 */
package com.millennialmedia.android;

public interface MMAd {
}
