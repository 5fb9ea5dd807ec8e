/*
 * Android service that turns start intents into actions on the shared WebSocketClientManager. One
 * action opens the socket, one closes it, and one starts data syncing through a single
 * OparkSyncObserve, but only after the user has passed login. It also offers static helpers for
 * starting Baidu push.
 */
package com.solvinia.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.pushservice.PushManager;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.mgr.WebSocketClientManager;

public class OparkIMService extends Service {
	public static final String ACTION_START_WS_CONNECT = "com.solvinia.android.action_start_ws_connect";
	public static final String ACTION_STOP_WS_CONNECT = "com.solvinia.android.action_stop_ws_connect";

	public static final String ACTION_START_SYNC = "com.solvinia.android.action_start_sync";

	private OparkSyncObserve observe;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (handleCommand(intent)) {
				// A handled command makes the service sticky, so the system recreates it after
				// killing it; a null intent or an unknown action gets the default return value
				// instead.
				return START_STICKY;
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	protected boolean handleCommand(Intent intent) {
		boolean handled = true;
		String intentAction = intent.getAction();
		if (ACTION_START_WS_CONNECT.equals(intentAction)) {
			startWSConnection(intent);
		} else if (ACTION_STOP_WS_CONNECT.equals(intentAction)) {
			stopWSConnection(intent);
		} else if (ACTION_START_SYNC.equals(intentAction)) {
			// The action still counts as handled when login has not passed; sync is simply not
			// started.
			if (SolviniaCookie.getInstance().isLoginPass()) {
				initObserver();
			}
		} else {
			handled = false;
		}

		return handled;
	}

	protected void startWSConnection(Intent intent) {
		WebSocketClientManager.getInstance().startConnect();
	}

	protected void stopWSConnection(Intent intent) {
		// 1000: normal WebSocket closure
		WebSocketClientManager.getInstance().closeConnect(
				1000,
				"close connect by service.");
	}

	private void initObserver() {
		// Only the first call creates and starts an observer, and observe is never cleared, so
		// later sync commands do nothing for this service instance.
		if (observe == null) {
			observe = new OparkSyncObserve();
			observe.startSync();
		}
	}

	public static boolean startBaiduPush(Context context, boolean resume) {
		LogUtil.v("BojiPush", "startBaiduPush:LOGIN_TYPE_API_KEY");
		// login type 0: API key
		PushManager.startWork(context, 0, "YOUR_BAIDU_PUSH_API_KEY");
		// Returns true without checking what startWork did, and the resume flag is not read.
		return true;
	}

	public static boolean stopBaiduPush(Context context) {
		return true;
	}

}
