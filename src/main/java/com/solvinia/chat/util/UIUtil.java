package com.solvinia.chat.util;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.solvinia.oa.approve.util.UIBeanManager;

/**
 * Soft keyboard helpers of the conversation and edit screens; list sizing of the cost search screens.
 */
public class UIUtil {

	public static void hideKeyboard(Activity activity) {
		AndroidUtil.hideKeyboard(activity);
	}

	public static void showKeyboard(Activity activity, View view) {
		AndroidUtil.showKeyboard(activity, view);
	}

	/** Makes a list inside a scroll view as tall as all its rows (UIBeanManager does the work). */
	public static void setListViewHeightBasedOnChildreno(ListView listView) {
		UIBeanManager.setListViewHeightBasedOnChildreno(listView);
	}
}
