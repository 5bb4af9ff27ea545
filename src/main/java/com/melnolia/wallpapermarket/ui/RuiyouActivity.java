/*
 * Base activity that starts RuiyouSDK on creation and, on back press, shows an EndDialog of
 * recommended apps instead of leaving. Leaving happens only through the dialog's yes button or
 * when no list is cached. A download request from the dialog follows the same path as
 * MarketActivity: open the app if installed, offer install or re-download if the APK exists,
 * otherwise download. The chosen PushModel and button id are kept in fields that downloadAPK and
 * the inner dialog listeners read.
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
import android.widget.Toast;

import com.melnolia.wallpapermarket.model.PushMessage;
import com.melnolia.wallpapermarket.model.PushModel;
import com.melnolia.wallpapermarket.service.DownloadService;
import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.util.List;

public class RuiyouActivity extends Activity {

	private List<PushModel> pushList;
	/**
	 * Holds the view id of the tapped download button, reused as the download's notification id.
	 */
	private int notificationId;
	private PushModel pushModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RuiyouSDK keeps the first context it receives, so the first activity created supplies
		// it.
		RuiyouSDK.getRuiyouSDK(this).onStart();
	}

	/**
	 * pushList is a field, so when the cached JSON is absent or does not parse, the list from an
	 * earlier call is reused if there is one.
	 */
	protected void showEndDialog() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.melnolia.wallpapermarket", MODE_PRIVATE);

		String json = sharedPreferences.getString("pushMsg", null);
		if (json != null) {
			PushMessage pushMsg = (PushMessage) ManagerUtil.JsonToObject(json,
					PushMessage.class);
			if (pushMsg != null) {
			    pushList = pushMsg.getWallpaperModelList();
			}
		}
		// With no app to recommend there is no dialog: leave as its yes would.
		if (pushList == null || pushList.isEmpty()) {
			finish();
			return;
		}
		// 开启下载服务
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);

		// A new dialog is built on each back press. Its constructor advances the saved rotation,
		// so each one shows the next three apps.
		final EndDialog dialog = new EndDialog(this, pushList);
		dialog.setOnClickListener(new EndDialogListener() {

			@Override
			public void onYesClick() {
				dialog.dismiss();
				finish();

			}

			@Override
			public void onNoClick() {

				// Dismisses only. The activity stays open, and pressing back again shows a new
				// dialog.
				dialog.dismiss();
			}

			@Override
			public void onMoreClick() {

				// Opens the market list while this dialog stays showing.
				Intent i = new Intent(RuiyouActivity.this, MarketActivity.class);
				startActivity(i);

			}

			@Override
			public void onDown(int id, PushModel pm) {
				notificationId = id;
				// This is the same object tagged on the dialog button. Changes made later by
				// neutralListener are therefore seen by later taps on that slot.
				pushModel = pm;
				boolean flag = false;
				List<PackageInfo> mPackageInfoList = getPackageManager()
						.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
				for (int i = 0; i < mPackageInfoList.size(); i++) {
					PackageInfo packageInfo = mPackageInfoList.get(i);
					if (packageInfo != null
							&& (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						if (packageInfo.packageName
								.equalsIgnoreCase(pushModel
										.getWallpaperPackageName())) {
							ManagerUtil.openApp(RuiyouActivity.this, pushModel
									.getWallpaperPackageName());
							flag = true;
							break;
						}
					}
				}
				if (!flag) {
					if (ManagerUtil.findFiles(Const.DOWNLOAD_PATH,
							pushModel.getWallpaperApkName() + ".apk")) {

						// This local dialog hides the EndDialog variable. The EndDialog stays open
						// beneath it.
						Dialog dialog = ManagerUtil.createNormalDialog(
								RuiyouActivity.this, "",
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
		});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// Never calls super, so back never finishes the activity directly.
		showEndDialog();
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

			// Renames the model itself, for example "Foo" to "Foo_4", so the new download gets a
			// file name different from the existing one.
			pushModel.setWallpaperApkName(pushModel.getWallpaperApkName() + '_'
					+ (int) (Math.random() * 10));
			downloadAPK();
		}

	}

	class okListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ManagerUtil.installedAPK(RuiyouActivity.this, pushModel
					.getWallpaperApkName() + ".apk");

		}

	}

	private void downloadAPK() {
		try {
			if (pushModel.getWallpaperDownloadURL().toLowerCase()
					.contains("market://")) {
				DownloadService.downGooglePlayFile(RuiyouActivity.this,
						pushModel.getWallpaperDownloadURL());
			} else {
				DownloadService.downNewFile(pushModel
						.getWallpaperDownloadURL(), notificationId, pushModel
						.getWallpaperApkName(), pushModel.getWallpaperName());
			}

		} catch (Exception e) {
			Toast.makeText(RuiyouActivity.this,
					"Download fails, please check back later!！", 1500).show();
			e.printStackTrace();
		}

	}
}
