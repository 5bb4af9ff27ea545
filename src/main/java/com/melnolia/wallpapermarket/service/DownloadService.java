/*
 * Downloads APK files in the background, shows progress in the status bar and hands finished files
 * to ManagerUtil for install. downNewFile posts a first notification and queues downFile on a
 * five-thread pool; the worker streams the response into a .tmp file under Const.DOWNLOAD_PATH and
 * reports to MyHandler with code 3 for progress, 2 for completion and 4 for failure. All state is
 * static and shared by every download, and onCreate must run first because it sets the manager,
 * handler and context the static methods use.
 */
package com.melnolia.wallpapermarket.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.commons.io.IOUtils;

public class DownloadService extends Service {
	/**
	 * A single Notification object shared by all downloads; each update reposts it under the
	 * download's own notification id.
	 */
	private static Notification notification;
	private static NotificationManager nm;
	private static boolean cancelUpdate = false;
	private static MyHandler myHandler;
	public static Context context;
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(5);
	/**
	 * Maps notification id to the last percent reported; an entry means that id is downloading,
	 * and it is removed on completion or failure.
	 */
	public static Map<Integer, Integer> download = Collections
			.synchronizedMap(new HashMap<Integer, Integer>());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets the shared statics once; the handler is bound to the looper of the thread running
		// onCreate, the main thread for a service, so toasts and notification updates run there.
		if (nm == null || myHandler == null || context == null) {
			nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			myHandler = new MyHandler(Looper.myLooper(), this);
			context = this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static void downNewFile(String url, int notificationId,
			String apkName, String appName) {
		// A request whose id is already in the map is ignored, so repeated taps start only one
		// download.
		if (!download.containsKey(notificationId)) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = "\"" + appName + "\""
					+ "Start The Download";
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags = Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_NO_CLEAR;
			notification.setLatestEventInfo(context, "\"" + appName + "\""
					+ "Downloading", "0%", null);
			// Seeded with 0 before the worker starts because the progress loop reads it with
			// download.get and unboxes it.
			download.put(notificationId, 0);
			nm.notify(notificationId, notification);
			downFile(url, notificationId, apkName, appName);
		}
	}

	public static void downGooglePlayFile(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	private static void downFile(final String url, final int notificationId,
			final String apkName, final String appName) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				File tempFile = null;
				HttpClient client = new DefaultHttpClient();
				InputStream is = null;
				BufferedOutputStream bos = null;
				try {
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException(response.getStatusLine().toString());
					}
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						File rootFile = new File(Const.DOWNLOAD_PATH);

						if (!rootFile.exists() && !rootFile.isDirectory()) {
							rootFile.mkdir();
						}

						tempFile = new File(Const.DOWNLOAD_PATH, apkName
								+ ".tmp"); // 文件名需要正确

						// Both the .tmp name and the final .apk name must resolve inside the
						// download folder, since the handler later renames one to the other;
						// tempFile is cleared before throwing so the catch block does not delete a
						// file outside the folder.
						if (!isInDownloadFolder(apkName + ".tmp")
								|| !isInDownloadFolder(apkName + ".apk")) {
							File outside = tempFile;
							tempFile = null;
							throw new IOException("Invalid file name: "
									+ outside.getName());
						}

						if (tempFile.exists()) {
							tempFile.delete();
						}
						tempFile.createNewFile();
						// 以读出流作为参数创建一个带有缓冲的输入流
						BufferedInputStream bis = new BufferedInputStream(is);
						// 创建一个新的写入流，将读取到的数据写入到文件中
						FileOutputStream fos = new FileOutputStream(tempFile);
						// 以写入流作为参数创建一个带有缓冲的写入流
						bos = new BufferedOutputStream(fos);
						int read;
						long count = 0;
						int percent = 0;
						byte[] buffer = new byte[1024];
						while ((read = bis.read(buffer)) != -1 && !cancelUpdate) {
							bos.write(buffer, 0, read);
							count += read;
							// Example: with length 102400 and count 51200 this is 50; a message
							// goes out only when it exceeds the last reported value by at least
							// one, so a 1,000,000-byte file read in 1024-byte chunks posts about
							// once every ten reads.
							percent = (int) (((double) count / length) * 100);
							if (percent - download.get(notificationId) >= 1) {
								download.put(notificationId, percent);
								Message message = myHandler.obtainMessage(3,
										percent);
								Bundle bundle = new Bundle();
								bundle.putString("apkName", apkName);
								bundle.putString("appName", appName);
								message.setData(bundle);
								message.arg1 = notificationId;
								myHandler.sendMessage(message);
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}
					// The handler renames using apkName from the bundle, not the File passed as
					// obj.
					if (!cancelUpdate) {
						Message message = myHandler
								.obtainMessage(2, tempFile);
						message.arg1 = notificationId;
						Bundle bundle = new Bundle();
						bundle.putString("apkName", apkName);
						bundle.putString("appName", appName);
						message.setData(bundle);
						myHandler.sendMessage(message);
					} else {
						tempFile.delete();
					}
				} catch (ClientProtocolException e) {
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
					}
					Message message = myHandler.obtainMessage(
							4,
							"\"" + appName + "\""
									+ "Download failed: network exception!");
					message.arg1 = notificationId;
					myHandler.sendMessage(message);
				} catch (IOException e) {
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
					}
					Message message = myHandler
							.obtainMessage(4, "\"" + appName + "\""
									+ "Download failed: file tranfer exception");
					message.arg1 = notificationId;
					myHandler.sendMessage(message);
				} catch (Exception e) {
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
					}
					Message message = myHandler.obtainMessage(
							4,
							"\"" + appName + "\"" + "Download Failed,"
									+ e.getMessage());
					message.arg1 = notificationId;
					myHandler.sendMessage(message);
				} finally {
					// On the success path the streams are already closed, which closeQuietly
					// tolerates; each download builds its own client, so its connection manager is
					// shut down here.
					IOUtils.closeQuietly(bos);
					IOUtils.closeQuietly(is);
					client.getConnectionManager().shutdown();
				}
			}
		});
	}

	/**
	 * Resolves the folder and the candidate file to canonical paths and requires the file path to
	 * start with the folder path plus a separator; a name with ../ segments canonicalizes outside
	 * the folder and fails.
	 */
	private static boolean isInDownloadFolder(String fileName)
			throws IOException {
		String base = new File(Const.DOWNLOAD_PATH, ".").getCanonicalPath();
		String path = new File(Const.DOWNLOAD_PATH, fileName)
				.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.startsWith(prefix);
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				// Completion: renames .tmp to .apk, posts 100%, drops the map entry, cancels the
				// notification and asks ManagerUtil to install the .apk.
				case 2:
					ManagerUtil.renameFile(msg.getData().getString("apkName")
							+ ".tmp", msg.getData().getString("apkName")
							+ ".apk");
					notification.setLatestEventInfo(DownloadService.this, "\""
							+ msg.getData().getString("appName") + "\""
							+ "Download Complete!", 100 + "%", null);
					nm.notify(msg.arg1, notification);
					download.remove(msg.arg1);
					nm.cancel(msg.arg1);
					ManagerUtil.installedAPK(context,
							msg.getData().getString("apkName") + ".apk");
					break;
				case 3:
					// 更新进度
					notification.setLatestEventInfo(DownloadService.this, "\""
							+ msg.getData().getString("appName") + "\""
							+ "Downloading", download.get(msg.arg1) + "%", null);
					nm.notify(msg.arg1, notification);
					break;
				case 4:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					download.remove(msg.arg1);

					nm.cancel(msg.arg1);
					break;
				// Shows a toast and drops the map entry but, unlike code 4, leaves the
				// notification in place.
				case 0:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					download.remove(msg.arg1);

					break;
				default:
					break;
				}
			}
		}
	}
}
