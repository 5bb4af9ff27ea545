/*
 * Static helpers for the push and recommended-app flows: Gson decoding, status-bar notifications,
 * a three-button AlertDialog, and launching another app by package. The notifications open either
 * a given PendingIntent or this app's launcher activity. File helpers work under
 * Const.DOWNLOAD_PATH: they create it, search it recursively, rename within it and hand an APK to
 * the package installer. Other helpers read the clock and the screen density. The class keeps no
 * state; only getDisplayInfo writes anything shared, namely Const.DENSITY.
 */
package com.melnolia.wallpapermarket.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerUtil {
	/**
	 * 将Json转换为Object
	 * 
	 * @param json
	 * @param classz
	 * @return Object
	 */
	public static Object JsonToObject(String json, Class<?> classz) {
		// Gson returns null for a null or empty json string, which is how MResource.getPushMessage
		// reports that nothing is stored.
		return new Gson().fromJson(json, classz);
	}

	public static int checkNetWorkInfo(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获得网络状态管理器
		NetworkInfo info = connMgr.getActiveNetworkInfo();// 当前可用的网络
		if (info != null) {// 判断网络是否已经链接
			if (info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				}
			}
		}
		return 1;
	}

	/**
	 * Shows notification id 1 with the push_icon drawable, uses notifyName as both ticker and
	 * title, and runs pi on tap. A later call with the same id replaces the earlier notification,
	 * and FLAG_AUTO_CANCEL clears it once tapped.
	 */
	public static void showNotification(Context context, String notifyName, PendingIntent pi) {
		// 获取NotificationManager实例
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		int icon = MResource.getIdByName(context, "drawable", "push_icon");
		CharSequence tickerText = notifyName;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		// 设置是否自动删除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 设置通知声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 设置震动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 状态栏设置灯光的颜色和频率
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		CharSequence contentTitle = notifyName;
		CharSequence contentText = "Get new fonts here";
		notification.setLatestEventInfo(context, contentTitle, contentText, pi);
		// 发出消息通知
		mNotificationManager.notify(1, notification);
	}

	/**
	 * 一重状态栏提示
	 * 
	 * @param context
	 */
	public static void showNotification(Context context) {
		// 获取NotificationManager实例
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		int icon = MResource.getIdByName(context, "drawable", "icon");
		// This notification uses id 2, so it sits beside the push notification of id 1 rather than
		// replacing it. Its tap relaunches this app's launcher activity, found the same way
		// openApp finds one.
		CharSequence tickerText = "Replace your font today?";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		// 设置是否自动删除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 设置通知声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 设置震动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 状态栏设置灯光的颜色和频率
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		CharSequence contentTitle = tickerText;
		// 获得PackageManager
		final PackageManager mPackageManager = context.getPackageManager();
		final Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		String packageName = context.getPackageName();
		resolveIntent.setPackage(packageName);
		final List<ResolveInfo> apps = mPackageManager.queryIntentActivities(resolveIntent, 0);
		// Needs at least one launcher activity in this package, because on an empty list next()
		// throws NoSuchElementException.
		final ResolveInfo ri = apps.iterator().next();
		final String className = ri.activityInfo.name;
		Intent actionIntent = new Intent(Intent.ACTION_MAIN);
		actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(context.getPackageName(), className);
		actionIntent.setComponent(cn);
		// With request code 0 and flags 0, repeated calls get the same PendingIntent for this
		// equal intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, actionIntent, 0);
		// The title is the app_name string and the body is the ticker text. If app_name is
		// missing, getIdByName gives 0 and getString throws.
		notification.setLatestEventInfo(context, context.getString(MResource.getIdByName(context, "string", "app_name")), contentTitle, contentIntent);
		// 发出消息通知
		mNotificationManager.notify(2, notification);
	}

	/**
	 * By position, btn1Name is the positive button, neutralName the neutral one and okName the
	 * negative one. Each listener belongs to the name just before it.
	 */
	public static Dialog createNormalDialog(Context ctx, String title, String message, String btn1Name, DialogInterface.OnClickListener btn1Click, String neutralName, DialogInterface.OnClickListener btn2Click, String okName, DialogInterface.OnClickListener okClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		// message
		message = "\n\t\t" + message + "\n";
		builder.setMessage(message);
		/* set button of positive */
		builder.setPositiveButton(btn1Name, btn1Click);
		/* set button of neture */
		builder.setNeutralButton(neutralName, btn2Click);
		/* set button of negative */
		builder.setNegativeButton(okName, okClick);
		return builder.create();
	}

	/**
	 * 初始化文件夹
	 * 
	 */
	public static void initFile() {
		File file = new File(Const.DOWNLOAD_PATH);
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean SDExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 查找文件
	 * 
	 * @param baseDirName
	 *            查找的文件夹路径
	 * @param targetFileName
	 *            需要查找的文件名
	 * @return
	 */
	public static boolean findFiles(String baseDirName, String targetFileName) {
		// Makes sure the download folder exists on every call, each recursive call included.
		initFile();
		File baseDir = new File(baseDirName); // 创建一个File对象
		if (baseDir.isDirectory()) { // 检查文件路径是否为一个文件夹
			// Entries are visited in list order. A file is compared by exact name and a folder is
			// searched recursively, and the first match returns true all the way up.
			String[] filelist = baseDir.list();
			for (int i = 0; i < filelist.length; i++) {
				File readfile = new File(baseDirName + "/" + filelist[i]);
				if (!readfile.isDirectory()) {
					if (targetFileName.equals(readfile.getName())) {
						return true;
					}
				} else {
					if (findFiles(baseDirName + "/" + filelist[i], targetFileName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 安装apk文件
	 * 
	 * @param context
	 * @param apkName
	 */
	public static void installedAPK(Context context, String apkName) {
		// apkName is relative to Const.DOWNLOAD_PATH, and nothing happens when that file is
		// missing.
		String fileName = Const.DOWNLOAD_PATH + File.separator + apkName;
		if (new File(fileName).exists()) {
			// 通过Intent安装APK文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context start the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 根据应用的包名来打开应用(从一下载的应用)
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void openApp(Context context, String packageName) {
		// 获得PackageManager
		final PackageManager mPackageManager = context.getPackageManager();
		final Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageName);
		final List<ResolveInfo> apps = mPackageManager.queryIntentActivities(resolveIntent, 0);
		// A package that is not installed, or has no launcher activity, gets a toast instead.
		if (apps.size() > 0) {
			final ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				final String className = ri.activityInfo.name;
				Intent actionIntent = new Intent(Intent.ACTION_MAIN);
				actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, className);
				actionIntent.setComponent(cn);
				context.startActivity(actionIntent);
			}
		} else {
			Toast.makeText(context, "apk文件打开出错，请稍后重试！", 1500).show();
		}
	}

	/**
	 * 返回下载文件的名称
	 * 
	 * @return
	 */
	public static String downloadFromURL(String loadName) {
		return "oschina-1.7.6.3.apk";
	}

	/**
	 * 修改本地的文件名称
	 * 
	 * @param oldName
	 * @param newName
	 * @return
	 */
	public static boolean renameFile(String oldName, String newName) {
		// Renames only when the old file exists and the new name is free, so it never overwrites.
		// A false result also covers a renameTo that fails.
		boolean rename = false;
		File oldFile = new File(Const.DOWNLOAD_PATH + File.separator + oldName);
		File newFile = new File(Const.DOWNLOAD_PATH + File.separator + newName);
		if (oldFile.exists() && !newFile.exists()) {
			rename = oldFile.renameTo(newFile);
		}
		return rename;
	}

	/**
	 * 获取系统的时间
	 * 
	 * @return
	 */
	public static String getTime() {
		Date date = new Date();
		// The hour is not padded but minutes are: 9:05 gives "9:05" and 14:30 gives "14:30". Both
		// come from the Date getters in local time.
		String hour = date.getHours() + "";
		String minute = "";
		if ((date.getMinutes() + "").length() == 1) {
			minute = "0" + date.getMinutes();
		} else {
			minute = date.getMinutes() + "";
		}
		return hour + ":" + minute;
	}

	public static int getDate() {
		Calendar calendar = Calendar.getInstance();
		// Returns the day of the month, 1 to 31, in the default time zone.
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取分辨率密度
	 * 
	 * @param context
	 */
	public static void getDisplayInfo(Context context) {
		// Later reads of Const.DENSITY depend on this call having run first.
		Const.DENSITY = context.getResources().getDisplayMetrics().density;
	}
}
