/*
 * Describes one wallpaper entry offered by a push: package and APK names, display name and
 * description, and URLs for its icon and download. WallpaperItemAdapter shows the icon URL, name
 * and description in each list row; the other fields are only stored and returned here.
 */
package com.melnolia.wallpapermarket.model;

public class PushModel {
	private String wallpaperPackageName;
	private String wallpaperApkName;
	private String wallpaperIconURL;
	private String wallpaperName;
	private String wallpaperDesc;
	/**
	 * Kept as an opaque string; nothing here checks that it is a well-formed URL.
	 */
	private String wallpaperDownloadURL;

	public String getWallpaperPackageName() {
		return wallpaperPackageName;
	}

	public void setWallpaperPackageName(String pkgname) {
		this.wallpaperPackageName = pkgname;
	}

	public String getWallpaperApkName() {
		return wallpaperApkName;
	}

	public void setWallpaperApkName(String wallpaperApkName) {
		this.wallpaperApkName = wallpaperApkName;
	}

	public String getWallpaperIconURL() {
		return wallpaperIconURL;
	}

	public void setWallpaperIconURL(String wallpaperIconURL) {
		this.wallpaperIconURL = wallpaperIconURL;
	}

	public String getWallpaperName() {
		return wallpaperName;
	}

	public void setWallpaperName(String wallpaperName) {
		this.wallpaperName = wallpaperName;
	}

	public String getWallpaperDesc() {
		return wallpaperDesc;
	}

	public void setWallpaperDesc(String wallpaperDesc) {
		this.wallpaperDesc = wallpaperDesc;
	}

	public String getWallpaperDownloadURL() {
		return wallpaperDownloadURL;
	}

	public void setWallpaperDownloadURL(String wallpaperDownloadURL) {
		this.wallpaperDownloadURL = wallpaperDownloadURL;
	}

	/**
	 * The text starts with WallpaperModel rather than the class name, so log lines for this class
	 * read that way.
	 */
	@Override
	public String toString() {
		return "WallpaperModel [wallpaperPackageName=" + wallpaperPackageName
				+ ", wallpaperApkName=" + wallpaperApkName
				+ ", wallpaperIconURL=" + wallpaperIconURL
				+ ", wallpaperName=" + wallpaperName + ", wallpaperDesc="
				+ wallpaperDesc + ", wallpaperDownloadURL="
				+ wallpaperDownloadURL + "]";
	}
}
