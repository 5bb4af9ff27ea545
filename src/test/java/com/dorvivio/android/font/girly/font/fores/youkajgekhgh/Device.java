/*
 * Shared test helpers. fresh resets static singletons and fields by reflection, clears the system
 * properties the app reads, and mounts external storage, so each test starts as a new process
 * would. rooted writes a shell script that answers like su and points the shellcommand.su property
 * at it. waitFor alternates main-looper idling with short sleeps, so callbacks from work finished
 * on background threads get delivered.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.melnolia.wallpapermarket.model.RuiyouPre;
import com.melnolia.wallpapermarket.service.DownloadService;
import com.melnolia.wallpapermarket.service.OnRunDownloadService;
import com.melnolia.wallpapermarket.ui.RuiyouSDK;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** What the tests share: a fresh device for each test, a rooted device's su, and waiting for background work. */
public class Device {
	/** Clears what a process would not keep between two runs of the app, and mounts the SD card. */
	public static void fresh() throws Exception {
		set(RuiyouSDK.class, "ruiyouSDK", null);
		set(RuiyouPre.class, "instance", null);
		set(DownloadService.class, "context", null);
		// The static download collection is emptied in place instead of being replaced.
		DownloadService.download.clear();
		set(OnRunDownloadService.class, "context", null);
		set(OnRunDownloadService.class, "created", new CountDownLatch(1));
		for (String key : new String[] {"umeng.getenpath", "umeng.pub", "shellcommand.su", "datacenter.font.dir"}) {
			System.clearProperty(key);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Points ShellCommand at a rooted device's su: `mount` prints mountLine, remounts succeed, commands
	 * matching the sh pattern failing exit 1, other commands run for real.
	 */
	public static void rooted(String mountLine, String failing) throws Exception {
		File su = File.createTempFile("device-su", ".sh");
		su.deleteOnExit();
		// Only $2, the command string after the first argument, is matched. id answers uid 0 so
		// root checks pass. The arms are tried in order, so the failing pattern wins over the
		// remount arm, and a pattern like "none" makes nothing fail.
		Files.writeString(su.toPath(), "#!/bin/sh\ncase \"$2\" in\n id) echo 'uid=0(root)';;\n mount) echo '" + mountLine
				+ "';;\n " + failing + ") exit 1;;\n 'mount -o remount'*) ;;\n *) exec sh -c \"$2\";;\nesac\n");
		su.setExecutable(true);
		System.setProperty("shellcommand.su", su.getPath());
	}

	/** Runs the main looper until done says yes, for up to ten seconds. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop runs 200 rounds of 50 ms. done is checked after each idle and before sleeping,
		// so a condition already true returns after the first idle.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
