// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): no push channel exists
// here, so starting work binds a local channel and reports it to the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushManager {
	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(ACTION_BIND);
		intent.setPackage(context.getPackageName());
		intent.putExtra("app_id", apiKey);
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
	}

	public static void delTags(Context context, List<String> tags) {
	}
}
