// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushMessageReceiver): turns the
// stand-in PushManager's answers into the callbacks; messages and notifications never arrive without a
// push server.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PushManager.ACTION_RECEIVE.equals(intent.getAction())) {
			return;
		}
		String method = intent.getStringExtra("method");
		if (PushManager.METHOD_BIND.equals(method)) {
			// one device id for this installation, used as both user and channel id
			String id = String.valueOf(Math.abs(context.getPackageName().hashCode()));
			// Bind always reports error code 0, with an id made from the package name's hash; the
			// real SDK gets its ids from the push server and can report bind errors.
			onBind(context, 0, intent.getStringExtra("app_id"), id, id, null);
		} else if (PushManager.METHOD_UNBIND.equals(method)) {
			onUnbind(context, 0, null);
		} else if (PushManager.METHOD_DEL_TAGS.equals(method)) {
			List<String> tags = intent.getStringArrayListExtra("tags");
			onDelTags(context, 0, tags, new ArrayList<String>(), null);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);
}
