/*
 * Receives typed payload objects, whose handling may throw, and error type codes.
 */
package com.solvinia.android.websocket.client;

public interface IWSResponseListener {
	
	public void onWSReceivePayload(int type, Object obj) throws Exception;
	
	public void onWSReceiveError(int errorType);
}
