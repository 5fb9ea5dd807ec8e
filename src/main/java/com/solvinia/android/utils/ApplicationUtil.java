/*
 * Static helpers that reach the application singleton and ask the platform about the app: whether
 * its process is in the foreground, its version details from the package manager, and whether
 * external storage is mounted. Both version lookups share getPackageInfo, which logs and returns
 * null when the package is not found. The callers then return 0 or "" instead of failing.
 */
package com.solvinia.android.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.solvinia.android.SolviniaApplication;

import java.util.List;

/**
 * Static access to the application, its context and package facts.
 */
public class ApplicationUtil {

	private static final String LOG_TAG = ApplicationUtil.class.getSimpleName();

	public static SolviniaApplication getApplication() {
		return SolviniaApplication.getInstance();
	}

	/**
	 * The application object itself serves as the context, so it is not tied to any activity.
	 */
	public static Context getApplicationContext() {
		return SolviniaApplication.getInstance();
	}

	public static ContentResolver getContentResolver() {
		return getApplicationContext().getContentResolver();
	}

	/**
	 * True while one of this app's processes is in the foreground.
	 */
	public static boolean isApplicationBroughtToForground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process named exactly after the package is checked, and the first match
			// decides the answer.
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for the basic package info only.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(LOG_TAG, "package not found " + e.getMessage());
			return null;
		}
	}
}
