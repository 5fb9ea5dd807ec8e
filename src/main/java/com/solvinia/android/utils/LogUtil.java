/*
 * Wraps android.util.Log so that verbose, debug, info and warning output depend on a static debug
 * flag. The flag starts true until init sets it. Error output ignores the flag.
 */
package com.solvinia.android.utils;

import android.util.Log;

/**
 * Logging switched by the is_debug flag (AppConfig calls init). Errors are always logged.
 */
public class LogUtil {

	private static boolean debug = true;

	public static void init(boolean isDebug) {
		debug = isDebug;
	}

	public static void v(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (debug) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
