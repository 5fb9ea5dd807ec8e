/*
 * Handshake data whose header fields and body content can be set.
 */
package com.solvinia.android.websocket.handshake;

public interface HandshakeBuilder extends Handshakedata {

	void put(String name, String value);

	void setContent(byte[] content);
}
