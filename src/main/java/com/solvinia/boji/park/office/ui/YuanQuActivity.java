package com.solvinia.boji.park.office.ui;

import android.app.Activity;
import android.content.Intent;

import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;

/**
 * Opens a link from a park (cockpit) page in the app's web view screen.
 */
public class YuanQuActivity {

	public static void startActivity(String url, Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ActSolviniaCircleWebView.class);
		intent.putExtra("URL", url);
		intent.putExtra("NEED_SHOW_SHARE", false);
		intent.putExtra("TITLE", "详情");
		activity.startActivity(intent);
	}
}
