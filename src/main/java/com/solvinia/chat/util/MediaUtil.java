/*
 * Resolves an Android Uri to a filesystem path. The context overload first handles document URIs
 * whose id contains ":" by looking the id up in MediaStore's external images table. It then falls
 * back to reading the DATA column of a content URI, or to the path of a file URI. The one-argument
 * overload does only the content and file steps. Both return uri.getPath() when no lookup yields a
 * path, and null for a null uri.
 */
package com.solvinia.chat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.solvinia.android.utils.ApplicationUtil;

public class MediaUtil {
	/**
	 * 从Uri 获取文件的真实路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getFilePathFromUri(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		String filePath = uri.getPath();
		String scheme = uri.getScheme();

		// Example: document id "image:42" gives id "42", queried as _ID = 42; the lookup goes to
		// the image table whatever the prefix before ":" says.
		if (DocumentsContract.isDocumentUri(context, uri) && DocumentsContract.getDocumentId(uri).contains(":")) {
			String wholeID = DocumentsContract.getDocumentId(uri);

			String id = wholeID.split(":")[1];

			String[] column = { MediaStore.Images.Media.DATA };
			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
			int columnIndex = cursor.getColumnIndex(column[0]);
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(columnIndex);
			}
			cursor.close();
		} else if ("content".equals(scheme)) {
			Cursor cursor = null;
			try {
				cursor = ApplicationUtil.getContentResolver().query(uri, null, null, null, null);

				if (cursor.moveToFirst()) {
					int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// The DATA column may be absent from the result; index -1 leaves filePath as
					// uri.getPath().
					if (idx != -1) {
						filePath = cursor.getString(idx);
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equals(scheme)) {
			filePath = uri.getPath();
		}
		return filePath;
	}

	public static String getFilePathFromUri(Uri uri) {
		String filePath = null;
		if (null == uri)
			return filePath;
		filePath = uri.getPath();

		String scheme = uri.getScheme();
		if ("content".equals(scheme)) {
			Cursor cursor = null;
			try {
				cursor = ApplicationUtil.getContentResolver().query(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (idx != -1) {
						filePath = cursor.getString(idx);
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equals(scheme)) {
			filePath = uri.getPath();
		}
		return filePath;
	}

}
