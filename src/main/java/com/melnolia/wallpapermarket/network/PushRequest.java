/*
 * Carries a market ID and an app name set through the setters, and Gson turns them into a JSON
 * object keyed by the two field names.
 */
package com.melnolia.wallpapermarket.network;

import com.google.gson.Gson;

/**
 * What the app tells the push server when it asks for its list.
 */
public class PushRequest {
	private String marketID;
	private String appName;

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
