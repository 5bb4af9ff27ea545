/*
 * Lists the font files found under the app's assets fonts folder and, on a tap, opens ShowActivitt
 * with that file name as the "name" extra. onCreate wires the vote and more buttons, registers a
 * receiver for system-dialog-close broadcasts, and starts several ad and analytics SDKs. onResume
 * and onPause pass the lifecycle on to the StartApp ad, the MM refresh handler and MobclickAgent.
 * onDestroy destroys the AdMob view and unregisters the receiver. On devices that PhoneCenter does
 * not report as Samsung, it probes for su access and, if su is missing, shows a warning dialog
 * whose help button opens a rooting guide.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.commont.ShellCommand;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;
import com.tapcontext.TapContextSDK;
import com.umeng.analytics.MobclickAgent;
import com.melnolia.wallpapermarket.ui.RuiyouActivity;
import com.melnolia.wallpapermarket.ui.RuiyouSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mz.callflakessdk.core.PostCallManager;

public class MainActivitt extends RuiyouActivity implements View.OnClickListener {

	private AdView admobview;
	private StartAppAd startAppAd = new StartAppAd(this);
	private MMAdView adViewFromXml;
	/**
	 * Set only in setMMadview, so it is null until onCreate reaches that call; onResume and
	 * onPause check for null because of this.
	 */
	private RefreshHandler handler;
	private Button vote, more;
	/**
	 * Result of the su probe in onCreate. It stays false on Samsung devices, where the probe is
	 * skipped.
	 */
	private boolean cansu = false;

	/**
	 * Requests an ad for the MM view declared in the fontmain layout, so it must run after
	 * setContentView. onResume and onPause pause and resume the RefreshHandler built around that
	 * view.
	 */
	private void setMMadview() {
		// XML adView
		adViewFromXml = (MMAdView) findViewById(R.id.adView);
		MMRequest request = new MMRequest();
		adViewFromXml.setMMRequest(request);
		adViewFromXml.getAd();
		handler = new RefreshHandler(adViewFromXml);
		// End XML adView
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
		// 应用打开时MM广告条继续刷新
		if (this.handler != null) {
			this.handler.onResume();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
		// 应用暂停时MM广告条停止刷新
		if (this.handler != null) {
			this.handler.onPause();
		}
		MobclickAgent.onPause(this);
	}

	private void getPage() {
		Uri url = Uri
				.parse("http://www.addictivetips.com/mobile/how-to-root-your-android-phone-device/");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, url);
		startActivity(launchBrowser);
	}

	private ListView list;
	/**
	 * Filled in onCreate from the assets listing before InitFontList gives it to the adapter. The
	 * click listener indexes it by row id.
	 */
	private List<String> fontNames = new ArrayList<>();

	private void InitFontList() {
		list = (ListView) findViewById(R.id.fontlist);
		list.setDividerHeight(2);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setAdapter(new FontAdapter(this, fontNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mainIntent = new Intent(MainActivitt.this,
						ShowActivitt.class);
				// The row id, narrowed to int, is used as an index into fontNames, so the
				// adapter's ids must match list positions; for example, the third row must have id
				// 2 to read fontNames.get(2).
				mainIntent.putExtra("name", fontNames.get((int) id));
				startActivity(mainIntent);

				if (startAppAd != null) {
					startAppAd.showAd();
					startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		MobclickAgent.updateOnlineConfig(this);
		
		setContentView(R.layout.fontmain);
		vote = (Button) findViewById(R.id.vote);
		more = (Button) findViewById(R.id.more);
		vote.setOnClickListener(this);
		more.setOnClickListener(this);

		receiver = new HomeKeyEventBroadCastReceiver();
		registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		/** 调用Android内部JAVA API获取Assets/Fonts目录下的字体列表 */
		try {
			// getAssets().list returns the entry names under assets/fonts, and empty names are
			// skipped. If list throws an IOException, nothing has been added, so fontNames stays
			// empty and the list shows no rows.
			for (String name : getAssets().list("fonts")) {
				if (!TextUtils.isEmpty(name))
					fontNames.add(name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		setMMadview();

		// The same two ids are passed to StartAppAd, StartAppSearch, PostCallManager and
		// RuiyouSDK.
		String StartappDevID = "YOUR_STARTAPP_DEV_ID";
		String StartappAppID = "YOUR_STARTAPP_APP_ID";
		// 初始化StartappAd
		StartAppAd.init(this, StartappDevID, StartappAppID);
		// 显示广告
		startAppAd.showAd();
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);

		// StartApp 搜索框
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			StartAppSearch.init(this, StartappDevID, StartappAppID);
			StartAppSearch.showSearchBox(this);
		}

		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			PostCallManager.init(this, StartappDevID, StartappAppID);
		}

		InitFontList();

		new TapContextSDK(getApplicationContext()).initialize();
		new TapContextSDK(getApplicationContext()).showAd();

		RelativeLayout adlay = (RelativeLayout) this.findViewById(R.id.adlay);
		// The AdMob unit id comes from the Umeng online config key admob_id. An empty value falls
		// back to the id written below.
		String admobid = MobclickAgent
				.getConfigParams(this, "admob_id");
		if (admobid.equals("")) {
			admobid = "YOUR_ADMOB_PUBLISHER_ID";
		}
		admobview = new AdView(this, AdSize.BANNER, admobid);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		adlay.addView(admobview, rl);
		admobview.loadAd(new AdRequest());

		// The su probe runs only when the device is not seen as Samsung; Samsung devices go
		// straight to the RuiyouSDK setup.
		if (!PhoneCenter.isSamsungPhone()) {

			/** 监测本机是否已经root */
			cansu = new ShellCommand().canSU(true);

			if (!cansu) {
				// When the activity is already finishing, a toast is shown instead of a dialog
				// tied to a closing window.
				if (isFinishing()) {
					Toast.makeText(this, R.string.gainroot, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_warn)
						.setMessage(R.string.gainroot)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setPositiveButton(R.string.alert_ok, null)
						.setNegativeButton(R.string.alert_help,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {

										getPage();
									}
								}).show();
				// Returning here skips the RuiyouSDK setup. That setup therefore runs only on
				// Samsung devices or when su is available.
				return;
			}
		}
		RuiyouSDK.getRuiyouSDK(this)
				.setStartAppID(StartappDevID, StartappAppID);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			// The Umeng online param pub is used as a publisher keyword for a market search. When
			// it is empty, the button does nothing.
			String keyword = MobclickAgent.getConfigParams(this, "pub");
			if (!TextUtils.isEmpty(keyword)) {
				Uri uri = Uri.parse("market://search?q=pub:" + keyword);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			break;

		case R.id.vote:

			showVoteDialog();

			break;
		}
	}

	private void showVoteDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Tip")
				.setMessage(
						"If you like this font,beg for a 5 star review,thank you please~~")
				.setPositiveButton("No", null)
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens this app's own market listing, built from its package name.
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}).show();
	}

	private HomeKeyEventBroadCastReceiver receiver;

	@Override
	protected void onDestroy() {
		if (admobview != null) {
			admobview.destroy();
		}
		// Pairs with the registerReceiver call in onCreate. The null check covers an onCreate that
		// did not get that far.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		TapContextSDK tapcontext = new TapContextSDK(getApplicationContext());
		tapcontext.showAd();

		if (this.startAppAd != null) {
			this.startAppAd.onBackPressed();
		}

		super.onDestroy();

	}

	/**
	 * Tells a home-key press from the recent-apps key by the reason extra of
	 * ACTION_CLOSE_SYSTEM_DIALOGS. A broadcast without that extra is ignored.
	 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {

					} else if (reason.equals(SYSTEM_RECENT_APPS)) {

					}
				}
			}
		}
	}

}
