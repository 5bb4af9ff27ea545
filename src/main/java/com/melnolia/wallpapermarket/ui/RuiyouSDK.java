/*
 * Process-wide singleton that prepares the recommendation system when onStart is called. It picks
 * the server URL, fetches the push list on a background thread while a preload service starts,
 * initialises files, seeds default JSON on first run, and starts the two notify services. Results
 * are shared through the "pushMsg" key in the "com.melnolia.wallpapermarket" preferences, which
 * MarketActivity and RuiyouActivity both read. The app name and StartApp ids are persisted through
 * RuiyouPre for the request and for MarketActivity.
 */
package com.melnolia.wallpapermarket.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.melnolia.wallpapermarket.model.PushMessage;
import com.melnolia.wallpapermarket.model.PushModel;
import com.melnolia.wallpapermarket.model.RuiyouPre;
import com.melnolia.wallpapermarket.network.Constants;
import com.melnolia.wallpapermarket.network.HttpConnectWrapper;
import com.melnolia.wallpapermarket.network.PushRequest;
import com.melnolia.wallpapermarket.service.NotifyRunService;
import com.melnolia.wallpapermarket.service.NotifyService;
import com.melnolia.wallpapermarket.service.OnRunDownloadService;
import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.MResource;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.util.List;
import java.util.Locale;

public class RuiyouSDK {


	private static RuiyouSDK ruiyouSDK = null;
	private Context context;
	private SharedPreferences preferences;

	private RuiyouSDK(Context c) {
		context = c;
	}

	/**
	 * Only the context from the first call is stored. Contexts passed later are ignored.
	 */
	public static synchronized RuiyouSDK getRuiyouSDK(Context context) {
		if (ruiyouSDK == null) {
			ruiyouSDK = new RuiyouSDK(context);
		}
		return ruiyouSDK;
	}

	public RuiyouSDK onStart() {
		// The URL must be set before connectServer starts the thread that uses it.
		getConnectPath();
		connectServer();
		ManagerUtil.initFile();
		checkPreference();
		startNotifyService();
		startNotifyRunService();
		
		return ruiyouSDK;

	}
	
	/**
	 * MarketActivity reads these ids in its onCreate, so they must be saved before that screen
	 * opens.
	 */
	public void setStartAppID(String devid, String appid) {
		RuiyouPre.getInstance(context).saveStartAppDevid(devid);
		RuiyouPre.getInstance(context).saveStartAppID(appid);
	}
	
	/**
	 * getPush reads the name when it builds the request on its thread, so set it before onStart to
	 * include it.
	 */
	public void setAppName(String appName) {
		RuiyouPre.getInstance(context).saveAppName(appName);
	}



	private void checkPreference() {
		preferences = context.getSharedPreferences(
				"com.melnolia.wallpapermarket", Context.MODE_PRIVATE);
		// A missing key reads as 0, which marks the first run. Writing 1 makes every later run
		// take the else branch.
		if (preferences.getInt("isFirstRun", 0) < 1) {
			Const.ISFIRSTRUN = true;
			preferences = context.getSharedPreferences(
					"com.melnolia.wallpapermarket",
					Context.MODE_APPEND);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("isFirstRun", 1);
			editor.commit();
			// Seeds a list so the screens have data before any server response. Later runs rely on
			// the last saved response.
			getDefaultJson();
		} else {
			Const.ISFIRSTRUN = false;
		}
	}

	private void connectServer() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				getPush();
			}
		}).start();
		// 开启下预加载务
		Intent intent = new Intent(context, OnRunDownloadService.class);
		context.startService(intent);
	}

	private void getDefaultJson() {
		// Prefers the online config value and falls back to the bundled string resource when it is
		// empty or null.
		String json = MobclickAgent.getConfigParams(context, "defaultjson");
		if (TextUtils.isEmpty(json)) {
			json = context.getResources().getString(MResource.getIdByName(context, "string", "defaultjson"));
		}
		SharedPreferences preferences = context.getSharedPreferences("com.melnolia.wallpapermarket", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pushMsg", json);
		editor.commit();
	}

	private void getConnectPath() {
		// Both languages start from the same base URL. A non-empty "getcnpath" or "getenpath"
		// online value replaces it in Constants.URL, a static field shared with the network code.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			Constants.URL = "https://push.wallpaper.example/wallpaperMarket/PushServlet?action=";
			String path = MobclickAgent.getConfigParams(context, "getcnpath");
			if (!TextUtils.isEmpty(path)) {
				Constants.URL = path;
			}
		} else {
			Constants.URL = "https://push.wallpaper.example/wallpaperMarket/PushServlet?action=";
			String path = MobclickAgent.getConfigParams(context, "getenpath");
			if (!TextUtils.isEmpty(path)) {
				Constants.URL = path;
			}
		}
	}

	private void startNotifyService() {
		Intent intent = new Intent(context, NotifyService.class);
		context.startService(intent);
	}

	private void startNotifyRunService() {
		Intent intent = new Intent(context, NotifyRunService.class);
		context.startService(intent);
	}

	private void getPush() {

		// A result of 0 means no network. Nothing is fetched then, and the cached list is kept.
		if (ManagerUtil.checkNetWorkInfo(context) == 0) {
			// Runs on a worker thread, so the toast is posted to the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							context,
							context.getResources().getString(
									MResource.getIdByName(context, "string", "wallpaperMarket_network0")), 1500)
							.show();
				}
			});
		} else {
			HttpConnectWrapper connect = new HttpConnectWrapper(context);
			PushRequest pushRequest = new PushRequest();
			pushRequest.setMarketID("GM");
			String appName = RuiyouPre.getInstance(context).getAppName();
			pushRequest.setAppName(appName);

			try {
				// Posts the "getPush" action with market id "GM" and the saved app name. An empty
				// response leaves the cached list unchanged.
				String json = connect.httpPost("getPush", pushRequest
						.toJson().getBytes(), null);
				if (!TextUtils.isEmpty(json)) {
					PushMessage pushMsg = (PushMessage) ManagerUtil
							.JsonToObject(json, PushMessage.class);
					List<PushModel> pushList = pushMsg.getWallpaperModelList();
					// 开始预下载推荐图标
					for (PushModel wp : pushList) {
						OnRunDownloadService.downNewFile(wp
								.getWallpaperIconURL());
					}
					// 保存推荐表
					SharedPreferences preferences = context
							.getSharedPreferences("com.melnolia.wallpapermarket",
									Context.MODE_APPEND);
					SharedPreferences.Editor editor = preferences.edit();
					// Stores the raw response, not a re-serialised object. The next read by either
					// screen parses this string.
					editor.putString("pushMsg", json);
					editor.commit();
				}
			} catch (Exception e) {
				// Any failure is only logged, and the previously saved list stays in use.
				e.printStackTrace();
			}
		}
	}
}
