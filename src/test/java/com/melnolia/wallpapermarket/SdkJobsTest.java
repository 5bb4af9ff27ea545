/*
 * Exercises the app end to end under Robolectric: fetching and storing the push list, saving the
 * icons it names, the exit dialog, the market list with its APK download and install, the
 * scheduled push and reminder notifications, and two file helpers. Most tests start PushServer on
 * a free loopback port over the data folder and set the umeng.getenpath system property to its
 * /push?action= address before an activity starts; the first test checks that Constants.URL ends
 * up equal to it. Tests share state through the preferences file named by Const.PREFERENCES_NAME,
 * whose "pushMsg" entry holds the push list JSON, and through the app's files dir and
 * Const.DOWNLOAD_PATH. Work the app does off the test thread is awaited with Device.waitFor, whose
 * boolean result the tests assert, and tearDown stops any server a test started.
 */
package com.melnolia.wallpapermarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.girly.font.fores.youkajgekhgh.Device;
import com.dorvivio.android.font.girly.font.fores.youkajgekhgh.MainActivitt;
import com.dorvivio.android.font.girly.font.fores.youkajgekhgh.R;
import com.dorvivio.android.font.girly.font.fores.youkajgekhgh.StartApp;
import com.melnolia.wallpapermarket.model.PushMessage;
import com.melnolia.wallpapermarket.model.RuiyouPre;
import com.melnolia.wallpapermarket.network.Constants;
import com.melnolia.wallpapermarket.service.DownloadService;
import com.melnolia.wallpapermarket.service.NotifyRunService;
import com.melnolia.wallpapermarket.service.NotifyService;
import com.melnolia.wallpapermarket.service.OnRunDownloadService;
import com.melnolia.wallpapermarket.ui.EndDialog;
import com.melnolia.wallpapermarket.ui.MarketActivity;
import com.melnolia.wallpapermarket.ui.RuiyouSDK;
import com.melnolia.wallpapermarket.util.Const;
import com.melnolia.wallpapermarket.util.MResource;
import com.melnolia.wallpapermarket.util.ManagerUtil;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * Relative path, so it resolves against the working directory and tests must run from the
	 * project root; it holds <appName>.json push lists and a files subfolder with icons and APKs.
	 */
	private static final Path DATA = Paths.get("stubs/server/data");

	private Application app;
	/**
	 * Set only by serve() or by a test that starts its own server; it stays null otherwise, and
	 * tearDown then has nothing to stop.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Device.fresh();
		Device.rooted("", "none");
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (server != null) {
			// A delay of 0 stops the server at once, without waiting for exchanges still in
			// progress.
			server.stop(0);
		}
	}

	/** Starts the push server stand-in on a free loopback port and points getenpath at it. */
	private String serve() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from getAddress() on
		// the next line.
		server = PushServer.start(0, DATA);
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Has to be set before MainActivitt starts; the server answers only a POST whose query
		// contains action=getPush.
		System.setProperty("umeng.getenpath", url + "/push?action=");
		return url;
	}

	@Test
	public void startStoresTheServersPushListAndPreDownloadsItsIcons() throws Exception {
		String url = serve();
		// setup() runs create, start and resume.
		Robolectric.buildActivity(MainActivitt.class).setup();
		assertEquals(url + "/push?action=", Constants.URL);
		// The started services have not run yet, so this still reads the list stored at start,
		// whose first entry is Candy Font.
		assertEquals("Candy Font", pushMessage().getWallpaperModelList().get(0).getWallpaperName());
		List<String> started = new ArrayList<>();
		// Robolectric only records the intents passed to startService; it does not run the
		// services.
		for (Intent service : shadowOf(app).getAllStartedServices()) {
			started.add(service.getComponent().getClassName());
		}
		assertTrue(started.toString(), started.containsAll(List.of(OnRunDownloadService.class.getName(),
				NotifyService.class.getName(), NotifyRunService.class.getName())));
		// Once the recorded services run, the stored list changes to the server's, whose first
		// entry is Lily Font.
		StartApp.runStartedServices(app);
		assertTrue(Device.waitFor(() -> "Lily Font".equals(pushMessage().getWallpaperModelList().get(0).getWallpaperName())));
		// Each icon the server's list names must be saved in the app's files dir with the same
		// bytes as in data/files.
		for (String icon : new String[] {"lily.png", "cookie.png", "ribbon.png", "heart.png"}) {
			assertArrayEquals(Files.readAllBytes(DATA.resolve("files").resolve(icon)), Files.readAllBytes(app.getFileStreamPath(icon).toPath()));
		}
		assertTrue(new File(Const.DOWNLOAD_PATH).isDirectory());
	}

	@Test
	public void withNoAnswerTheStoredListStays() throws Exception {
		// Nothing is expected to listen on loopback port 1, so the fetch fails without any answer.
		System.setProperty("umeng.getenpath", "http://127.0.0.1:1/push?action=");
		Robolectric.buildActivity(MainActivitt.class).setup();
		StartApp.runStartedServices(app);
		// Nothing is meant to change here, so there is no condition to wait on; the sleep just
		// gives the failed fetch time to finish.
		Thread.sleep(1000);
		assertEquals(app.getString(R.string.defaultjson), prefs().getString("pushMsg", null));
	}

	@Test
	public void anAnswerThatIsNoPushListLeavesTheStoredListWithoutCrashing() throws Exception {
		// Starts empty, so the server has no Galaxy Font.json until the loop writes one.
		Path data = Files.createTempDirectory("push");
		server = PushServer.start(0, data);
		// Set directly because no activity starts here, so umeng.getenpath would never be read.
		Constants.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/push?action=";
		// The app name goes into the POST body, and the server answers with data/<appName>.json,
		// here Galaxy Font.json.
		RuiyouPre.getInstance(app).saveAppName("Galaxy Font");
		// "stored" is not valid JSON; it serves only as a marker that getPush left the entry
		// alone.
		prefs().edit().putString("pushMsg", "stored").commit();
		// getPush is private, so it is reached by reflection; the assertion follows invoke with no
		// wait.
		Method getPush = RuiyouSDK.class.getDeclaredMethod("getPush");
		getPush.setAccessible(true);
		// First an HTML page that is not JSON, then JSON that has no wallpaperModelList.
		for (String answer : new String[] {"<html>busy</html>", "{\"pushSwitch\":1}"}) {
			Files.writeString(data.resolve("Galaxy Font.json"), answer);
			getPush.invoke(RuiyouSDK.getRuiyouSDK(app));
			assertEquals("stored", prefs().getString("pushMsg", null));
		}
	}

	@Test
	public void backShowsTheExitDialogWithThreeAppsRotatingOnEachShowing() throws Exception {
		MainActivitt main = Robolectric.buildActivity(MainActivitt.class).setup().get();
		assertTrue(Constants.URL, Constants.URL.startsWith("https://"));
		// Only the second app gets a saved icon file; the first has none and falls back to
		// R.drawable.app_default.
		Files.copy(DATA.resolve("files/lily.png"), app.getFileStreamPath("rose.png").toPath());
		main.onBackPressed();
		EndDialog dialog = (EndDialog) ShadowDialog.getLatestDialog();
		assertEquals(List.of("Candy Font", "Rose Font", "Bubble Font"), names(dialog));
		assertEquals(R.drawable.app_default, shadowOf(dialog.findViewById(R.id.iv_icon1).getBackground()).getCreatedFromResId());
		assertTrue(dialog.findViewById(R.id.iv_icon2).getBackground() instanceof BitmapDrawable);
		// -1 means the drawable was built from a file, not from a resource.
		assertEquals(-1, shadowOf(dialog.findViewById(R.id.iv_icon2).getBackground()).getCreatedFromResId());
		// "no" only dismisses the dialog; the activity keeps running.
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());

		main.onBackPressed();
		dialog = (EndDialog) ShadowDialog.getLatestDialog();
		// Each showing rotates the three slots: Candy, Rose, Bubble becomes Star, Candy, Rose, so
		// Star Font takes the first slot and the other two move down one.
		assertEquals(List.of("Star Font", "Candy Font", "Rose Font"), names(dialog));
		// Star Font is not installed, so its button opens its Play Store details page.
		dialog.findViewById(R.id.iv_download0).performClick();
		assertEquals("market://details?id=org.example.font.star", shadowOf(main).getNextStartedActivity().getDataString());
		// Installs Rose's package with a MAIN/LAUNCHER activity so the package manager can resolve
		// a launch intent for it.
		ComponentName rose = new ComponentName("org.example.font.rose", "org.example.font.rose.Main");
		PackageInfo installed = new PackageInfo();
		installed.packageName = rose.getPackageName();
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = rose.getPackageName();
		shadowOf(app.getPackageManager()).installPackage(installed);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(rose);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(rose, launcher);
		// Slot 2 now holds Rose Font, which is installed, so its button launches the app instead
		// of the store page.
		dialog.findViewById(R.id.iv_download2).performClick();
		assertEquals(rose, shadowOf(main).getNextStartedActivity().getComponent());
		dialog.findViewById(R.id.more).performClick();
		assertEquals(MarketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// "yes" finishes MainActivitt.
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void marketListShowsTheStoredAppsAndATapDownloadsAndInstallsOne() throws Exception {
		String url = serve();
		// Replaces ${server} just as PushServer does, so the icon and APK URLs in the list point
		// at this server.
		prefs().edit().putString("pushMsg", Files.readString(DATA.resolve("Galaxy Font.json")).replace("${server}", url)).commit();
		MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
		// Running the services starts the icon downloads awaited below.
		StartApp.runStartedServices(app);
		ListView list = market.findViewById(R.id.wallpaperlistview);
		// Four entries, the same four whose icons the first test checks.
		assertEquals(4, list.getCount());
		assertEquals("Lily Font", ((TextView) list.getChildAt(0).findViewById(R.id.tvWallpaperName)).getText().toString());
		assertEquals("Thin flowing letters", ((TextView) list.getChildAt(0).findViewById(R.id.tvWallpaperDesc)).getText().toString());
		assertTrue(Device.waitFor(() -> app.getFileStreamPath("lily.png").exists()));

		// Tapping an app that is not yet downloaded starts its download, which posts one progress
		// notification.
		list.performItemClick(list.getChildAt(0), 0, 0);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		File apk = new File(Const.DOWNLOAD_PATH, "LilyFont.apk");
		assertTrue(Device.waitFor(apk::exists));
		assertArrayEquals(Files.readAllBytes(DATA.resolve("files/LilyFont.apk")), Files.readAllBytes(apk.toPath()));
		// The finished download opens the package installer with the APK's MIME type, and the
		// progress notification is removed.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(0, shadowOf(nm).size());

		// The same tap now finds LilyFont.apk already there and asks first instead of downloading
		// again.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(again).getMessage().toString().contains("has been downloaded"));
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work that the button click posts to the main looper before the install intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The URI path can contain "//", so it is collapsed before comparing with the file path.
		assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath().replace("//", "/"));
	}

	@Test
	public void marketListWithNothingStoredShowsTheNetworkToast() {
		// Nothing is stored under "pushMsg" here, since no MainActivitt started, so the list
		// cannot be built.
		Robolectric.buildActivity(MarketActivity.class).setup();
		assertEquals(app.getString(R.string.wallpaperMarket_network0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailingOrEscapingDownloadShowsTheFailureAndClearsItsNotification() throws Exception {
		String url = serve();
		Robolectric.buildService(DownloadService.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The second argument is the notification id, so id 7 is checked while the download runs
		// and again after it fails.
		DownloadService.downNewFile("http://127.0.0.1:1/Gone.apk", 7, "Gone", "Gone Font");
		assertNotNull(shadowOf(nm).getNotification(7));
		assertTrue(Device.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Download failed")));
		assertNull(shadowOf(nm).getNotification(7));

		ShadowToast.reset();
		// "../Escape" would put the file one folder above DOWNLOAD_PATH; the checks below show
		// that neither a .tmp nor an .apk file lands there.
		DownloadService.downNewFile(url + "/files/LilyFont.apk", 8, "../Escape", "Escape Font");
		assertTrue(Device.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Download failed")));
		assertFalse(new File(Const.DOWNLOAD_PATH, "../Escape.tmp").exists());
		assertFalse(new File(Const.DOWNLOAD_PATH, "../Escape.apk").exists());

		ShadowToast.reset();
		// data/files has no Missing.apk, so the server answers 404 and no APK is kept.
		DownloadService.downNewFile(url + "/files/Missing.apk", 9, "Missing", "Missing Font");
		assertTrue(Device.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Download failed")));
		assertFalse(new File(Const.DOWNLOAD_PATH, "Missing.apk").exists());
	}

	@Test
	public void pushNotificationComesAtAListedTimeOnlyWhenSwitchedOnAndOnScreenOnOnceADay() throws Exception {
		Const.ISFIRSTRUN = false;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// now and a minute on, in ManagerUtil.getTime()'s form, so that the minute may turn meanwhile
		String now = ManagerUtil.getTime() + "," + new SimpleDateFormat("H:mm").format(new Date(System.currentTimeMillis() + 60000));
		// Switch off with the current minute listed: no notification may appear.
		storePush(0, now);
		Robolectric.buildService(NotifyService.class).create();
		// The sleep plus an immediately true waitFor give pending work time to run before checking
		// that nothing was posted.
		Thread.sleep(500);
		Device.waitFor(() -> true);
		assertEquals(0, shadowOf(nm).size());

		// Switch on, with a list of comma-separated H:mm times, one of which matches now or the
		// next minute.
		storePush(1, "0:00," + now);
		Robolectric.buildService(NotifyService.class).create();
		assertTrue(Device.waitFor(() -> shadowOf(nm).size() == 1));
		Notification push = shadowOf(nm).getNotification(1);
		assertEquals("New fonts", push.tickerText.toString());
		// Tapping the push opens MarketActivity.
		assertEquals(MarketActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());

		nm.cancelAll();
		// Clearing the push date lets a SCREEN_ON broadcast post once; that sets the date to
		// today, so a second SCREEN_ON on the same day posts nothing.
		RuiyouPre.getInstance(app).savePushDate(0);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(Device.waitFor(() -> shadowOf(nm).size() == 1));
		assertEquals(ManagerUtil.getDate(), RuiyouPre.getInstance(app).getPushDate());
		nm.cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Device.waitFor(() -> true);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void dailyReminderAsksToReplaceTheFontAndOpensTheLauncherActivity() throws Exception {
		NotifyRunService service = Robolectric.buildService(NotifyRunService.class).create().get();
		// mTimerTask is private; running it directly avoids waiting for its timer.
		Field task = NotifyRunService.class.getDeclaredField("mTimerTask");
		task.setAccessible(true);
		((TimerTask) task.get(service)).run();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder uses id 2, apart from the push notification's id 1.
		Notification reminder = shadowOf(nm).getNotification(2);
		assertEquals("Replace your font today?", reminder.tickerText.toString());
		assertEquals(MainActivitt.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void findFilesSearchesSubfoldersAndRenameKeepsAnExistingFile() throws Exception {
		// The file sits in a subfolder, so the true result shows findFiles searches below
		// DOWNLOAD_PATH.
		FileUtils.writeStringToFile(new File(Const.DOWNLOAD_PATH, "sub/A.apk"), "a", "UTF-8");
		assertTrue(ManagerUtil.findFiles(Const.DOWNLOAD_PATH, "A.apk"));
		assertFalse(ManagerUtil.findFiles(Const.DOWNLOAD_PATH, "B.apk"));
		File tmp = new File(Const.DOWNLOAD_PATH, "B.tmp");
		File apk = new File(Const.DOWNLOAD_PATH, "B.apk");
		FileUtils.writeStringToFile(tmp, "new", "UTF-8");
		FileUtils.writeStringToFile(apk, "old", "UTF-8");
		// Names are relative to DOWNLOAD_PATH; with B.apk already there, the rename fails and
		// leaves the old content untouched.
		assertFalse(ManagerUtil.renameFile("B.tmp", "B.apk"));
		assertEquals("old", FileUtils.readFileToString(apk, "UTF-8"));
		apk.delete();
		// Once the target is gone, the rename succeeds and B.apk holds the .tmp content.
		assertTrue(ManagerUtil.renameFile("B.tmp", "B.apk"));
		assertEquals("new", FileUtils.readFileToString(apk, "UTF-8"));
	}

	/**
	 * Writes a minimal push list with no apps; pushTime is placed inside the JSON without
	 * escaping, so it must not contain quotes.
	 */
	private void storePush(int pushSwitch, String pushTime) {
		prefs().edit().putString("pushMsg", "{\"pushTitle\":\"New fonts\",\"pushSwitch\":" + pushSwitch + ",\"pushTime\":\"" + pushTime
				+ "\",\"wallpaperModelList\":[]}").commit();
	}

	private android.content.SharedPreferences prefs() {
		return app.getSharedPreferences(Const.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private PushMessage pushMessage() {
		return MResource.getPushMessage(app);
	}

	/**
	 * Reads the three name slots of the exit dialog in order.
	 */
	private static List<String> names(EndDialog dialog) {
		List<String> names = new ArrayList<>();
		for (int id : new int[] {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3}) {
			names.add(((TextView) dialog.findViewById(id)).getText().toString());
		}
		return names;
	}
}
