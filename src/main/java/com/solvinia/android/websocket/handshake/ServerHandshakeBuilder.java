/*
 * Server handshake whose HTTP status code and message can be set.
 */
package com.solvinia.android.websocket.handshake;

public interface ServerHandshakeBuilder extends HandshakeBuilder, ServerHandshake {
	
	void setHttpStatus( short status );
	void setHttpStatusMessage( String message );
}
