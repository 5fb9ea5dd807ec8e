package com.solvinia.android.websocket.handshake;

import java.util.Iterator;

public interface Handshakedata {

	/**
	 * Iterates all HTTP field names in this handshake
	 */
	public abstract Iterator<String> iterateHttpFields();

	/**
	 * Getter for a specific http header field
	 */
	public abstract String getFieldValue(String name);

	/**
	 * Receive the content of this handshake.
	 */
	public abstract byte[] getContent();

	/**
	 * Lets callers test for a field before reading it with getFieldValue.
	 */
	boolean hasFieldValue(String key);
}
