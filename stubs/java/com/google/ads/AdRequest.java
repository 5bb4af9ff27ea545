/*
 * Stand-in for the AdMob SDK (com.google.ads), which can't be had here: an ad request, plain.
 */
package com.google.ads;

public class AdRequest {
}
