/*
 * Runs the app inside Robolectric as a JUnit test. It builds MainActivitt from the package's
 * launch intent, then creates and starts every service the launch queued, and drains the main
 * looper. It prints the visible, non-empty texts of the window and of any showing dialog, and
 * writes one PNG of both. Native graphics mode is what makes drawing the views yield real pixels.
 * Services must run before idling, because Robolectric only records queued starts and never runs
 * them.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. It launches MainActivitt as the launcher does, creates and
 * starts the services that the app starts as the platform would, prints the texts on screen and
 * saves a screenshot to target/screenshot.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Mounts external storage before launch, so code checking SDExist sees a card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() drives create, start, postCreate, resume and visible, as a real launch would.
		Activity activity = Robolectric.buildActivity(MainActivitt.class, launch).setup().get();
		runStartedServices(app);
		// Runs what the activity and services posted that is due now, such as dialogs or handler
		// messages.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		print(screen, "  ");
		// The bitmap is sized from the laid-out decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("dialog:");
			print(dialogView, "  ");
			// Centres the dialog over the screenshot. For example, a 1080x1920 screen and a
			// 900x600 dialog give an offset of (90, 660).
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/** Creates and starts each service that the app asked for, as the platform does. */
	public static void runStartedServices(Application app) throws ClassNotFoundException {
		Intent started;
		int startId = 0;
		// Each pass takes and removes the next recorded start, so a service that starts other
		// services has them run in this same loop.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			// startId counts up from 1 as the platform's does, and flags 0 means a plain start.
			Robolectric.buildService(service, started).create().startCommand(0, ++startId);
			System.out.println("service started: " + service.getSimpleName());
		}
	}

	private static void print(View view, String indent) {
		// A hidden view prunes its whole subtree from the output.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the same indent, so the printout is flat.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
