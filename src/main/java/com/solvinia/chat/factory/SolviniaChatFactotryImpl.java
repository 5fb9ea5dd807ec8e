/*
 * Plugs the chat module into the shared factory. It supplies the chat database manager, adds the
 * chat upload handlers, sends each websocket push payload to a processor chosen by its command,
 * and drives the connection lifecycle. Coming to the foreground signs in over HTTP with the saved
 * account and password. A good sign-in response saves the session into SolviniaCookie, registers
 * this object as a websocket connection listener and asks OparkIMService to connect. onWSConnect
 * then unregisters the listener and asks the service to start sync, so the order is sign-in, then
 * connect, then sync; going to the background asks the service to stop the connection.
 */
package com.solvinia.chat.factory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.http.upload.UploadManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.websocket.client.IWSConnectListener;
import com.solvinia.chat.db.DatabaseMgrChat;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.http.upload.handler.FileUploadHandler;
import com.solvinia.chat.http.upload.handler.ProfileHandler;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.processor.CorpProcessor;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.processor.RosterProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.service.OparkIMService;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import pb.im.global.Global;

public class SolviniaChatFactotryImpl extends SolviniaFactotry implements IWSConnectListener {

	@Override
	public DatabaseManager getDatabaseManager(Context context, String name) {
		return new DatabaseMgrChat(context, name);
	}
	
	/**
	 * The method is synchronized on this factory, so only one push is dispatched at a time.
	 * Objects that are not Global.Payload, payloads without a head and commands with no case are
	 * dropped silently.
	 */
	@Override
	public synchronized void dispatchPushMsg(Object pushObj) {
		if(pushObj instanceof Global.Payload){
			Global.Payload payload = (Global.Payload) pushObj;
			if(payload != null && payload.getHead() != null){
				switch(payload.getHead().getCmd()){
				case Global.PBCmd.Cmd_NewMessage_VALUE:
					getProcessorInstance(MessageProcessor.class).onWSReceivePush(payload);
					break;
					
				case Global.PBCmd.Cmd_CorpChanged_VALUE:
					getProcessorInstance(CorpProcessor.class).onWSReceivePush(payload);
					break;
					
				// Sign-in conflicts and user-info changes both go to the user-info processor.
				case Global.PBCmd.Cmd_SignInConflict_VALUE:
				case Global.PBCmd.Cmd_UserInfoChanged_VALUE:
						getProcessorInstance(UserInfoProcessor.class).onWSReceivePush(payload);
						break;
				case Global.PBCmd.Cmd_RosterChanged_VALUE:
						getProcessorInstance(RosterProcessor.class).onWSReceivePush(payload);
						break;
				case Global.PBCmd.Cmd_GroupChanged_VALUE:
						getProcessorInstance(GroupProcessor.class).onWSReceivePush(payload);
						break;
				// General-contacts changes go to the corporation processor, the same one that
				// handles corp changes.
				case Global.PBCmd.Cmd_GeneralContactsChanged_VALUE:
					getProcessorInstance(CorpProcessor.class).onWSReceivePush(payload);
					break;
				}
			}
			
		}
	}
	
	/**
	 * Adds the profile and file handlers to the base manager, so one manager can handle both
	 * avatar profile updates and raw file uploads.
	 */
	@Override
	public UploadManager instanceUploadManager() {
		UploadManager upm = super.instanceUploadManager();
		upm.regHandler(new ProfileHandler());
		upm.regHandler(new FileUploadHandler());
		return upm;
	}

	@Override
	public void onForground() {
		startLogin();
	}

	@Override
	public void onBackground() {
		switchToBaiduPushServer();
	}
	
    /**
     * The listener is registered before the service starts, so onWSConnect can be reached for this
     * connection.
     */
    private void switchToSolviniaWSServer() {
    	WebSocketClientManager.getInstance().registerNetworkNotificationListener(this);
    	Intent intent = new Intent(ApplicationUtil.getApplicationContext(), OparkIMService.class);
        intent.setAction("com.solvinia.android.action_start_ws_connect");
        ApplicationUtil.getApplicationContext().startService(intent);
    }
    
	/**
	 * Both the account and the password must be non-empty, or nothing is sent and no connection
	 * starts. The stored password goes into both password arguments, and startSignIn puts only the
	 * last one in the request.
	 */
	public void startLogin(){
	    String userAccount =SolviniaCookie.getInstance().getUserAccount();
	    String userIMCode =SolviniaCookie.getInstance().getUserPwd();
	    if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userIMCode)) {
		    ChatHtpClient.startSignIn(userAccount, userIMCode, userIMCode, new LoginAsyHandler());
	    }
	}

	/**
	 * Only a success response acts; onFailure leaves the session unchanged and starts no
	 * connection.
	 */
	class LoginAsyHandler extends AsyncHttpResponseHandler{

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			
			if(responseBody == null)
				return ;
			
			Global.Payload payload = ChatProtocoUtil.parseResponseToPayload(responseBody);
			// Goes on only when the body parses, the head's error code is Err_Nil and extension
			// data is present.
			if(payload != null && payload.getHead().getErrorCode() == Global.PBErr.Err_Nil && payload.getExtentionData() != null){
				Global.PBRespSignIn res = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Global.PBRespSignIn.class);
				// A passport id above zero marks a valid sign-in; zero or negative saves nothing.
				if(res != null && res.getPassportId() > 0 ){
					  SolviniaCookie.getInstance().saveLoginPass(true);
					  SolviniaCookie.getInstance().saveUserId(res.getPassportId());
					  SolviniaCookie.getInstance().saveCorpIdList(res.getBelongCorpIdsList());
					  SolviniaCookie.getInstance().saveIbsCorpIdList(res.getIbsCidsList());
					  SolviniaCookie.getInstance().saveLoginAccessToken(res.getAccessToken());
					  SolviniaCookie.getInstance().saveWebsocketUrl(res.getWebsocketUrl());
					  // Stores local time minus server time; for example, local 1,000,500 ms and
					  // server 1,000,000 ms give 500, so a positive value means the device clock
					  // is ahead.
					  SolviniaCookie.getInstance().setDilitTimeWithServer(System.currentTimeMillis() - res.getServerTimeStamp());
					  // This runs last, so the websocket URL and access token are already saved
					  // when the service starts connecting.
					  switchToSolviniaWSServer();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			
		}
		
	}
	
    /**
     * Asks OparkIMService to stop the websocket connection.
     */
    private void switchToBaiduPushServer() {
    	Intent intent = new Intent(ApplicationUtil.getApplicationContext(), OparkIMService.class);
        intent.setAction("com.solvinia.android.action_stop_ws_connect");
        ApplicationUtil.getApplicationContext().startService(intent);
    }

	@Override
	public boolean isNeedSwitchForgroundCheck() {
		return true;
	}

	@Override
	public boolean isNeedSwitchBackgroundCheck() {
		return true;
	}

	/**
	 * Removing the listener first means a later reconnect does not start sync again until the next
	 * good sign-in registers it anew.
	 */
	@Override
	public void onWSConnect() {
		WebSocketClientManager.getInstance().unregisterNetworkNotificationListener(this);
    	Intent intent = new Intent(ApplicationUtil.getApplicationContext(), OparkIMService.class);
        intent.setAction("com.solvinia.android.action_start_sync");
        ApplicationUtil.getApplicationContext().startService(intent);
	}

	@Override
	public void onWSDisconnect(int status) {
		
	}
}
