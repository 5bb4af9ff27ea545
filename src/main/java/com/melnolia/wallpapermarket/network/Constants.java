/*
 * Server address and HTTP timeouts for the network layer. URL is not final, so callers may
 * reassign it; both timeouts are 30,000 milliseconds.
 */
package com.melnolia.wallpapermarket.network;

public class Constants {
	public static String URL = "https://market-host.example/wallpaperMarket/PushServlet?action=";
	public static final String ChinaURL = "https://market-host.example/wallpaperMarket/PushServlet?action=";
	public static final String ENURL = "https://market-host.example/wallpaperMarket/PushServlet?action=";
	public static final int HTTP_CONNECT_TIMEOUT = 1000 * 30;
	public static final int HTTP_READ_TIMEOUT = 1000 * 30;
}
