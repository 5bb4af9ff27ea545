/*
 * Binds an icon URL to an ImageView by tagging the view with the URL. A file already saved by
 * OnRunDownloadService is shown at once. Otherwise the placeholder is set while an AsyncTask saves
 * the file, and the result is shown only if the view still carries the same tag.
 */
package com.melnolia.wallpapermarket.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.melnolia.wallpapermarket.util.BitmapUtil;
import com.melnolia.wallpapermarket.util.MResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shows a recommended app's icon: the pre-downloaded file when there is one, else app_default
 * while it is fetched off the UI thread.
 */
public class ImageDownloader {
	public void download(final Context context, final String url, final ImageView imageView) {
		imageView.setTag(url);
		// show returns false for a missing or undecodable file, and that falls through to the
		// download.
		if (show(OnRunDownloadService.getSavedFile(context, url), imageView)) {
			return;
		}
		imageView.setImageResource(MResource.getIdByName(context, "drawable", "app_default"));
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				try {
					return OnRunDownloadService.saveFile(context, url);
				} catch (IOException e) {
					// A failed download leaves the placeholder in place.
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				// The row may show another app by now.
				if (file != null && url.equals(imageView.getTag())) {
					show(file, imageView);
				}
			}
		}.execute();
	}

	private boolean show(File file, ImageView imageView) {
		try {
			// The image is decoded for a 100 x 100 target. When the file is absent BitmapUtil
			// throws FileNotFoundException, which counts here as not shown.
			Bitmap bitmap = BitmapUtil.getBitmapByPath(file.getAbsolutePath(), 100, 100);
			if (bitmap == null) {
				return false;
			}
			imageView.setImageBitmap(bitmap);
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}
}
