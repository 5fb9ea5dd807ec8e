/*
 * Routes WebSocket replies back to the listener that sent each request, matched by the session id
 * in the payload head. onSendRequest stores the listener and schedules a timeout task that fires
 * after connectTimeOut milliseconds. onReceivePayload parses the bytes and hands the payload to an
 * executor task, which removes the listener and its timer and then calls the listener, or forwards
 * requests and sign-in conflicts as pushes. Timeouts and connection failures remove the pending
 * listeners and report errors to them. Both maps are guarded by the lock on wsResponseListeners
 * and are always changed together.
 */
package com.solvinia.chat.mgr;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.proto.ChatProtocoUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pb.im.global.Global.PBCmd;
import pb.im.global.Global.Payload;
import pb.im.global.Global.PayloadHead.Type;

public class WebSocketDispatchManger {
	private static final String LOG_TAG = "WebSocketDispatchManger";
	private HashMap<Integer, IWSResponseListener> wsResponseListeners = new HashMap<Integer, IWSResponseListener>(); // <sessionID,listeners>
	/**
	 * Holds the timeout task for each pending session id, kept in step with wsResponseListeners
	 * under that map's lock.
	 */
	private HashMap<Integer, ScheduledFuture<?>> scheduleFutures = new HashMap<Integer, ScheduledFuture<?>>();
	private static final boolean IS_DEBUG = false;
	/**
	 * Counts timeouts since the last reply; doNotify resets it to 0 and notifyListenerTimeOut
	 * increments it.
	 */
	private int timeOutCount;
	public static final int TIME_OUT_THRESHOLD = 5;

	/**
	 * Defaults to 0, which makes each timeout task run at once, so set it before any request is
	 * registered.
	 */
	private int connectTimeOut;

	private WebSocketDispatchManger() {

	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	/**
	 * Double-checked locking on the volatile instance field declared at the end of the class, with
	 * the LOG_TAG constant as the lock.
	 */
	public static WebSocketDispatchManger getInstance() {
		if (instance == null) {
			synchronized (LOG_TAG) {
				if (instance == null)
					instance = new WebSocketDispatchManger();
			}
		}
		return instance;
	}

	/**
	 * A null payload is ignored; without a listener no timer is scheduled, so that session never
	 * reports a timeout.
	 */
	public void onSendRequest(Payload payload,
			IWSResponseListener wsResponseListener) {
		if (payload != null) {
			if (wsResponseListener != null) {
				addResponseListener(payload, wsResponseListener);
			} else {
				LogUtil.d(LOG_TAG, "onSendRequest but no wsResponseListener, session Id:"+payload.getHead().getSessionId());
			}
		}
	}

	/**
	 * The timer is scheduled before the lock is taken; a repeated session id replaces the earlier
	 * entries in both maps.
	 */
	private void addResponseListener(Payload payload,
			IWSResponseListener wsResponseListener) {
		WSResponseTimerGuarder guarder = new WSResponseTimerGuarder(payload
				.getHead().getSessionId());
		ScheduledFuture<?> future = SolviniaExecutor.getInstance().schedule(
				guarder, this.connectTimeOut, TimeUnit.MILLISECONDS);
		synchronized (wsResponseListeners) {
			wsResponseListeners.put(payload.getHead().getSessionId(),
					wsResponseListener);
			scheduleFutures.put(payload.getHead().getSessionId(), future);
		}
	}

	/**
	 * Only parsing runs on the calling thread; dispatch runs on the executor. The whole backing
	 * array is parsed, whatever the buffer's position and limit.
	 */
	public void onReceivePayload(ByteBuffer bytes) {
		Payload payload = null;
		if (bytes != null) {
			byte[] data = bytes.array();
			if (data != null)
				payload = ChatProtocoUtil.parseResponseToPayload(data);
		}
		if (payload != null) {
			SolviniaExecutor.getInstance().submit(new PacketNotifier(payload));
		}
	}

	/**
	 * The errors are reported on the executor, not on the calling thread.
	 */
	public void notifyAllListenersConnectBug(int code) {
		SolviniaExecutor.getInstance().submit(new BugCloseNotifier(code));
	}

	private static class PacketNotifier implements Runnable {
		private Payload payload;

		public PacketNotifier(Payload payload) {
			this.payload = payload;
		}

		@Override
		public void run() {
			WebSocketDispatchManger.getInstance().doNotify(payload);
		}
	}

	private static class BugCloseNotifier implements Runnable {
		private int code;

		public BugCloseNotifier(int code) {
			this.code = code;
		}

		@Override
		public void run() {
			WebSocketDispatchManger.getInstance().notifyAllListenersConnectBugImpl(code);
		}
	}

	/**
	 * Drops the entries without cancelling their timers, so a timer that fires later finds no
	 * listener but still adds to timeOutCount.
	 */
	public void clear() {
		synchronized (wsResponseListeners) {
			wsResponseListeners.clear();
			scheduleFutures.clear();
		}
	}

	private void doNotify(Payload payload) {
		if (payload != null && payload.getHead() != null
				&& payload.getExtentionData() != null) {
			try {
				// Every non-request message except a sign-in conflict is treated as a reply and
				// matched by session id; requests and sign-in conflicts go to dispatchPushMsg.
				if (payload.getHead().getType() != Type.Type_Request && payload.getHead().getCmd() != PBCmd.Cmd_SignInConflict_VALUE) {
					int sessionId = payload.getHead().getSessionId();
					IWSResponseListener responseListener = null;
					ScheduledFuture<?> future = null;
					synchronized (wsResponseListeners) {
						responseListener = wsResponseListeners
								.remove(sessionId);
						future = scheduleFutures.remove(sessionId);
						// Any reply resets the count, even one with no registered listener.
						timeOutCount = 0;
					}
					if (future != null) {
						future.cancel(true);
					}
					if (responseListener != null) {
						// The listener is called outside the lock, on the executor thread.
						responseListener.onWSReceivePayload(sessionId, payload);
					}
				} else {
					LogUtil.v(LOG_TAG, "----dispatchPushMsg");
					SolviniaFactotry.getInstance().dispatchPushMsg(payload);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyListenerTimeOut(int timeoutSessionId) {
		try {
			IWSResponseListener responseListener = null;
			synchronized (wsResponseListeners) {
				responseListener = wsResponseListeners.remove(timeoutSessionId);
				scheduleFutures.remove(timeoutSessionId);
				timeOutCount ++;
			}
			if (responseListener != null) {
				responseListener.onWSReceiveError(timeoutSessionId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, the fifth timeout with no reply in between makes the count 5 and closes the
		// connection with code -2; the count is not reset here, so every later timeout closes
		// again until a reply arrives.
		if (timeOutCount >= TIME_OUT_THRESHOLD) {
			WebSocketClientManager.getInstance().closeConnect(-2, "continued timeOutCount error");
		}
	}

	/**
	 * Copies and empties both maps under the lock, then calls each listener and cancels its timer
	 * outside it.
	 */
	private void notifyAllListenersConnectBugImpl(int code) {
		try {
			LogUtil.e(LOG_TAG, "notifyListenerConnectBug..");
			HashMap<Integer, IWSResponseListener> currentListeners = new HashMap<Integer, IWSResponseListener>();
			HashMap<Integer, ScheduledFuture<?>> currentScheduleFutures = new HashMap<Integer, ScheduledFuture<?>>();
			synchronized (wsResponseListeners) {
				currentListeners.putAll(wsResponseListeners);
				wsResponseListeners.clear();
				currentScheduleFutures.putAll(scheduleFutures);
				scheduleFutures.clear();
			}
			Iterator<Integer> ito = currentListeners.keySet().iterator();
			while (ito.hasNext()) {
				Integer sessionId = ito.next();
				IWSResponseListener listener = currentListeners.get(sessionId);
				ScheduledFuture<?> future = currentScheduleFutures.get(sessionId);
				if (listener != null) {
					listener.onWSReceiveError(sessionId);
				}
				if (future != null) {
					future.cancel(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the executor after connectTimeOut; a reply that arrives first cancels it through its
	 * future.
	 */
	private static class WSResponseTimerGuarder implements Runnable {

		private int sessionId;

		public WSResponseTimerGuarder(int sessionId) {
			this.sessionId = sessionId;
		}

		@Override
		public void run() {
			LogUtil.e(LOG_TAG, "TimeOut:" + sessionId);
			WebSocketDispatchManger.getInstance().notifyListenerTimeOut(sessionId);
		}
	}

	private static volatile WebSocketDispatchManger instance;
}
