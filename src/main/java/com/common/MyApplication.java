/*
 * Static holder for state shared across the app: the activity in the foreground, a background
 * flag, and the application context. BaseActivity writes the activity and the flag, and the toast
 * helpers read the context.
 */
package com.common;

import android.content.Context;

import com.common.ui.BaseActivity;
import com.solvinia.SolviniaChatApplication;

public class MyApplication {
	private static MyApplication app;
	/**
	 * Set in BaseActivity.onStart and cleared to null on TRIM_MEMORY_UI_HIDDEN, so callers must
	 * handle null.
	 */
	private static BaseActivity currentActivity;
	/**
	 * False after any BaseActivity starts, and true after a UI_HIDDEN trim callback.
	 */
	private static boolean isBackgroud;

	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Returns the SolviniaChatApplication instance, not an instance of this class.
	 */
	public static Context getApp() {
		return SolviniaChatApplication.getInstance();
	}

	public static boolean isBackgroud() {
		return isBackgroud;
	}

	public static void setCurrentActivity(BaseActivity currentActivity) {
		MyApplication.currentActivity = currentActivity;
	}

	public static void setBackgroud(boolean isBackgroud) {
		MyApplication.isBackgroud = isBackgroud;
	}
}
