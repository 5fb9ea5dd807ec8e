/*
 * Saves images as JPEG at quality 75. decodeFile(File, File, int) decodes the source through
 * BitmapUtil with a size limit. decodeSaveAndAdjustOrientation first tries
 * BitmapUtil.adjustThePhotoOrientation and falls back to that decode, limited by MAX_PHOTO_HEIGHT
 * (1080), when it returns null.
 */
package com.common.utils;

import android.graphics.Bitmap;

import com.solvinia.android.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDecoder {
	public static final int MAX_PHOTO_HEIGHT = 1080;

	public static void decodeFile(File f, File dstFile, int maxSize) {
		try {
			// decode image size
			Bitmap dbitmap = BitmapUtil.decodeFile(f, maxSize);

			if (dbitmap != null)//有时候会异常导致bitmap为null
				decodeFile(dbitmap, dstFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void decodeFile(Bitmap dbitmap, File dstFile) {
		OutputStream fOut = null;
		try {
			fOut = new FileOutputStream(dstFile);
			dbitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Recycles in finally, so the passed bitmap can't be used after this call even if
			// writing failed.
			dbitmap.recycle();
		}
	}
	
	public static void decodeSaveAndAdjustOrientation(File srcFile, File dstFile) {
		if (srcFile != null && srcFile.exists()) {
			try {
				Bitmap bitmap = BitmapUtil.adjustThePhotoOrientation(srcFile);
				if (bitmap != null) {
					decodeFile(bitmap, dstFile);
					bitmap.recycle();
				} else {
					// Fallback used when the orientation step returns null.
					decodeFile(srcFile, dstFile, MAX_PHOTO_HEIGHT);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
