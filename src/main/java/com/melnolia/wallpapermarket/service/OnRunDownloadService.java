/*
 * Holds the application context once the platform creates the service and then opens a latch, so
 * static callers on other threads can save files whether they arrive before or after creation.
 * downNewFile blocks on the latch for up to HTTP_CONNECT_TIMEOUT ms and then saves; if the service
 * is not created in that time, the file is skipped without a log. Saved files live in the files
 * dir under the URL's last path segment.
 */
package com.melnolia.wallpapermarket.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melnolia.wallpapermarket.network.Constants;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Pre-downloads the recommended apps' icons into the app's files dir, named by the last segment
 * of their URL, where EndDialog and ImageDownloader look for them.
 */
public class OnRunDownloadService extends Service {
	private static final String TAG = "OnRunDownloadService";
	/**
	 * onCreate releases this latch once. A later service instance cannot close it again, so after
	 * the first creation every wait returns at once.
	 */
	private static CountDownLatch created = new CountDownLatch(1);
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// context is set before countDown so that a released waiter never reads null.
		context = getApplicationContext();
		created.countDown();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Saves the file once the service runs, waiting for it as long as a connection may take. A
	 * failure is only logged, so the other icons and the list itself still go on.
	 */
	public static void downNewFile(String url) {
		try {
			if (created.await(Constants.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)) {
				saveFile(context, url);
			}
		} catch (Exception e) {
			Log.w(TAG, "Cannot download " + url, e);
		}
	}

	public static File getSavedFile(Context context, String url) {
		String[] segments = url.split("/");
		return context.getFileStreamPath(segments[segments.length - 1]);
	}

	public static File saveFile(Context context, String url) throws IOException {
		File file = getSavedFile(context, url);
		// copyURLToFile overwrites any earlier file of the same name.
		FileUtils.copyURLToFile(new URL(url), file, Constants.HTTP_CONNECT_TIMEOUT, Constants.HTTP_READ_TIMEOUT);
		return file;
	}
}
