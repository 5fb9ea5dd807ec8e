/*
 * Handles sign-in for the register screen and the steps that follow it. startLogin sends the
 * credentials through the HTTP client, and startServiceForConnectWS subscribes this control to
 * websocket network events before asking the IM service to connect. When onConnect fires, the
 * control unsubscribes, starts data sync and opens the main activity. An error resets the stored
 * auth flag and closes the socket.
 */
package com.solvinia.chat.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvinia.ActSolviniaMain;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.service.OparkIMService;
import com.solvinia.chat.ui.fragment.PersonRegisterFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class PersonRegisterControl extends BaseControl<PersonRegisterFragment> {
	private static final String LOG_TAG = PersonRegisterControl.class.getSimpleName();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void startLogin(String account, String newPassword, AsyncHttpResponseHandler responseHandler) {
		// The new password is passed for both password parameters of startSignIn.
		ChatHtpClient.startSignIn(account, newPassword, newPassword, responseHandler);
	}

	public void startServiceForConnectWS(Context context) {
		// Registered before the service starts, so this control is already listening when the
		// connect event arrives.
		WebSocketClientManager.getInstance().registerNetworkNotificationListener(this);
		Intent intent = new Intent(context, OparkIMService.class);
		intent.setAction("com.solvinia.android.action_start_ws_connect");
		context.startService(intent);
	}

	@Override
	protected void onConnect() {
		super.onConnect();
		LogUtil.v("TW", "PersonRegisterControl:-----");
		WebSocketClientManager.getInstance();
		// Unsubscribing first means later connect events no longer reach this control, so sync and
		// the main activity are started from here only once.
		WebSocketClientManager.getInstance().unregisterNetworkNotificationListener(this);
		Intent intent = new Intent(getContext(), OparkIMService.class);
		intent.setAction("com.solvinia.android.action_start_sync");
		getContext().startService(intent);
		// If the activity is already detached, only the sync action is sent.
		if (getAttachedActivity() != null) {
			Intent intent2 = new Intent(getAttachedActivity(), ActSolviniaMain.class);
			getAttachedActivity().startActivity(intent2);
		}
	}

	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		super.onReceiveSuccess(object);		
	}

	@Override
	protected void onReceiveError(int errorCode) {
		super.onReceiveError(errorCode);
		dismissInteractingProgressDialog();
		showNetWorkErrorToast(errorCode);
		LogUtil.v("TW", "onReceiveError:-----");
		// 清除本地cook，并且断开连接
		if (SolviniaCookie.getInstance().isAuthPass()) {
			SolviniaCookie.getInstance().saveAuthPath(false);
			WebSocketClientManager.getInstance().closeConnect(1000, "need reconnect");
		}

	}

}
