/*
 * Loads image files subsampled, so a small view does not hold full-size pixels.
 */
package com.melnolia.wallpapermarket.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

public class BitmapUtil {
	/**
	 * Decodes the image scaled down by a power of two to about width x height.
	 */
	public static Bitmap getBitmapByPath(String path, int width, int height) throws FileNotFoundException {
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds pass fills only outWidth and outHeight and allocates no pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The size doubles while halving again still covers both targets. Example: a 1000x800
		// image at 100x100 goes 2 (500x400), then 4 (250x200), then 8 (125x100); 16 would give 62
		// wide, so sampleSize ends at 8.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
