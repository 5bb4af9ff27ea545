/*
 * Plain data holder for a push configuration: a market sign, an interval, a title, a software
 * name, an on/off switch, a push time string and a list of PushModel entries. NotifyService fills
 * it from stored JSON through ManagerUtil.JsonToObject and reads the switch, time, title and
 * interval from it.
 */
package com.melnolia.wallpapermarket.model;

import java.util.List;

public class PushMessage {
	private String pushMarketSign;
	/**
	 * Read as the first delay, in milliseconds, for NotifyService's timer when Const.ISFIRSTRUN is
	 * set.
	 */
	private int pushInterval;
	private String pushTitle;
	private String pushSoftName;
	/**
	 * NotifyService treats only the value 1 as on; any other value suppresses the timed push.
	 */
	private int pushSwitch;
	private String pushTime;
	private List<PushModel> wallpaperModelList;

	public String getPushMarketSign() {
		return pushMarketSign;
	}

	public void setPushMarketSign(String pushMarketSign) {
		this.pushMarketSign = pushMarketSign;
	}

	public int getPushInterval() {
		return pushInterval;
	}

	public void setPushInterval(int pushInterval) {
		this.pushInterval = pushInterval;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushSoftName() {
		return pushSoftName;
	}

	public void setPushSoftName(String pushSoftName) {
		this.pushSoftName = pushSoftName;
	}

	public int getPushSwitch() {
		return pushSwitch;
	}

	public void setPushSwitch(int pushSwitch) {
		this.pushSwitch = pushSwitch;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public List<PushModel> getWallpaperModelList() {
		return wallpaperModelList;
	}

	public void setWallpaperModelList(List<PushModel> wallpaperModelList) {
		this.wallpaperModelList = wallpaperModelList;
	}

	@Override
	public String toString() {
		return "PushMessage [pushMarketSign=" + pushMarketSign
				+ ", pushSoftName=" + pushSoftName + ", pushSwitch="
				+ pushSwitch + ", pushTime=" + pushTime
				+ ", wallpaperModelList=" + wallpaperModelList + "]";
	}
}
