/*
 * Process-wide hub that fans upload progress and interruptions out to registered listeners.
 * Uploading code calls onUploading and onUploadException. Each call copies the listener set under
 * its lock and then calls the listeners outside the lock, on the caller's thread. The last path
 * and percent are kept so that a listener registering later is told the current state at once.
 */
package com.solvinia.android.http.upload;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * http 文件上传 事件 监控器
 */
public class HttpUploadMonitor {

	private static final String LOG_TAG = HttpUploadMonitor.class.getSimpleName();
	private static final boolean IS_DEBUG = false;

	private static volatile HttpUploadMonitor instance;

	/**
	 * Listeners are weak keys, so a listener that nothing else references can drop out without
	 * being unregistered. The values hold the keyDBID passed at registration.
	 */
	private WeakHashMap<HttpUploadListener, String> mUploadListeners = new WeakHashMap<HttpUploadListener, String>();

	private HttpUploadMonitor() {

	}

	/**
	 * Double-checked creation that locks on the LOG_TAG string, with instance declared volatile.
	 */
	public static HttpUploadMonitor getInstance() {
		if (instance == null) {
			synchronized (LOG_TAG) {
				if (instance == null) {
					instance = new HttpUploadMonitor();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册上传监听器
	 */
	public void registerUploadListener(HttpUploadListener uploadListener, String keyDBID) {
		// A null or empty keyDBID means the listener is not added and gets no initial callback.
		if (TextUtils.isEmpty(keyDBID)) {
			return;
		}
		synchronized (mUploadListeners) {
			mUploadListeners.put(uploadListener, keyDBID);
		}
		// The new listener is told the last known state right away. Before any upload this is an
		// empty path and 0.
		uploadListener.onChange(mCurrentUploadFileAbsPath, mCurrentUploadPercent);
	}

	/**
	 * 注销上传监听器
	 */
	public void unRegisterUploadListener(HttpUploadListener httpUploadListener) {

		if (httpUploadListener == null) {
			return;
		}

		synchronized (mUploadListeners) {
			mUploadListeners.remove(httpUploadListener);
		}
	}

	// 当前的文件上传绝对路径
	private String mCurrentUploadFileAbsPath = "";
	// 当前上传文件进度百分比
	private long mCurrentUploadPercent = 0;

	/**
	 * Updates the current upload progress and notifies every registered listener.
	 */
	public void onUploading(String currentFileAbsPath, long percent) {

		mCurrentUploadFileAbsPath = currentFileAbsPath;
		mCurrentUploadPercent = percent;

		Set<HttpUploadListener> uploadListeners = null;

		synchronized (mUploadListeners) {
			// A copy of the keys is taken under the lock, and it is iterated after the lock is released.
			uploadListeners = new HashSet<HttpUploadListener>(mUploadListeners.keySet());
		}

		if (null != uploadListeners) {
			for (HttpUploadListener uploadListener : uploadListeners) {
				uploadListener.onChange(currentFileAbsPath, percent);
			}
		}

	}

	public void onUploadException(String currentFileAbsPath) {
		// Only the path is updated, so the stored percent stays at the last progress value.
		mCurrentUploadFileAbsPath = currentFileAbsPath;
		Set<HttpUploadListener> uploadListeners = null;

		synchronized (mUploadListeners) {
			uploadListeners = new HashSet<HttpUploadListener>(mUploadListeners.keySet());
		}

		for (HttpUploadListener uploadListener : uploadListeners) {
			uploadListener.onInterrupt(currentFileAbsPath);
		}
	}

}
