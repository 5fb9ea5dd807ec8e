/*
 * Base processor that registers itself as the single WebSocket listener for its requests and
 * passes each reply on to the caller's own listener, matched by session id. sendPayloadToServer
 * stores the caller's listener, then sends with this processor as the listener. When a reply
 * arrives, the onParseWSReceivedPayload hook runs first, then the object is forwarded. An error,
 * or a null result, reaches the caller as onWSReceiveError. Each entry is removed on its first
 * callback.
 */
package com.solvinia.chat.processor;

import com.solvinia.android.processor.AbstractProcessor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.mgr.WebSocketClientManager;

import java.util.HashMap;
import java.util.Map;

import pb.im.global.Global.Payload;

public abstract class BaseProcessor<T> extends AbstractProcessor<T> implements IWSResponseListener {



	private static final String LOG_TAG = BaseProcessor.class.getSimpleName();
	private Map<Integer, IWSResponseListener> wsResponseListeners = new HashMap<Integer, IWSResponseListener>(); // <sessionID,listeners>

	private void addResponseListener(int sessionID,
			IWSResponseListener wsResponseListener) {
		synchronized (wsResponseListeners) {
			// The processor itself is never stored, so passing this gives no forwarded callback.
			if (wsResponseListener != this) {
				wsResponseListeners.put(sessionID, wsResponseListener);
			}
		}
	}

	protected void notifyListener(int sessionId, Object payload){
		try {
			IWSResponseListener responseListener;
			synchronized (wsResponseListeners) {
				responseListener = wsResponseListeners.remove(sessionId);
			}
			if (responseListener != null) {
				// A null payload becomes an error callback; this is how onWSReceiveError reaches
				// the caller.
				if (payload != null) {
					responseListener.onWSReceivePayload(sessionId, payload);
				} else {
					responseListener.onWSReceiveError(sessionId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检验全局数据的信息
	 *
	 * @param payload
	 */
	public void onParseWSReceivedPayload(Payload payload) throws Exception {
		//预留
	}

	/**
	 * 默认实现
	 */
	public void onWSReceivePush(Payload payload) {

	}

	@Override
	public final void onWSReceivePayload(int sessionId, Object object)
			throws Exception {
		// A null object fails instanceof, and objects of other types skip the hook but are still
		// forwarded.
		if ((object instanceof Payload)) {
			Payload payload = (Payload) object;
			if (payload != null && payload.getHead() != null) {
				// If the hook throws, the exception propagates before notifyListener runs, so the
				// caller's listener stays registered.
				onParseWSReceivedPayload(payload);
			}
		}
		notifyListener(sessionId, object);
	}


	@Override
	public void onWSReceiveError(int sessionId) {
		notifyListener(sessionId, null);

	}

	/**
	 * 登记监听并同步发送
	 *
	 * @param route
	 * @param wsResponseListener
	 */
	public synchronized void sendPayloadToServer(Payload route,
			IWSResponseListener wsResponseListener) {
		// The listener is registered before sending, so even a fast reply finds it.
		this.addResponseListener(route.getHead().getSessionId(),
				wsResponseListener);
		WebSocketClientManager.getInstance().sendPayloadToWSServer(route, this);
	}

}
