/*
 * Shows a preview of one bundled font and, on request, writes it over the device's system font
 * files using superuser shell commands, with backup and restore of the originals. The font name
 * arrives in the launching intent; install runs a confirmation dialog, then a background task that
 * calls backup(), then installFonts(), which calls extractFonts() and then copyFonts().
 * copyFonts() remounts /system read-write, overwrites the target files, removes the work folder
 * and remounts read-only. Restore copies the saved originals back the same way. Several ad views
 * and an analytics agent are wired into the lifecycle alongside this flow.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commont.ShellCommand;
import com.nordelor.font.pack.DataCenter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowActivitt extends Activity implements View.OnClickListener {

	public static final String TAG = "RootFont";

	/**
	 * Group 1 captures the first token of a mount line whose later field is exactly /system
	 * followed by whitespace; for example, the line "/dev/block/x /system ext4 ro" yields
	 * "/dev/block/x", while a line naming /system/fonts does not match.
	 */
	public static final Pattern MOUNT_SYSTEM_PATTERN = Pattern
			.compile("([^\\s]*)\\s.*(/system)\\s.*");

	public static final String DESTINATION = "/system/fonts";

	/**
	 * Name of the system font file that gets replaced and also the name the backup copy is saved
	 * under; onCreate switches it before anything reads it, so backup, install and restore all
	 * agree on one file.
	 */
	private String fontEnglishAim = "DroidSans.ttf";
	/**
	 * Second target, handled only when the fontstyle string resource is not "English"; the
	 * replacement is taken from assets under this same fixed name.
	 */
	private String fontChinaAim ="DroidSansFallback.ttf";

	/*** 
	 * MMAdview
	 * */
	private MMAdView adViewFromXml;
	/**
	 * Stays null until setMMadview() runs, which is why the lifecycle callbacks test it before
	 * forwarding.
	 */
	private RefreshHandler handler;
	/**
	 * Loads the banner declared in the layout and builds the refresh handler for it; it must run
	 * after setContentView, or findViewById returns nothing.
	 */
	private void setMMadview(){




		this.adViewFromXml = ((MMAdView) findViewById(R.id.adView));

		MMRequest request = new MMRequest();
				adViewFromXml.setMMRequest(request);
				adViewFromXml.getAd();
				this.handler = new RefreshHandler(this.adViewFromXml);


	}
	/**
	 * Forwards resume to the analytics agent and to the banner handler, when one exists, before
	 * the framework call.
	 */
	@Override
	protected void onResume() {

		MobclickAgent.onResume(this);
		if (handler != null) {
			handler.onResume();
		}
		super.onResume();
	}

	/**
	 * 该Activity被暂停
	 */
	@Override
	public void onPause() {
		// Mirror of onResume, pausing the analytics agent and the banner handler.
		MobclickAgent.onPause(this);
		if (handler != null) {
			handler.onPause();
		}
		super.onPause();
	}

	private TextView title, show1, show2, show3, show4, show5;
	private Button install;
	private Button goBtn;
	private AdView admobview;
	public static final int ICS_SDK = 14;
	/**
	 * Read from the intent extra "name"; used as the asset file name under fonts/, as the preview
	 * text and as the source file name in the work folder.
	 */
	private String fontName;

	/**
	 * Order matters here: the target name is settled first, then the layout is inflated, then
	 * views and ads are bound; the SD check at the end decides whether the restore button and
	 * progress bar get set up through enableView().
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		MobclickAgent.updateOnlineConfig(this);

		// ICS and above use Roboto-Regular.ttf as the default font file
		if (android.os.Build.VERSION.SDK_INT >= ICS_SDK) {
			fontEnglishAim = "Roboto-Regular.ttf";
		}

		setContentView(R.layout.fontshow);

		fontName = getIntent().getStringExtra("name");

		install = (Button) findViewById(R.id.install);
		install.setOnClickListener(this);
		goBtn = (Button) findViewById(R.id.golauncer);
		// The extra button is shown only when that launcher package is installed, and it only
		// shows a help dialog.
		if (checkApkExist(ShowActivitt.this, "com.gau.go.launcherex")) {
			goBtn.setVisibility(View.VISIBLE);
			goBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(ShowActivitt.this)
							.setTitle("Tip").setMessage(R.string.how).show();
				}
			});
		} else {
			goBtn.setVisibility(View.GONE);
		}

		initTxt();

	
		setMMadview();
		

		IMAdView imview = (IMAdView) findViewById(R.id.imAdview);
		imview.setIMAdListener(new IMAdListener() {

			@Override
			public void onShowAdScreen(IMAdView arg0) {
			}

			@Override
			public void onLeaveApplication(IMAdView arg0) {
			}

			@Override
			public void onDismissAdScreen(IMAdView arg0) {
			}

			// When the first ad network fails, an AdMob banner is built instead; the callback may
			// come off the UI thread, so the view work is posted to it.
			@Override
			public void onAdRequestFailed(IMAdView arg0,
					IMAdRequest.ErrorCode arg1) {
				// fall back to an AdMob banner
				ShowActivitt.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						RelativeLayout adlay = (RelativeLayout) findViewById(R.id.adlay);
						String admobid = MobclickAgent.getConfigParams(
								ShowActivitt.this, "admob_id");
						// An empty online config value falls back to the placeholder id so the
						// banner is still created.
						if (admobid.equals("")) {
							admobid = "YOUR_ADMOB_ID";
						}
						admobview = new AdView(ShowActivitt.this,
								AdSize.BANNER, admobid);
						RelativeLayout.LayoutParams rl = new

						RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						rl.addRule(RelativeLayout.CENTER_IN_PARENT);
						adlay.addView(admobview, rl);
						admobview.loadAd(new AdRequest());
					}
				});
			}

			@Override
			public void onAdRequestCompleted(IMAdView arg0) {
			}
		});
		
		imview.loadNewAd();

		// Without mounted external storage there is nowhere to keep backups or the work folder, so
		// the user is warned instead of enabling the views.
		if (SDpresent()) {
			enableView();
		} else {
			Log.w(TAG, "sdcard is not present or not mounted");
			alertUser(R.string.nosd, null);
		}
	}

	/**
	 * Warning dialog whose OK button runs the given listener, or just dismisses when it is null;
	 * the neutral button always only dismisses. A finishing activity cannot show a dialog, so a
	 * toast is used then and the listener never runs.
	 */
	private void alertUser(int txt, DialogInterface.OnClickListener listener) {
		if (isFinishing()) {
			Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
		} else {
			new AlertDialog.Builder(this).setMessage(txt)
					.setTitle(R.string.alert_warn)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.alert_ok, listener)
					.setNeutralButton("Cancle", null).show();
		}
	}

	/**
	 * Info dialog with a single OK that only closes it; like alertUser it falls back to a toast
	 * while finishing.
	 */
	private void notifyUser(int text) {
		if (isFinishing()) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else {
			new AlertDialog.Builder(this).setMessage(text)
					.setTitle(R.string.alert_info)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(R.string.alert_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									return;
								}
							}).show();
		}
	}

	/**
	 * Confirmation listener that carries the install mode into installFonts(): 0 for the root
	 * path, 2 for the PhoneCenter path.
	 */
	private class InstallFontListen implements DialogInterface.OnClickListener {
		private int num = 0;

		public InstallFontListen(int num) {
			this.num = num;
		}
		public void onClick(DialogInterface dialog, int which) {
			// Only the OK button starts work; the dialog's cancel button reaches this listener
			// with a different code and is ignored.
			if (DialogInterface.BUTTON_POSITIVE == which) {
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						// The originals must be saved before anything is overwritten; if saving
						// fails, nothing is installed and the task reports failure.
						if (!backup()) {
							Log.w(TAG, "Cannot backup fonts. Please check logs");
							return false;
						}
						return installFonts(num);
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						install.setEnabled(false);
						disableView(true);
					}

					@Override
					protected void onPostExecute(Boolean result) {
						enableView();
						install.setEnabled(true);
						// A cancelled task re-enables the views but shows no result dialog.
						if (!isCancelled()) {
							if (result) {
								notifyUser(R.string.Installation);
							} else {
								alertUser(R.string.installed, null);
							}
							super.onPostExecute(result);
						}
					}

				}.execute();

			}
		}
	}

	/**
	 * Here "No" is the positive button and simply closes; "Yes" opens the store page for this
	 * app's own package.
	 */
	private void showVoteDialog() {
		new AlertDialog.Builder(ShowActivitt.this).setTitle("Tip")
				.setMessage("If you like this fonts,beg for a 5 star review,thank you please~~")
				.setPositiveButton("No", null)
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Uri uri=Uri.parse("market://details?id="+getPackageName());  
						Intent it=new Intent(Intent.ACTION_VIEW,uri);  
						startActivity(it);
					}
				}).show();
	}

	/**
	 * Every preview line gets the bundled typeface and shows the font's name in it; tapping any of
	 * the five lines opens the rating dialog.
	 */
	private void initTxt() {
		View.OnClickListener listen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//下面刷评插入
				
					showVoteDialog();

			}
		};
		title = (TextView) findViewById(R.id.title);
		show1 = (TextView) findViewById(R.id.show1);
		show2 = (TextView) findViewById(R.id.show2);
		show3 = (TextView) findViewById(R.id.show3);
		show4 = (TextView) findViewById(R.id.show4);
		show5 = (TextView) findViewById(R.id.show5);

		// Throws if fonts/<fontName> is not an asset, so the intent must name a file that ships
		// with the app.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/"
				+ fontName);
		title.setTypeface(face);
		show1.setTypeface(face);
		show2.setTypeface(face);
		show3.setTypeface(face);
		show4.setTypeface(face);
		show5.setTypeface(face);
		title.setText(fontName);
		show1.setText(fontName);
		show2.setText(fontName);
		show3.setText(fontName);
		show4.setText(fontName);
		show5.setText(fontName);
		
		show1.setOnClickListener(listen);
		show2.setOnClickListener(listen);
		show3.setOnClickListener(listen);
		show4.setOnClickListener(listen);
		show5.setOnClickListener(listen);
	}

	/**
	 * Backups live in a folder named after the package at the root of external storage;
	 * enableView() uses its existence to decide whether restore is offered.
	 */
	private String getBackupFolder() {
		return Environment.getExternalStorageDirectory() +"/"+ getApplicationContext().getPackageName();
	}

	private String getTmpFontFolder() {
		return getBackupFolder() + "/tmp";
	}

	/**
	 * Returns a fresh mutable list each call, since extractFonts() appends the second font to it.
	 */
	ArrayList<String> getAssetsFonts() {
		ArrayList<String> fonts = new ArrayList<String>();
		fonts.add(fontName);
		return fonts;
	}

	/**
	 * Runs each step as a superuser command and stops at the first one that reports failure,
	 * because check() throws and the outer catch returns false. MODE -1 means restore: the source
	 * file carries the target's own name, as saved by backup(); any other mode copies fontName
	 * from the work folder onto the target name.
	 */
	private boolean copyFonts(String fontsFolder, final int MODE) {
		StringBuilder log = new StringBuilder();
		try {
			ShellCommand cmd = new ShellCommand();
			String systemPartition = getSystemPartition();
			// Монтируем /system rw
			String command = ("mount -o remount,rw " + shellQuote(systemPartition) + " /system");

			// The log builder collects each command run; it is filled but not read anywhere in
			// this method.
			log.append(command).append("\n");
			check(cmd.su.runWaitFor(command));

			// Example: install of "Cute.ttf" on SDK 14 copies tmp/Cute.ttf to
			// /system/fonts/Roboto-Regular.ttf, while restore copies
			// backupFolder/Roboto-Regular.ttf to the same place.
			String file = MODE == -1 ? (fontEnglishAim) : fontName;
			String from = fontsFolder + "/" + file;
			String dst = DESTINATION + "/" + fontEnglishAim;
			command = ("cat " + shellQuote(from) + " > " + shellQuote(dst));

			log.append(command).append("\n");
			check(cmd.su.runWaitFor(command));

			// Mode 644 makes the new file world-readable, which every app process needs in order
			// to load the font.
			command = ("chmod 644  " + shellQuote(dst));
			log.append(command).append("\n");
			check(cmd.su.runWaitFor(command));
			
			// This test must match the ones in backup() and extractFonts(), or the second file is
			// copied without a backup or from a folder where it was never extracted.
			if (!getString(R.string.fontstyle).equals("English")) {
				from =  fontsFolder + "/" + fontChinaAim;
				
				dst = DESTINATION + "/" + fontChinaAim;
				command = ("cat " + shellQuote(from) + " > " + shellQuote(dst));
				
				log.append(command).append("\n");
				check(cmd.su.runWaitFor(command));
				
				command = ("chmod 644  " + shellQuote(dst));
				log.append(command).append("\n");
				check(cmd.su.runWaitFor(command));
			}
			// Чистим tmp
			command = ("rm -r "+ shellQuote(fontsFolder));
			// The whole source folder is removed; in a restore that folder is the backup folder
			// itself, so the next backup() finds no copies and saves whatever is installed at that
			// time.
			log.append(command).append("\n");
			check(cmd.su.runWaitFor(command));
			// и монтируем /system ro
			try {
				// Only a successful read-only remount returns true; if it fails the fonts are
				// already replaced but the method still reports false.
				command = ("mount -o remount,ro " + shellQuote(systemPartition) + " /system");
				log.append(command).append("\n");
				check(cmd.su.runWaitFor(command));
				return true;
			} catch (Exception e) {
				Log.w(TAG, "Cannot mount /system ro :(", e);
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Определяем, какой раздел примонтирован / /system
	 */
	private String getSystemPartition() {
		// Asks mount, under superuser, for its table and returns the device of the first line
		// matched by MOUNT_SYSTEM_PATTERN; it returns null when nothing matches or reading fails,
		// and callers treat null as "cannot install".
		ShellCommand cmd = new ShellCommand();
		ShellCommand.CommandResult r = cmd.su.runWaitFor("mount");
		String output = r.stdout;
		try {
			LineNumberReader mountReader = new LineNumberReader(
					new StringReader(output));
			String line = null;
			while ((line = mountReader.readLine()) != null) {
				Matcher m = MOUNT_SYSTEM_PATTERN.matcher(line);
				if (m.matches())
					return m.group(1);
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Turns a failed command result into an exception carrying its stderr, so one catch in
	 * copyFonts() handles every step.
	 */
	private static void check(ShellCommand.CommandResult r) throws Exception {
		if (!r.success())
			throw new Exception(r.stderr);
	}

	/**
	 * Wraps the argument in single quotes and rewrites each inner quote as '\'' so the shell sees
	 * one literal word; for example a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String arg) {
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

	private boolean SDpresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Copies the current system fonts into the backup folder; returns false if the folder cannot
	 * be written or a target font is absent from /system/fonts.
	 */
	public boolean backup() {
		boolean success = false;
		File root = new File(getBackupFolder());
		if (!root.exists())
			root.mkdir();

		if (root.canWrite()) {
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				// Обработка шрифтов
				File originFont = new File(DESTINATION + "/"
						+ fontEnglishAim);
				File backupFont;
				if (originFont.exists()) {
					// Создад чистую резервную копию шрифта
					backupFont = new File(root + "/" + fontEnglishAim);
					// A zero length (also the case for a file that does not exist yet) means no
					// copy is saved yet; an existing copy is kept, so the saved file stays the
					// font from before the first install and later installs never overwrite it
					// with a replaced font.
					if (backupFont.length() == 0) {

						fis = new FileInputStream(originFont);
						fos = new FileOutputStream(new File(root + "/"
								+ fontEnglishAim));
						IOUtils.copy(fis, fos);
						IOUtils.closeQuietly(fis);
						IOUtils.closeQuietly(fos);
					}
				} else {
					return success;
				}

				// Same keep-the-first-copy rule for the second target font.
				if (!getString(R.string.fontstyle).equals("English")) {
					// Создад чистую резервную копию шрифта
					originFont = new File(DESTINATION + "/"
							+ fontChinaAim);
					if (originFont.exists()) {
						backupFont = new File(root + "/" + fontChinaAim);
						if (backupFont.length() == 0) {

							fis = new FileInputStream(originFont);
							fos = new FileOutputStream(new File(root + "/"
									+ fontChinaAim));
							IOUtils.copy(fis, fos);
						}
					} else {
						return success;
					}
				}
				Log.d(TAG, "Fonts were copied into the " + root);
				success = true;
			} catch (Exception e) {
				Log.w(TAG, e);
			} finally {
				if (fis != null) {
					IOUtils.closeQuietly(fis);
					IOUtils.closeQuietly(fos);
				}
			}
		}
		return success;
	}

	/**
	 * Извлекаем шрифты нашего формата из тела .apk и сохраняем в tmp на SD для
	 * обработки
	 */
	public boolean extractFonts() {
		// Copies each needed font out of the app's assets into the tmp subfolder of the backup
		// folder, keeping the asset file names, so the superuser shell can read them from a plain
		// path.
		boolean success = false;
		String tmpFolder = getTmpFontFolder() + "/";
		File file = new File(tmpFolder);
		file.mkdir();
		InputStream in = null;
		OutputStream out = null;
		try {
			ArrayList<String> fonts = getAssetsFonts();
			// The second font is pulled from assets under its system name so copyFonts() finds it
			// in the work folder by that name.
			if (!getString(R.string.fontstyle).equals("English")) {
				fonts.add(fontChinaAim);
			}
			// The loop variable shadows the field of the same name; each asset is closed right
			// after copying and again in finally, should a copy throw.
			for (String fontName : fonts) {
				in = getApplicationContext().getAssets().open(
						"fonts/" + fontName);
				out = new FileOutputStream(new File(tmpFolder + fontName));
				IOUtils.copy(in, out);
				IOUtils.closeQuietly(in);
				IOUtils.closeQuietly(out);
			}
			success = true;
		} catch (Exception e) {
			Log.w(TAG, "Cannot extract Fonts to " + getTmpFontFolder(), e);
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
		return success;
	}

	/**
	 * Закопать шрифты в тело ОС. Кардинальный вариант.
	 */
	public boolean installFonts(final int MODE) {
		// Fails without touching /system if extraction fails; mode 2 hands the extracted file to
		// FontInstallManager, every other mode needs a known /system device before the shell copy
		// runs.
		boolean success = false;

		if (!extractFonts()) {
			Log.w(TAG, "Cannot extract Georgian fonts from apk!");
		} else {
			// mode 2 installs through the Samsung S4 font mechanism
			if(MODE==2){
				// The overload without a mode counts only a return value of 1 from
				// FontInstallManager as success.
				success= copyFonts(getTmpFontFolder());
			}else{
				String systemPartition = getSystemPartition();
				if (systemPartition == null) {
					Log.w(TAG, "Cannot find out which partion is mounted on /system");
				} else {
					success = copyFonts(getTmpFontFolder(), MODE);
				}
		}

	}
	return success;
	}


	/**
	 * Install picks a path by device: PhoneCenter devices never take the superuser path and return
	 * early, while other devices need superuser access before the confirmation dialog is offered.
	 * Restore runs in the background and reports through the same dialogs.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.install:
			if (PhoneCenter.isSamsungPhone()) {
				if (PhoneCenter.isSamsungS4()) {

					Log.v("","GB:"+DataCenter.getFileString());
					// When the DataCenter string contains "default", the user is only sent to
					// display settings; otherwise the mode-2 install is offered.
					if (DataCenter.getFileString().contains("default")) {
						
						alertUser(R.string.sam_text, new DialogInterface.OnClickListener() {          
							@Override
							public void onClick(DialogInterface dialog, int which) {
					            Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
					            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					            ShowActivitt.this.startActivity(intent);

							}
					});
					}else{

						alertUser(R.string.relpace, new InstallFontListen(2));
					}
					
				} else {

					alertUser(R.string.putongsanxing, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
				            Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            ShowActivitt.this.startActivity(intent);
							
						}
				});
				}
				return;
			}

			// The confirmation dialog is offered only when canSU(true) reports superuser access;
			// otherwise the user only gets a warning whose OK opens display settings.
			if (new ShellCommand().canSU(true)) {
				alertUser(R.string.relpace, new InstallFontListen(0));
			} else {
				alertUser(R.string.pleaseroot, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
			            Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
			            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            ShowActivitt.this.startActivity(intent);
						
					}
			});
			}
			break;
		case R.id.restore_fonts:
			alertUser(R.string.restore_now, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							// On that device restore only opens display settings, and
							// restoreS4Fonts() always reports success.
							if (PhoneCenter.isSamsungS4()) {
								return restoreS4Fonts();
							}
							return restoreFonts();
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							disableView(true);
						}

						@Override
						protected void onPostExecute(Boolean result) {
							enableView();
							if (result)
								notifyUser(R.string.Original);
							else
								alertUser(R.string.restore, null);
							super.onPostExecute(result);
						}
					};

					task.execute();
				}
			});

			break;
		}
	}

	/**
	 * Restore becomes usable only once the backup folder exists, so it stays disabled before the
	 * first backup; the progress bar is always hidden afterwards.
	 */
	private void enableView() {
		Button restoreButton = (Button) findViewById(R.id.restore_fonts);
		try {
			File d = new File(getBackupFolder());
			if (d.exists()) {
				restoreButton.setEnabled(true);
				restoreButton.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
		ProgressBar p = (ProgressBar) findViewById(R.id.installing);
		p.setVisibility(View.INVISIBLE);
	}

	/**
	 * Called before background work so restore cannot be started twice while a task is running.
	 */
	private void disableView(boolean showProgressBar) {
		Button restoreButton = (Button) findViewById(R.id.restore_fonts);
		restoreButton.setEnabled(false);
		if (showProgressBar) {
			ProgressBar p = (ProgressBar) findViewById(R.id.installing);
			p.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Path of the font extracted to the work folder, passed with the DataCenter string to
	 * FontInstallManager.
	 */
	private boolean copyFonts(String fontsFolder) {
		String fromStr = fontsFolder + "/" + fontName;
		return FontInstallManager.installFontsBySamsungS4(ShowActivitt.this,fromStr,DataCenter.getFileString()) == 1;
	}

	/**
	 * Nothing is copied here; the user is sent to display settings and the task is told the
	 * restore succeeded.
	 */
	private boolean restoreS4Fonts() {
        Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        return true;
	}

	/**
	 * Restore original fonts
	 */
	private boolean restoreFonts() {
		// The /system device is checked first, so a restore without superuser or mount information
		// fails before any copy, then the saved files are copied back with MODE -1.
		String systemPartition = getSystemPartition();
		if (systemPartition == null) {
			Log.w(TAG, "Cannot find out which partion is mounted on /system");
			return false;
		} else {
			return copyFonts(getBackupFolder(),-1);
		}
	}

	/**
	 * The fallback banner exists only if the first ad network failed, hence the null check before
	 * destroying it.
	 */
	@Override
	protected void onDestroy() {
		if (admobview != null) {
			admobview.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Every key press builds a fresh interstitial, fetches it and shows it once it has loaded; the
	 * key event is still passed on to the framework, so Back keeps working.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		

		
		final MMInterstitial interstitial = new MMInterstitial(this);
		MMRequest request = new MMRequest();

		interstitial.setApid("YOUR_MM_APID");
		interstitial.fetch();
		interstitial.setListener(new RequestListener.RequestListenerImpl() {

			@Override
			public void requestCompleted(MMAd mmAd) {
				// 准备_展开
				interstitial.display();
			}

		});
		interstitial.setMMRequest(request);
		
				return super.onKeyDown(keyCode, event);
			}

	/**
	 * Returns true when the package manager knows the package, including uninstalled ones that are
	 * still listed; null, empty or unknown names give false.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
