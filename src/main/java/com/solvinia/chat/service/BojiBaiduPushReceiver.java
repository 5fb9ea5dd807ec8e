/*
 * Receives Baidu push callbacks and acts only on the bind result; every other callback body is
 * empty. After a successful bind it registers the push channel with the app's server through
 * PushBindChannelHttpClient. It then stores the returned user id and channel id in a private
 * SharedPreferences file.
 */
package com.solvinia.chat.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.module.common.push.PushBindChannelHttpClient;

import java.util.List;

public class BojiBaiduPushReceiver extends PushMessageReceiver {

	public static final String LOG_TAG = BojiBaiduPushReceiver.class.getSimpleName();

	/**
	 * Name of the preferences file; the two keys below name entries inside it.
	 */
	public static final String BAIDU_PUSH_RECEIVER_KEY = "_baidu_sp_key";
	public static final String BAIDU_PUSH_RECEIVER_USER_ID = "_baidu_sp_user_id";
	public static final String BAIDU_PUSH_RECEIVER_CHANNEL_ID = "_baidu_sp_channel_id";

	private int id = 0;

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		LogUtil.i("BojiPush", "errorCode:" + errorCode + ", userId:" + userId
				+ ", channelId:" + channelId + ", requestId:" + requestId);
		// Set before the errorCode check, so push is marked started even when binding failed.
		SolviniaCookie.getInstance().setBaiduPushStarted(true);
		if(errorCode == 0){
			// The channel id is sent with "park_manager" appended; for example, channel "abc"
			// becomes "abcpark_manager".
			PushBindChannelHttpClient.bindChannel(channelId + "park_manager");
			SharedPreferences sp = ApplicationUtil.getApplicationContext().getSharedPreferences(
					BAIDU_PUSH_RECEIVER_KEY, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(BAIDU_PUSH_RECEIVER_USER_ID, userId);
			editor.putString(BAIDU_PUSH_RECEIVER_CHANNEL_ID, channelId);
			// commit writes synchronously on the calling thread, and its boolean result is
			// ignored.
			editor.commit();
		}else {
			LogUtil.i("BojiPush", "BojiPush Error");
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {

	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {

	}

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}
}
