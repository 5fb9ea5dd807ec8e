/*
 * Builds the app's storage paths and moves bytes between the network, assets and files under them.
 * Each path getter appends a fixed suffix to getStorageRootPath. That method picks external
 * storage when AndroidUtil reports it present and the app's private files directory otherwise, so
 * the same getter can yield different roots on different calls. The download methods stream an
 * HTTP response into a file in a directory they create. saveFile and getFileBytes write and read
 * one shared subfolder of the attach path, and clearFileCache empties the attach, temp and a chat
 * cache directory before calling back.
 */
package com.solvinia.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class FileUtil {

	public static final String TEMP_PHOTO = "/ibs/oa/temp";
	public static final String ATTACH_PATH = "/ibs/oa/attach";
	public static final String TEMP_CHAT_PHOTO = "/ibs/chat/pic";

	/**
	 * Only builds the path string; the directory itself is created by a caller that writes into
	 * it, as downloadFile and saveFile do for their own targets.
	 */
	public static String getTempPath(Context context) {
		String path = getStorageRootPath(context) + TEMP_PHOTO;
		Log.i("FileUtil", path);
		return path;
	}

	public static String getAttachPath(Context context) {
		String path = getStorageRootPath(context) + ATTACH_PATH;
		Log.i("FileUtil", path);
		return path;
	}
	
	public static String getCHAT_PHOTO_Path(Context context) {
        String path = getStorageRootPath(context) + TEMP_CHAT_PHOTO;
        Log.i("FileUtil", path);
        return path;
    }

	/**
	 * Evaluated on every call with nothing cached, so paths built from it move if external storage
	 * appears or disappears between calls.
	 */
	public static String getStorageRootPath(Context context) {
		String path = null;
		if (AndroidUtil.isExternalStorageExist()) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			path = context.getFilesDir().getPath();
		}
		Log.i("FileUtil", path);
		return path;
	}

	/**
	 * Returns true only when the whole response body was copied into attachPath/attachFileName.
	 * Any exception gives false, including a malformed URL or an attach with no '.', where the
	 * substring calls below throw. The directory is created first, and the file is opened for
	 * writing only after the connection yields its stream.
	 */
	public static boolean downloadFile(String attach, String attachPath, String attachFileName) {
		boolean downloaded = false;
		DataOutputStream output = null;
		DataInputStream input = null;
		HttpURLConnection connection = null;
		try {
			File file;
			File dir = new File(attachPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, attachFileName);
			String newName = attach.substring(attach.lastIndexOf("/") + 1, attach.lastIndexOf("."));
			String prexUrl = attach.substring(0, attach.lastIndexOf("/") + 1);
			String endString = attach.substring(attach.lastIndexOf("."));
			// A name already holding '%' is taken as percent-encoded and kept as is, so it is not
			// encoded twice. Otherwise URLEncoder turns spaces into '+', which is replaced by
			// '%20' for a URL path, so 'my file' becomes 'my%20file'.
			if (newName.contains("%")) {
				attach = prexUrl + newName + endString;
			} else {
				String enCodedNameString = URLEncoder.encode(newName, "UTF-8");
				attach = prexUrl + enCodedNameString.replace("+", "%20") + endString;
			}
			URL url = new URL(attach);
			connection = (HttpURLConnection) url.openConnection();
			input = new DataInputStream(connection.getInputStream());
			output = new DataOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[10240];
			int count = -1;

			// Copies in 10 KB chunks until read returns -1 at end of stream.
			while ((count = input.read(buffer)) > 0) {
				output.write(buffer, 0, count);
			}

			output.close();
			input.close();
			connection.disconnect();
			// Reached only after every chunk was written and the streams were closed.
			downloaded = true;

		} catch (Exception e) {
			downloaded = false;

		} finally {
			// Runs after success and after failure alike, so streams closed above are closed a
			// second time; an IOException here is only printed and does not change the returned
			// flag.
			if (connection != null) {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return downloaded;
	}

	/**
	 * Picks the unit by the thresholds 1024, 1024² and 1024³ and divides by that power, with
	 * '#.00' giving two decimals. For example, '1536' gives 1536/1024 = 1.5, shown as '1.50K', and
	 * '500' gives '500.00B', while '0' gives '.00B' because '#' drops a lone zero. A non-numeric
	 * string throws an uncaught NumberFormatException.
	 */
	public static String formatFileSize(String attachSize) {
		String size = null;
		long fileS = Long.valueOf(attachSize);
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			size = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			size = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			size = df.format((double) fileS / 1048576) + "M";
		} else {
			size = df.format((double) fileS / 1073741824) + "G";
		}
		return size;
	}

	/**
	 * Reports through handler instead of a return value: what=1 with the saved file's absolute
	 * path in obj on success, and an empty message with what=0 on any exception. Unlike
	 * downloadFile, the URL is used unencoded, and connect and read timeouts of 5 s and 30 s
	 * apply.
	 */
	public static void downloadPic(String attach, String attachPath, String attachFileName, Handler handler) {
		OutputStream output = null;
		InputStream input = null;
		HttpURLConnection connection = null;
		try {
			File file;
			File dir = new File(attachPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, attachFileName);
			URL url = new URL(attach);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(30 * 1000);
			input = connection.getInputStream();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[10240];
			int count = -1;
			while ((count = input.read(buffer)) > 0) {
				output.write(buffer, 0, count);
			}

			output.close();
			input.close();
			connection.disconnect();
			// Sent only after the streams are closed, so the receiver gets a path to a complete
			// file.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = file.getAbsolutePath();
			handler.sendMessage(msg);

		} catch (Exception e) {
			handler.sendEmptyMessage(0);
		} finally {
			if (connection != null) {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Reads a whole asset through the application context and decodes it as UTF-8; an IOException
	 * is rethrown unchecked, so callers get a RuntimeException, not null.
	 */
	public static String readTxtFromAssert(String fileName) {
		InputStream in = null;
		String result = null;
		try {
			in = ApplicationUtil.getApplicationContext().getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			result = new String(buffer, "UTF-8");
			return result;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Writes values to filename under the attach path's bidding/citys folder, creating the folder
	 * and file as needed and replacing earlier contents; failures are only printed, so the caller
	 * cannot tell whether the write happened.
	 */
	public static void saveFile(String filename, byte[] values) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		File parent = new File(getAttachPath(ApplicationUtil.getApplicationContext()) + "/bidding/citys");
		if (!parent.exists()) {
			parent.mkdirs();
		}
		// The leading '/' does not make the child absolute, because File(File, String) still
		// resolves it inside parent.
		File file = new File(parent, "/" + filename);

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			LogUtil.v("TW", file.getAbsolutePath());
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The buffered stream is closed first so its buffer is flushed into fos before fos is
			// closed.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads back a file saveFile wrote to the same folder. Returns null when the file is missing
	 * or reading fails, and otherwise the bytes, which form an empty array for an empty file.
	 */
	public static byte[] getFileBytes(String filename) {
		FileInputStream fis = null;
		File file = null;
		byte[] data = null;
		try {
			file = new File(getAttachPath(ApplicationUtil.getApplicationContext()) + "/bidding/citys/" + filename);
			if (file.exists()) {
				fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
				byte[] b = new byte[10240];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				fis.close();
				bos.close();
				data = bos.toByteArray();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/*清空缓存文件*/
	public static void clearFileCache(Context context, ClearCacheListener clearCacheListener) {

		// Deletes only the direct entries of each directory and ignores each delete result;
		// File.delete does not remove a subdirectory that still holds files.
		String localFilePath = FileUtil.getAttachPath(context);
		File filesDir = new File(localFilePath);
		if (filesDir != null && filesDir.exists() && filesDir.isDirectory()) {
			for (File itemFile : filesDir.listFiles()) {
				itemFile.delete();
			}
		}

		String localTempPath = FileUtil.getTempPath(context);
		File tempfilesDir = new File(localTempPath);
		if (tempfilesDir != null && tempfilesDir.exists() && tempfilesDir.isDirectory()) {
			for (File itemFile : tempfilesDir.listFiles()) {
				itemFile.delete();
			}
		}

		// chat 缓存
		if (Environment.getExternalStorageDirectory().getPath() != null) {
			// Built from the external storage root whichever root getStorageRootPath chose,
			// pointing at the app package's cache folder under Android/data.
			String chatFilePath = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/com.dornelio.ibs/cache/";

			File chatFilesDir = new File(chatFilePath);
			if (chatFilesDir != null && chatFilesDir.exists() && chatFilesDir.isDirectory()) {
				for (File itemFile : chatFilesDir.listFiles()) {
					itemFile.delete();
				}
			}
		}

		// Called synchronously on the caller's thread once all three directories have been
		// processed.
		clearCacheListener.clearFinish();

	}
	
	/**
	 * 清空缓存的监听
	 */
	public static interface ClearCacheListener {
		public void clearFinish();
	}
}
