/*
 * Static helpers for activity screens. They read the screen width and height in pixels from the
 * default display's metrics, and look up the status-bar height as a platform dimension resource.
 * They show and hide the soft keyboard through the input-method service, show short toasts on the
 * application context, and check whether external storage is mounted. No state is kept, and no
 * method depends on another being called first.
 */
package com.solvinia.chat.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solvinia.android.utils.ApplicationUtil;

/**
 * Screen sizes, the soft keyboard, short toasts and the storage state for the chat screens.
 */
public class AndroidUtil {

	public static int getWindowsWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getWindowsHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// A fresh DisplayMetrics is filled on each call, so each call reads the display's current
		// size rather than a cached one.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/** Height of the system status bar, 0 when the platform does not tell it. */
	public static int getStatusBarHeight(Context context) {
		// The dimension is looked up by name in the platform's own resources, and an id of 0 means
		// there is no such dimension. That is why a non-positive id gives 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Activity activity, View view) {
		if (activity == null || view == null) {
			return;
		}
		// Focus is requested first because showSoftInput targets the view that is to receive
		// input.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void showShortToast(String text) {
		// The application context lets a toast be shown without any activity at hand.
		Toast.makeText(ApplicationUtil.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(int resId) {
		Toast.makeText(ApplicationUtil.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static boolean isExternalStorageExist() {
		// Only the fully mounted state counts, so read-only or removed media give false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
