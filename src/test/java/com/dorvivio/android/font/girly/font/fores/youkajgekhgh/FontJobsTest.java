/*
 * Robolectric tests of the font app's flows: the font list, root checks at start, store links and
 * the preview screen. They also cover installing and restoring a system font through su, the
 * model-specific folder path, banner refresh, and the model and mount-line rules. Each test starts
 * from Device.fresh, and most give su through Device.rooted. Install and restore run off the main
 * thread, so their results are awaited through the latest AlertDialog.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;

@RunWith(RobolectricTestRunner.class)
public class FontJobsTest {
	/**
	 * A mount line in /proc/mounts form with /system on its own partition; MOUNT_SYSTEM_PATTERN
	 * must capture its device.
	 */
	private static final String SYSTEM_MOUNT = "/dev/block/mmcblk0p9 /system ext4 ro,relatime 0 0";
	/**
	 * The font that install replaces and restore puts back, under ShowActivitt.DESTINATION.
	 */
	private static final File SYSTEM_FONT = new File(ShowActivitt.DESTINATION, "Roboto-Regular.ttf");
	/**
	 * tearDown removes /system only when the host had none before the tests ran.
	 */
	private static final boolean SYSTEM_IS_OURS = !new File("/system").exists();

	@Before
	public void setUp() throws Exception {
		Device.fresh();
	}

	@After
	public void tearDown() throws Exception {
		if (SYSTEM_IS_OURS) {
			FileUtils.deleteDirectory(new File("/system"));
		}
	}

	@Test
	public void fontListOpensThePreviewOfTheTappedFont() throws Exception {
		// An empty mount line with "none" as the failing pattern means su works and no command is
		// made to fail.
		Device.rooted("", "none");
		MainActivitt main = Robolectric.buildActivity(MainActivitt.class).setup().get();
		ListView list = main.findViewById(R.id.fontlist);
		// The list must hold exactly the two bundled fonts, with Arvo-Bold first.
		assertEquals(2, list.getCount());
		assertEquals("Arvo-Bold.ttf", list.getItemAtPosition(0));
		// Passes the adapter's row id, so position 1 opens the second font.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowActivitt.class.getName(), preview.getComponent().getClassName());
		assertEquals("CarroisGothicSC-Regular.ttf", preview.getStringExtra("name"));
	}

	@Test
	public void withRootTheStartAppIdsReachTheSdk() throws Exception {
		Device.rooted("", "none");
		MainActivitt main = Robolectric.buildActivity(MainActivitt.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).contains("startappdev"));
	}

	@Test
	public void withoutRootAWarningLeadsToTheHowToRootPage() {
		// Pointing shellcommand.su at the false command makes every su call exit non-zero, so the
		// root check fails.
		System.setProperty("shellcommand.su", "false");
		MainActivitt main = Robolectric.buildActivity(MainActivitt.class).setup().get();
		assertEquals(main.getString(R.string.gainroot), message());
		// The warning's negative button carries the how-to-root link, and no startappdev
		// preference gets written.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("how-to-root"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("startappdev"));
	}

	@Test
	public void voteOpensTheStorePageAndMoreThePublisherSearchOnlyWhenSet() throws Exception {
		Device.rooted("", "none");
		MainActivitt main = Robolectric.buildActivity(MainActivitt.class).setup().get();
		main.findViewById(R.id.more).performClick();
		// Without umeng.pub, More starts nothing at all.
		assertNull(shadowOf(main).getNextStartedActivity());
		System.setProperty("umeng.pub", "Girly");
		main.findViewById(R.id.more).performClick();
		assertEquals("market://search?q=pub:Girly", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.vote).performClick();
		// Vote shows a dialog whose negative button opens the store page for this package.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void previewShowsTheNameInThatFontAndTheGoTipOnlyWithGoLauncher() {
		ShowActivitt show = preview("Arvo-Bold.ttf");
		Typeface face = ((TextView) show.findViewById(R.id.title)).getTypeface();
		// The title must not use the default typeface, which shows the asset font was applied; all
		// six views share that one Typeface instance.
		assertNotEquals(Typeface.DEFAULT, face);
		for (int id : new int[] {R.id.title, R.id.show1, R.id.show2, R.id.show3, R.id.show4, R.id.show5}) {
			assertEquals("Arvo-Bold.ttf", ((TextView) show.findViewById(id)).getText().toString());
			assertSame(face, ((TextView) show.findViewById(id)).getTypeface());
		}
		show.findViewById(R.id.show4).performClick();
		// Tapping show4 shows a message that mentions 5 star.
		assertTrue(message().contains("5 star"));
		assertEquals(View.GONE, show.findViewById(R.id.golauncer).getVisibility());
		// Installing this launcher package makes a fresh preview show the golauncer tip.
		PackageInfo go = new PackageInfo();
		go.packageName = "com.gau.go.launcherex";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(go);
		assertEquals(View.VISIBLE, preview("Arvo-Bold.ttf").findViewById(R.id.golauncer).getVisibility());
	}

	@Test
	public void installThroughRootBacksUpAndReplacesTheSystemFont() throws Exception {
		Device.rooted(SYSTEM_MOUNT, "none");
		// The current system font holds "original", so the backup can be checked by content.
		systemFont("original");
		ShowActivitt show = install("Arvo-Bold.ttf", R.string.relpace);
		assertEquals(show.getString(R.string.Installation), message());
		// The installed font must match the asset byte for byte. The backup holds the old content,
		// and no tmp file is left in the backup folder.
		assertArrayEquals(asset("Arvo-Bold.ttf"), Files.readAllBytes(SYSTEM_FONT.toPath()));
		assertEquals("original", FileUtils.readFileToString(new File(backupFolder(show), SYSTEM_FONT.getName()), "UTF-8"));
		assertFalse(new File(backupFolder(show), "tmp").exists());
	}

	@Test
	public void installEndsInTheWarningWhenAStepFails() throws Exception {
		// Three failing setups each end in the installed message: no system font to back up, mount
		// listing no /system, and chmod exiting 1.
		Device.rooted(SYSTEM_MOUNT, "none");
		assertEquals(install("Arvo-Bold.ttf", R.string.relpace).getString(R.string.installed), message()); // nothing to back up
		systemFont("original");
		Device.rooted("", "none");
		assertEquals(install("Arvo-Bold.ttf", R.string.relpace).getString(R.string.installed), message()); // no /system mount
		Device.rooted(SYSTEM_MOUNT, "chmod*");
		assertEquals(install("Arvo-Bold.ttf", R.string.relpace).getString(R.string.installed), message());
	}

	@Test
	public void installWithoutRootAsksForRootAndOpensDisplaySettings() {
		System.setProperty("shellcommand.su", "false");
		// Without root, pleaseroot appears and its OK opens display settings.
		installOpensDisplaySettings(R.string.pleaseroot);
	}

	@Test
	public void onASamsungS4TheFontGoesIntoTheCurrentFontFolder() throws Exception {
		// This maker and model take the S4 path, which copies fonts into a folder instead of going
		// through su.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-I9505");
		systemFont("original");
		// Before datacenter.font.dir is set, install only shows sam_text with a display-settings
		// link.
		installOpensDisplaySettings(R.string.sam_text);

		File folder = Files.createTempDirectory("samsung-font").toFile();
		// A folder that does not exist makes the copy fail, which ends in the installed message.
		System.setProperty("datacenter.font.dir", folder + "/missing");
		ShowActivitt show = install("Arvo-Bold.ttf", R.string.relpace);
		assertEquals(show.getString(R.string.installed), message());
		System.setProperty("datacenter.font.dir", folder.getPath());
		show = install("Arvo-Bold.ttf", R.string.relpace);
		assertEquals(show.getString(R.string.Installation), message());
		// The regular and bold names both receive the same font bytes.
		assertArrayEquals(asset("Arvo-Bold.ttf"), Files.readAllBytes(new File(folder, "DroidSans.ttf").toPath()));
		assertArrayEquals(asset("Arvo-Bold.ttf"), Files.readAllBytes(new File(folder, "DroidSans-Bold.ttf").toPath()));

		ShowActivitt restore = preview("Arvo-Bold.ttf");
		restore.findViewById(R.id.restore_fonts).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		// On this path restore also opens display settings, but only after background work, hence
		// the wait.
		Device.waitFor(() -> shadowOf(restore).peekNextStartedActivity() != null);
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(restore).getNextStartedActivity().getAction());
	}

	@Test
	public void anotherSamsungGetsTheSettingsDialog() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G900F");
		// Other models of the same maker get putongsanxing instead.
		installOpensDisplaySettings(R.string.putongsanxing);
	}

	@Test
	public void restoreIsEnabledByABackupAndPutsItBackThroughRoot() throws Exception {
		Device.rooted(SYSTEM_MOUNT, "none");
		systemFont("installed");
		ShowActivitt show = preview("Arvo-Bold.ttf");
		// restore_fonts is enabled only when a backup file exists, and that check runs as the
		// preview is built, so a second preview is needed.
		assertFalse(show.findViewById(R.id.restore_fonts).isEnabled());
		FileUtils.writeStringToFile(new File(backupFolder(show), SYSTEM_FONT.getName()), "original", "UTF-8");
		ShowActivitt again = preview("Arvo-Bold.ttf");
		assertTrue(again.findViewById(R.id.restore_fonts).isEnabled());
		again.findViewById(R.id.restore_fonts).performClick();
		assertEquals(again.getString(R.string.restore_now), message());
		click(DialogInterface.BUTTON_POSITIVE);
		// Restore runs in the background, and the Original message marks it done.
		assertTrue(Device.waitFor(() -> again.getString(R.string.Original).equals(message())));
		assertEquals("original", FileUtils.readFileToString(SYSTEM_FONT, "UTF-8"));
	}

	@Test
	public void bannersRefreshWhileResumedAndInMobiFallsBackToAdMob() throws Exception {
		Device.rooted("", "none");
		ActivityController<ShowActivitt> controller = Robolectric.buildActivity(ShowActivitt.class,
				new Intent().putExtra("name", "Arvo-Bold.ttf")).setup();
		// Lets queued main-looper work run once before the banners are checked.
		Device.waitFor(() -> true);
		RelativeLayout adlay = controller.get().findViewById(R.id.adlay);
		assertTrue(adlay.getChildAt(0) instanceof AdView);
		RefreshHandler refresh = refreshHandler(controller.get());
		// hasCallbacks(refresh) tells whether a refresh run is queued: it is true after resume and
		// false after pause.
		assertTrue(refresh.hasCallbacks(refresh));
		controller.pause();
		assertFalse(refresh.hasCallbacks(refresh));
		// Menu is pressed while paused, and the controller then finishes the rest of the
		// lifecycle.
		controller.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		controller.resume().pause().stop().destroy();

		ActivityController<MainActivitt> main = Robolectric.buildActivity(MainActivitt.class).setup();
		refresh = refreshHandler(main.get());
		assertTrue(refresh.hasCallbacks(refresh));
		main.pause();
		assertFalse(refresh.hasCallbacks(refresh));
		main.stop().destroy();
	}

	@Test
	public void samsungModelRules() {
		ShadowBuild.setManufacturer("samsung");
		for (String s4 : new String[] {"GT-I9500", "SAMSUNG-SGH-I337", "SCH-I545", "SPH-L720", "SC-04E C101"}) {
			ShadowBuild.setModel(s4);
			// Each of these models must count both as S4 and as the maker's phone.
			assertTrue(s4, PhoneCenter.isSamsungS4() && PhoneCenter.isSamsungPhone());
		}
		ShadowBuild.setModel("Galaxy Nexus");
		assertFalse(PhoneCenter.isSamsungS4() || PhoneCenter.isSamsungPhone());
		ShadowBuild.setModel("SM-G900F");
		assertFalse(PhoneCenter.isSamsungS4());
		assertTrue(PhoneCenter.isSamsungPhone());
		// The manufacturer check is case-sensitive, so a capitalised name is not accepted.
		ShadowBuild.setManufacturer("Samsung");
		assertFalse(PhoneCenter.isSamsungPhone());
	}

	@Test
	public void samsungCopyResults() throws Exception {
		File folder = Files.createTempDirectory("fonts").toFile();
		File font = new File(folder, "font.ttf");
		FileUtils.writeStringToFile(font, "font", "UTF-8");
		// 2 is the failure result for a null source, a missing source file or a missing target
		// folder, and 1 means the copy succeeded.
		assertEquals(2, FontInstallManager.installFontsBySamsungS4(null, null, folder.getPath()));
		assertEquals(2, FontInstallManager.installFontsBySamsungS4(null, folder + "/missing.ttf", folder.getPath()));
		assertEquals(2, FontInstallManager.installFontsBySamsungS4(null, font.getPath(), folder + "/missing"));
		assertEquals(1, FontInstallManager.installFontsBySamsungS4(null, font.getPath(), folder.getPath()));
		assertEquals("font", FileUtils.readFileToString(new File(folder, "DroidSans-Bold.ttf"), "UTF-8"));
		// cp won't write through a link to a font that isn't there yet, so the cat fallback writes it
		File linked = Files.createTempDirectory("fonts").toFile();
		// DroidSans.ttf links to a file that does not exist yet, so success means target.ttf was
		// written through the link.
		Files.createSymbolicLink(new File(linked, "DroidSans.ttf").toPath(), new File(linked, "target.ttf").toPath());
		assertEquals(1, FontInstallManager.installFontsBySamsungS4(null, font.getPath(), linked.getPath()));
		assertEquals("font", FileUtils.readFileToString(new File(linked, "target.ttf"), "UTF-8"));
	}

	@Test
	public void mountPatternFindsOnlyTheSystemPartition() {
		Matcher m = ShowActivitt.MOUNT_SYSTEM_PATTERN.matcher(SYSTEM_MOUNT);
		assertTrue(m.matches());
		assertEquals("/dev/block/mmcblk0p9", m.group(1));
		// The "on ... type" form of mount output must match too.
		m = ShowActivitt.MOUNT_SYSTEM_PATTERN.matcher("/dev/block/dm-0 on /system type ext4 (ro,seclabel)");
		assertTrue(m.matches());
		assertEquals("/dev/block/dm-0", m.group(1));
		// A mount below /system, such as /system/vendor, must not match.
		assertFalse(ShowActivitt.MOUNT_SYSTEM_PATTERN.matcher("/dev/block/dm-1 /system/vendor ext4 ro 0 0").matches());
	}

	private static ShowActivitt preview(String font) {
		return Robolectric.buildActivity(ShowActivitt.class, new Intent().putExtra("name", font)).setup().get();
	}

	/** Taps Install and expects the message whose OK opens display settings. */
	private static void installOpensDisplaySettings(int message) {
		ShowActivitt show = preview("Arvo-Bold.ttf");
		show.findViewById(R.id.install).performClick();
		assertEquals(show.getString(message), message());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(show).getNextStartedActivity().getAction());
	}

	/** Taps Install, checks the confirmation, confirms and waits for the result. */
	private static ShowActivitt install(String font, int confirmation) throws Exception {
		ShowActivitt show = preview(font);
		show.findViewById(R.id.install).performClick();
		// The confirmation dialog is kept so waitFor can tell when a new dialog has replaced it.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(show.getString(confirmation), message());
		click(DialogInterface.BUTTON_POSITIVE);
		// Any different latest dialog counts as the result, and ten seconds without one fails the
		// test.
		assertTrue(Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm));
		return show;
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The shadow's getMessage gives the text that was set on the dialog.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles so whatever the click posted to the main looper runs before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void systemFont(String content) throws Exception {
		FileUtils.writeStringToFile(SYSTEM_FONT, content, "UTF-8");
	}

	private static File backupFolder(Activity activity) {
		// Backups live on external storage in a folder named after the package.
		return new File(Environment.getExternalStorageDirectory(), activity.getPackageName());
	}

	private static byte[] asset(String font) throws Exception {
		return RuntimeEnvironment.getApplication().getAssets().open("fonts/" + font).readAllBytes();
	}

	private static RefreshHandler refreshHandler(Activity activity) throws Exception {
		// Reads the activity's private handler field, so both activities must declare it under
		// that name.
		Field field = activity.getClass().getDeclaredField("handler");
		field.setAccessible(true);
		return (RefreshHandler) field.get(activity);
	}
}
