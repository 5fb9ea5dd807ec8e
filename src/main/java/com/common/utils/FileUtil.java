package com.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/** the app's picture folder: external files when an SD card is there, else internal files */
	private static File getDefaultDir() {
		Context ctx = MyApplication.getApp();
		File dir = null;
		if (DeviceUtils.isSDCardExist()) {
			dir = ctx.getExternalFilesDir("img");
		}
		if (dir == null) {
			dir = new File(ctx.getFilesDir(), "img");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** a File named fileName in the default folder; the file itself is not created */
	public static File createFileInDefaultPath(String fileName) {
		return new File(getDefaultDir(), fileName);
	}

	public static boolean exists(File file) {
		return file != null && file.exists() && file.length() > 0;
	}

	public static boolean delete(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/** writes the bitmap as JPEG; false when it could not be written */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null || file == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
