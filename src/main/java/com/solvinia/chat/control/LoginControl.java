/*
 * Drives login. startLogin hands the credentials to the HTTP client. startServiceForConnectWS
 * registers this control for network notifications and then starts the IM service with the web
 * socket connect action. When the connection comes up, onConnect unregisters, starts the sync
 * action and moves the login activity to the main screen. On error, a toast is shown, and if the
 * auth flag is set it is cleared and the socket is closed.
 */
package com.solvinia.chat.control;

import android.content.Context;
import android.content.Intent;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.service.OparkIMService;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;
import com.solvinia.chat.ui.fragment.LoginFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * @description controller layer of login activity, and offers some feature.
 */
public class LoginControl extends BaseControl<LoginFragment> {

	/**
	 * start login request
	 * 
	 * @param account
	 *          , account
	 * @param pwd
	 *          , pwd
	 * @param responseHandler
	 *          , response listener for callback
	 */
	public void startLogin(String account, String pwd, AsyncHttpResponseHandler responseHandler) {
		ChatHtpClient.startSignIn(account, pwd, pwd, responseHandler);
	}

	/**
	 * start service to connect web socket, and listen for the connection
	 * 
	 * @param context
	 *          , context
	 */
	public void startServiceForConnectWS(Context context) {
		// Registration comes before the service starts, so the connect notification cannot arrive
		// before this listener is in place.
		WebSocketClientManager.getInstance().registerNetworkNotificationListener(this);
		Intent it = new Intent(context, OparkIMService.class);
		it.setAction("com.solvinia.android.action_start_ws_connect");
		context.startService(it);
	}

	@Override
	protected void onConnect() {
		super.onConnect();
		WebSocketClientManager.getInstance();
		// Unregistering here means later reconnects do not trigger navigation again.
		WebSocketClientManager.getInstance().unregisterNetworkNotificationListener(this);

		Intent it = new Intent(getContext(), OparkIMService.class);
		it.setAction("com.solvinia.android.action_start_sync");
		getContext().startService(it);
		// The cast assumes the attached activity is the login activity.
		if (getAttachedActivity() != null) {
			((ActSolviniaLogin) getAttachedActivity()).jumpToActMain();
		}
	}

	@Override
	protected void onReceiveSuccess(Object data) throws Exception {
		super.onReceiveSuccess(data);
	}

	@Override
	protected void onReceiveError(int errorCode) {
		super.onReceiveError(errorCode);
		dismissInteractingProgressDialog();
		showNetWorkErrorToast(errorCode);
		if (SolviniaCookie.getInstance().isAuthPass()) {
			SolviniaCookie.getInstance().saveAuthPath(false);
			// 1000 is the WebSocket normal-closure code; the socket is closed only when the auth
			// flag had been set.
			WebSocketClientManager.getInstance().closeConnect(1000, "need reconnect");
		}
	}
}
