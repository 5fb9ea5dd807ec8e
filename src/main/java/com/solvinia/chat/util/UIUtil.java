package com.solvinia.chat.util;

import android.app.Activity;
import android.view.View;

/**
 * Soft keyboard helpers of the conversation and edit screens.
 */
public class UIUtil {

	public static void hideKeyboard(Activity activity) {
		AndroidUtil.hideKeyboard(activity);
	}

	public static void showKeyboard(Activity activity, View view) {
		AndroidUtil.showKeyboard(activity, view);
	}
}
