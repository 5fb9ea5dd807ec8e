/*
 * Client handshake whose resource descriptor, headers and content can be set.
 */
package com.solvinia.android.websocket.handshake;

public interface ClientHandshakeBuilder extends HandshakeBuilder, ClientHandshake {

	void setResourceDescriptor(String resourceDescriptor);
}
