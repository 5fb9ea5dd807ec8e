package com.solvinia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for pictures shown in lists and photos taken by the camera.
 */
public class ImageUtil {

	private static final int JPEG_QUALITY = 80;

	/** The largest centred circle of the bitmap; outside it is transparent. */
	public static Bitmap cutCirleOfBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.translate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
		canvas.drawCircle(src.getWidth() / 2f, src.getHeight() / 2f, size / 2f, paint);
		return out;
	}

	/**
	 * Rewrites the photo in place: turned upright, at most MAX_PHOTO_RESOLUTION on its long side,
	 * JPEG. Returns false when it cannot be read or written.
	 */
	public static boolean saveConpressedAndRotatedImage(String path) {
		File file = new File(path);
		try {
			Bitmap bitmap = BitmapUtil.adjustThePhotoOrientation(file);
			if (bitmap == null) {
				bitmap = BitmapUtil.decodeFile(file, AppConfig.MAX_PHOTO_RESOLUTION);
			}
			if (bitmap == null) {
				return false;
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			} finally {
				out.close();
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
