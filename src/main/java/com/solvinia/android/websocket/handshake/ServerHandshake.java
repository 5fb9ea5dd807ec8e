package com.solvinia.android.websocket.handshake;

/**
 * Response side of the handshake: status code and message alongside the fields.
 */
public interface ServerHandshake extends Handshakedata {

	/**
	 * Http status code
	 * 
	 * @return the HTTP Status code
	 */
	short getHttpStatus();

	/**
	 * Http status message
	 */
	String getHttpStatusMessage();

}
