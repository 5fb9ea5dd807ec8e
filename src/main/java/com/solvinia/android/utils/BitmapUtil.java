package com.solvinia.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap decoding bounded by size, and camera photo rotation.
 */
public class BitmapUtil {

	/**
	 * Decodes the file with a power-of-two sample size so that neither side exceeds maxSize
	 * by more than twice; null when it is not an image.
	 */
	public static Bitmap decodeFile(File file, int maxSize) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		while (Math.max(o.outWidth, o.outHeight) / (scale * 2) >= maxSize) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), o2);
	}

	/**
	 * Returns the photo turned upright by its EXIF orientation, or null when it needs no turn.
	 */
	public static Bitmap adjustThePhotoOrientation(File file) throws IOException {
		int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int degrees;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return null;
		}
		Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (src == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		if (rotated != src) {
			src.recycle();
		}
		return rotated;
	}
}
