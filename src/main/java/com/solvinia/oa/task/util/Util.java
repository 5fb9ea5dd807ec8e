/*
 * Two UI helpers switch a LinearLayout's enabled state and its label's text color together,
 * looking both up under either an Activity or a View. saveAttachAs first makes sure the attach
 * folder exists under external storage. It then percent-encodes only the file name part of the
 * given URL and streams the HTTP response into the file path the caller passes. It returns that
 * path on success and an empty string when any step throws, so callers test the result rather than
 * catch.
 */
package com.solvinia.oa.task.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Util {
	public static File sdDir = Environment.getExternalStorageDirectory();
	public static final String REC_FILE_PATH = "/SolviniaCorpChat";
	public static final String ATTACH_FILE_PATH = "/SolviniaCorpChat/attach";

	/**
	 * An enabled layout gets the app_tag_unselected color and a disabled one gets
	 * app_tag_selected. If either id finds no view, that half is skipped.
	 */
	public static void setLayoutEnabled(Activity instance, int layoutId,
			int txtViewId, boolean ifEnable) {
		TextView tv = null;
		LinearLayout layout = (LinearLayout) instance.findViewById(layoutId);
		tv = (TextView) instance.findViewById(txtViewId);
		if (null != tv) {
			if (ifEnable) {
				tv.setTextColor(instance.getResources().getColor(
						R.color.app_tag_unselected));
			} else
				tv.setTextColor(instance.getResources().getColor(
						R.color.app_tag_selected));
		}
		if (null != layout)
			layout.setEnabled(ifEnable);
	}

	/**
	 * Same rule as the Activity variant, with both ids looked up under the given View.
	 */
	public static void setLayoutEnabled(View instance, int layoutId,
			int txtViewId, boolean ifEnable) {
		TextView tv = null;
		LinearLayout layout = (LinearLayout) instance.findViewById(layoutId);
		tv = (TextView) instance.findViewById(txtViewId);
		if (null != tv) {
			if (ifEnable)
				tv.setTextColor(instance.getResources().getColor(
						R.color.app_tag_unselected));
			else {
				tv.setTextColor(instance.getResources().getColor(
						R.color.app_tag_selected));
			}
		}
		if (null != layout)
			layout.setEnabled(ifEnable);
	}

	public static String saveAttachAs(String url, String sdCardAbsFilePath)
			throws Exception {

		DataInputStream netInputStream = null;
		DataOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			String path = sdDir.getPath() + ATTACH_FILE_PATH;
			Log.d("flo", "saveAttachAs--path==>>>" + path);
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
			Log.i("fileopen", url);
			// Only the file name part of the URL is encoded
			int slashIndex = url.lastIndexOf("/");
			int dotIndex = url.lastIndexOf(".");
			// A dot at or before the last slash belongs to the host or a folder, not the file, so
			// the name runs to the end of the URL and the suffix is empty.
			if (dotIndex <= slashIndex) {
				dotIndex = url.length();
			}
			String fileName = url.substring(slashIndex + 1, dotIndex);
			String prefixUrl = url.substring(0, slashIndex + 1);
			String suffixUrl = url.substring(dotIndex);
			// For ".../files/my report.pdf" the name "my report" encodes to "my+report", becomes
			// "my%20report" and is rejoined as ".../files/my%20report.pdf". Scheme, host and
			// folders are left as they were.
			String encodedUrl = prefixUrl
					+ URLEncoder.encode(fileName).replace("+", "%20")
					+ suffixUrl;
			Log.i("fileopen", fileName);
			Log.i("fileopen", prefixUrl);
			Log.i("fileopen", suffixUrl);
			Log.i("fileopen", encodedUrl);
			URL urlMedia = new URL(encodedUrl);
			conn = (HttpURLConnection) urlMedia.openConnection();
			netInputStream = new DataInputStream(conn.getInputStream());
			fos = new DataOutputStream(new FileOutputStream(
					sdCardAbsFilePath));
			// Copies in 10240-byte chunks until read reports end of stream with -1.
			byte[] buffer = new byte[10240];
			int length = 0;
			while ((length = netInputStream
					.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			netInputStream.close();
			conn.disconnect();

		} catch (Exception ex) {
			// Any failure, such as a malformed URL, an HTTP error from getInputStream or a write
			// error, turns the return value into an empty string.
			sdCardAbsFilePath = "";

		} finally {
			// On success the try block has already closed everything, so this block matters for
			// the paths that threw before reaching those calls.
			try {
				if (fos != null) {
					fos.close();
				}
				if (netInputStream != null) {
					netInputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sdCardAbsFilePath;
	}
}
