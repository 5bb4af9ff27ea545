/*
 * Full-screen list of recommended apps built from the push list cached in shared preferences under
 * "pushMsg". Tapping an entry opens the app if a matching non-system package is installed.
 * Otherwise it offers install or re-download when an APK of that name already exists in the
 * download folder, and starts a download when none does. The tapped entry's fields are copied into
 * member fields, which downloadAPK and the three dialog listeners then read. onCreate also sets up
 * the ad and analytics SDKs and a banner ad.
 */
package com.melnolia.wallpapermarket.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;
import com.tapcontext.TapContextSDK;
import com.umeng.analytics.MobclickAgent;
import com.melnolia.wallpapermarket.model.PushMessage;
import com.melnolia.wallpapermarket.model.PushModel;
import com.melnolia.wallpapermarket.model.RuiyouPre;
import com.melnolia.wallpapermarket.service.DownloadService;
import com.melnolia.wallpapermarket.service.WallpaperItemAdapter;
import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.MResource;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.util.ArrayList;
import java.util.List;

import net.mz.callflakessdk.core.PostCallManager;

public class MarketActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView wallpaperlistview;
	private List<PushModel> wallpaperModelList;
	private PushModel wallpaperModel;
	private PushMessage pushMessage;
	private WallpaperItemAdapter wallpaperItemAdapter;
	private String json;
	private Dialog dialog;
	private int position;
	private String wallpaperPackageName;
	private String wallpaperApkName;
	private String wallpaperName;
	private String wallpaperDownloadURL;
	private AdView admobview;
	private StartAppAd startAppAd = new StartAppAd(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(MResource.getIdByName(this, "layout", "market_activity"));
		MobclickAgent.updateOnlineConfig(this);
		new TapContextSDK(getApplicationContext()).initialize();
		new TapContextSDK(getApplicationContext()).showAd();

		String StartappDevID = RuiyouPre.getInstance(this).getStartappDevID();
		String StartappAppID = RuiyouPre.getInstance(this).getStartappID();
		StartAppAd.init(this, StartappDevID, StartappAppID);
		// 请求startapp全屏插页广告
		startAppAd.showAd();

		// The search box needs API 14 or higher and the post-call manager needs API 12 or higher.
		// The SDK string is parsed to an int for the comparison.
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
		// 请求Startappsearch广告
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			StartAppSearch.init(this, StartappDevID, StartappAppID);
			StartAppSearch.showSearchBox(this);
		}
		// 请求StartappCall广告
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			PostCallManager.init(this, StartappDevID, StartappAppID);
		}

		// initView must run before instanceData, because instanceView sets the adapter on the list
		// view that initView looks up.
		initView();
		instanceData();

		RelativeLayout adlay = (RelativeLayout) findViewById(MResource.getIdByName(this, "id", "adlay"));
		String admobid = MobclickAgent.getConfigParams(MarketActivity.this, "admob_id");

		if (admobid.equals("")) {
			admobid = "YOUR_ADMOB_PUBLISHER_ID";
		}
		admobview = new AdView(this, AdSize.BANNER, admobid);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		adlay.addView(admobview, rl);
		admobview.loadAd(new AdRequest());
	}

	private void initView() {

		wallpaperlistview = (ListView) findViewById(MResource.getIdByName(this,
				"id", "wallpaperlistview"));
		wallpaperlistview.setOnItemClickListener(this);
	}

	/**
	 * Without cached JSON, only a no-network toast is shown. The list then stays an empty
	 * ArrayList, no adapter is set and DownloadService is not started.
	 */
	private void instanceData() {
		pushMessage = new PushMessage();
		wallpaperModelList = new ArrayList<PushModel>();
		SharedPreferences sharedPreferences = getSharedPreferences("com.melnolia.wallpapermarket", MODE_PRIVATE);
		json = sharedPreferences.getString("pushMsg", null);
		if (json == null || json.equals("")) {
			Toast.makeText(this, this.getResources().getString(MResource.getIdByName(this, "string", "wallpaperMarket_network0")), 1500).show();
		} else {
			pushMessage = (PushMessage) ManagerUtil.JsonToObject(json, PushMessage.class);
			wallpaperModelList = pushMessage.getWallpaperModelList();
			instanceView();
		}

	}

	private void instanceView() {
		wallpaperItemAdapter = new WallpaperItemAdapter(this, wallpaperModelList);
		wallpaperlistview.setAdapter(wallpaperItemAdapter);
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!ManagerUtil.SDExist()) {
			Toast.makeText(
					this,
					this.getResources().getString(
							MResource.getIdByName(this, "string",
									"wallpaperMarket_sdNoExsist")), 1500)
					.show();
		} else {
			// These fields are the state shared with downloadAPK and the dialog listeners. They
			// stay as set until the next tap.
			this.position = position;
			wallpaperModel = (PushModel) parent.getItemAtPosition(position);
			if (wallpaperModel != null) {
				wallpaperPackageName = wallpaperModel.getWallpaperPackageName();
				wallpaperApkName = wallpaperModel.getWallpaperApkName();
				wallpaperName = wallpaperModel.getWallpaperName();
				wallpaperDownloadURL = wallpaperModel.getWallpaperDownloadURL();
				boolean flag = false;
				// GET_UNINSTALLED_PACKAGES also lists packages removed while keeping their data.
				// System apps are skipped. Package names are compared ignoring case.
				List<PackageInfo> mPackageInfoList = getPackageManager()
						.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES );
				for (int i = 0; i < mPackageInfoList.size(); i++) {
					PackageInfo packageInfo = mPackageInfoList.get(i);
					if (packageInfo != null
							&& (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						if (packageInfo.packageName
								.equalsIgnoreCase(wallpaperPackageName)) {
							ManagerUtil.openApp(this, wallpaperPackageName);
							flag = true;
							break;
						}
					}
				}
				if (!flag) {
					// Only the exact file name apkName + ".apk" in Const.DOWNLOAD_PATH counts as
					// already downloaded.
					if (ManagerUtil.findFiles(Const.DOWNLOAD_PATH,
							wallpaperApkName + ".apk")) {

						dialog = ManagerUtil.createNormalDialog(this, "",
								"The application has been downloaded!",
								"Cancle", new cancelListener(),
								"Download it again!", new neutralListener(),
								"Install", new okListener());
						dialog.show();
					} else {
						downloadAPK();
					}
				}
			}
		}
	}

	private void downloadAPK() {
		try {
			if (wallpaperDownloadURL.toLowerCase().contains("market://")) {
				DownloadService.downGooglePlayFile(MarketActivity.this,
						wallpaperDownloadURL);
			} else {
				DownloadService.downNewFile(wallpaperDownloadURL, position,
						wallpaperApkName, wallpaperName);
			}

		} catch (Exception e) {
			Toast.makeText(MarketActivity.this, "Download fails, please check back later!！", 1500).show();
			e.printStackTrace();
		}

	}

	private void refreshListView() {

		wallpaperModelList.remove(position);
		wallpaperItemAdapter.notifyDataSetChanged();

	}

	class cancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
		}

	}

	class neutralListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Appends '_' and a digit from 0 to 9, for example "Foo" becomes "Foo_7", so the new
			// file does not reuse the existing name. The field keeps the suffix, so a later
			// Install or re-download in this session uses "Foo_7", and repeated re-downloads grow
			// it to "Foo_7_3".
			wallpaperApkName = wallpaperApkName + '_'
					+ (int) (Math.random() * 10);
			downloadAPK();
		}

	}

	class okListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Installs using whatever apk name the field holds now, including any suffix added by
			// a re-download.
			ManagerUtil.installedAPK(MarketActivity.this, wallpaperApkName
					+ ".apk");
		}

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		startAppAd.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		startAppAd.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// admobview is always created in onCreate, so it is non-null here. It is destroyed before
		// super.onDestroy.
		admobview.destroy();
		super.onDestroy();
		pushMessage=null;
		wallpaperModelList=null;
		wallpaperItemAdapter=null;
	}

	@Override
	public void onBackPressed() {
		TapContextSDK tapContext = new TapContextSDK(getApplicationContext());
		tapContext.showAd();
		// The ads run before super.onBackPressed, which finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
