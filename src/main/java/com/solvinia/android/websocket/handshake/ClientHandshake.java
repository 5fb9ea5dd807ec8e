/*
 * Handshake data that also exposes the requested resource descriptor.
 */
package com.solvinia.android.websocket.handshake;

public interface ClientHandshake extends Handshakedata {
	
	public String getResourceDescriptor();
}
