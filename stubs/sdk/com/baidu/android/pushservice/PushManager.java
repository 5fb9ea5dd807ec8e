// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): there is no push
// channel here, so each call is answered at once, as the SDK answers, by a RECEIVE broadcast to the
// app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String METHOD_BIND = "method_bind";
	static final String METHOD_UNBIND = "method_unbind";
	static final String METHOD_DEL_TAGS = "method_del_tags";

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = answer(context, METHOD_BIND);
		intent.putExtra("app_id", apiKey);
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		context.sendBroadcast(answer(context, METHOD_UNBIND));
	}

	public static void delTags(Context context, List<String> tags) {
		Intent intent = answer(context, METHOD_DEL_TAGS);
		intent.putStringArrayListExtra("tags", new ArrayList<String>(tags));
		context.sendBroadcast(intent);
	}

	private static Intent answer(Context context, String method) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", method);
		return intent;
	}
}
