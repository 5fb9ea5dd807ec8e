package com.solvinia.chat.bean;

/**
 * A message on its way to the server: the websocket session id of the send request and the
 * message's original (client) id, so a reply or an error can find the message row.
 */
public class SendMessageCache {
	private int sessionId;
	private long originalId;

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public long getOriginalId() {
		return originalId;
	}

	public void setOriginalId(long originalId) {
		this.originalId = originalId;
	}
}
