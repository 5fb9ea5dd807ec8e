package com.solvinia.android.websocket.exceptions;

/**
 * Thrown when the client calls send when he hasn't been connected to a server first.
 * 
 */
public class WebsocketNotConnectedException extends RuntimeException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 2387838980084049791L;

}
