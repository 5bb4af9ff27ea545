/*
 * Decides when to show a push notification that opens MarketActivity, using a PushMessage stored
 * as JSON under pushMsg. A timer posts to a handler every minute, and checkPush compares the
 * message's push time with ManagerUtil.getTime(); separately, a screen-on receiver shows the title
 * once per value of ManagerUtil.getDate(), recorded through RuiyouPre. Both paths show a toast
 * instead when checkNetWorkInfo returns 0.
 */
package com.melnolia.wallpapermarket.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.melnolia.wallpapermarket.model.PushMessage;
import com.melnolia.wallpapermarket.model.RuiyouPre;
import com.melnolia.wallpapermarket.ui.MarketActivity;
import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.MResource;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NotifyService extends Service {
	private Timer mTimer = new Timer(true);
	private TimerTask mTimerTask;
	private SharedPreferences preferences;

	/**
	 * The timer thread only posts an empty message, so checkPush runs on the thread that created
	 * this handler, the service's main thread, where toasts can be shown.
	 */
	private Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			checkPush();
			return false;
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("com.melnolia.wallpapermarket",
				MODE_PRIVATE);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handle.sendEmptyMessage(0);
			}
		};
		String json = preferences.getString("pushMsg", null);
		PushMessage pushMsg = (PushMessage) ManagerUtil.JsonToObject(json,
				PushMessage.class);
		int pushInterval = 0;
		// Without Const.ISFIRSTRUN the first check runs at once; with it, the first check waits
		// the stored interval in milliseconds.
		if (Const.ISFIRSTRUN) {
			pushInterval = pushMsg.getPushInterval();
		}
		mTimer.schedule(mTimerTask, pushInterval, 1000 * 60);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Registered here and unregistered in onDestroy; screen on and off broadcasts reach only
		// receivers registered in code.
		registerReceiver(mScreenReceiver, filter);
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
		unregisterReceiver(mScreenReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
			} else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action)) {
				RuiyouPre rp = RuiyouPre.getInstance(context);
				// After showing, the current date is saved, so later screen-on events with the
				// same date value match and are skipped.
				if (ManagerUtil.getDate() != rp.getPushDate()) {
					showNotification(MResource.getPushMessage(
							getApplicationContext()).getPushTitle());
					RuiyouPre.getInstance(context).savePushDate(
							ManagerUtil.getDate());
				}
			}
		}
	};

	private void checkPush() {
		if (ManagerUtil.checkNetWorkInfo(getApplicationContext()) == 0) {
			Toast.makeText(
					getApplicationContext(),
					getResources()
							.getString(
									MResource.getIdByName(
											getApplicationContext(), "string",
											"wallpaperMarket_network0")),
					1500).show();
		} else {
			String json = preferences.getString("pushMsg", null);
			if (json != null) {
				PushMessage pushMessage = (PushMessage) ManagerUtil
						.JsonToObject(json, PushMessage.class);
				if (null != pushMessage && pushMessage.getPushSwitch() == 1) {
					String pushTime = pushMessage.getPushTime();
					// Matches when the string from ManagerUtil.getTime() appears anywhere in
					// pushTime, so pushTime can hold several times in one string.
					if (pushTime.indexOf(ManagerUtil.getTime()) > -1) {
						showNotification(pushMessage.getPushTitle());
					}
				}
			}
		}
	}

	private void showNotification(String pushtitle) {
		if (ManagerUtil.checkNetWorkInfo(this) == 0) {
			Toast.makeText(
					this,
					getResources().getString(
							MResource.getIdByName(this, "string",
									"wallpaperMarket_network0")), 1500).show();
		} else {
			Intent notificationIntent = new Intent(this, MarketActivity.class);
			// Request code 0 and no flags, so repeated calls get the same PendingIntent for
			// MarketActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			ManagerUtil.showNotification(this, pushtitle, contentIntent);
		}
	}
}
