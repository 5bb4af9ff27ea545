/*
 * Loads the native library "datacenter" when the class initializes, then exposes one native method
 * that returns a string.
 */
package com.nordelor.font.pack;

public class DataCenter {
	static {
		System.loadLibrary("datacenter");
	}

	public native static String getFileString();
}
