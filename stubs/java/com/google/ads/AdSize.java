/*
 * Stand-in for the AdMob SDK (com.google.ads), which can't be had here: the banner size.
 */
package com.google.ads;

public class AdSize {
	/**
	 * Has no width or height here, unlike AdMob, whose BANNER is 320x50.
	 */
	public static final AdSize BANNER = new AdSize();
}
