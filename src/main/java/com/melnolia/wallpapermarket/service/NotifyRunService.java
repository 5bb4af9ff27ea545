/*
 * Calls ManagerUtil.showNotification on a timer: first after one hour (1000*60*60 = 3,600,000 ms),
 * then every Const.PUSH_UPDATETIME milliseconds until onDestroy cancels the timer.
 */
package com.melnolia.wallpapermarket.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NotifyRunService extends Service {
	/**
	 * Timer(true) runs its task on a daemon thread, off the main thread, and that thread does not
	 * keep the process alive.
	 */
	private Timer mTimer = new Timer(true);
	private TimerTask mTimerTask;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("", "RU:NotifyService onCreate");
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				ManagerUtil.showNotification(getApplicationContext());
			}
		};
		mTimer.schedule(mTimerTask, 1000 * 60 * 60, Const.PUSH_UPDATETIME);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}
}
