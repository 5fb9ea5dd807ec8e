/*
 * Keeps the local user-info table in step with the chat server over a websocket. Each request is a
 * protobuf payload tagged with a command and the current session id, sent through
 * sendPayloadToServer. Replies arrive in onParseWSReceivedPayload, which dispatches on the command
 * and writes received users with asyncBulkSaveOrUpdateToDB, whose rows come from getContentValues.
 * syncUserinfos runs one background pass that fetches the signed-in user and then asks for changes
 * newer than the largest stored stamp, and syncFuture stops passes from overlapping. Server pushes
 * either update rows or, on a sign-in conflict, show a dialog whose button runs LogoutTask, which
 * clears session state and reopens the login screen.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.chat.util.HistoryUserCacheUtils;
import com.module.UserCookie;

import java.nio.channels.NotYetConnectedException;
import java.util.List;
import java.util.concurrent.Future;

import pb.im.global.Global.PBCmd;
import pb.im.global.Global.Payload;
import pb.userinfo.Userinfo.PBReqFetchUserInfos;
import pb.userinfo.Userinfo.PBReqGetUserInfoChange;
import pb.userinfo.Userinfo.PBReqSetUserInfo;
import pb.userinfo.Userinfo.PBRespFetchUserInfos;
import pb.userinfo.Userinfo.PBRespGetUserInfoChange;
import pb.userinfo.Userinfo.PBRespSetUserInfo;
import pb.userinfo.Userinfo.PBUserInfoCHangeNotification;
import pb.userinfo.Userinfo.PBUserinfo;

import pb_global.PushMsg;

public class UserInfoProcessor extends BaseProcessor<PBUserinfo> {
	private final String LOG_TAG = UserInfoProcessor.class.getSimpleName();

	/**
	 * Handle to the last submitted sync pass; it is null until the first syncUserinfos call, which
	 * reads it so that a new pass starts only after the previous one is done.
	 */
	private Future<?> syncFuture;

	/**
	 * If building or sending throws NotYetConnectedException, the trace is printed and the request
	 * is dropped without a retry, so the caller learns nothing from this method.
	 */
	public void getUserinfo(long uid, IWSResponseListener responseListener) {
		try {
			PBReqFetchUserInfos.Builder fetchUsersBuilder = PBReqFetchUserInfos
					.newBuilder();
			fetchUsersBuilder.addUids(uid);
			Payload payload = ChatProtocoUtil.getPayload(PBCmd.Cmd_FetchUserInfos,
					fetchUsersBuilder.build(), WebSocketClientManager.getInstance()
							.getSessionId());
			sendPayloadToServer(payload, responseListener);
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only SyncUserinfosRunable calls this, passing the value from getMaxUpdateStamp, which is 0
	 * when no stored row other than the signed-in user's has a stamp.
	 */
	private void getUserinfoChange(long updateStamp, IWSResponseListener responseListener) {
		try {
			PBReqGetUserInfoChange.Builder fetchUsersBuilder = PBReqGetUserInfoChange
					.newBuilder();
			fetchUsersBuilder.setUpdateAt(updateStamp);
			Payload payload = ChatProtocoUtil.getPayload(
					PBCmd.Cmd_GetUserInfoChange, fetchUsersBuilder.build(),
					WebSocketClientManager.getInstance().getSessionId());
			sendPayloadToServer(payload, responseListener);
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	/** 发送PUSH信息 **/
	public void asynSendPushInfo(String userId, String channelId) {
		// A non-numeric userId or channelId makes parseLong throw, and the catch logs the
		// exception and drops the request.
		LogUtil.v("TW", "sendPushInfo,userId:" + userId + ";channelId:" + channelId);
		try {
			PushMsg.PushInfo.Builder builder = PushMsg.PushInfo
					.newBuilder();
			builder.setAppType(5);
			builder.setBdChannelId(Long.parseLong(channelId));
			builder.setBdUid(Long.parseLong(userId));
			Payload payload = ChatProtocoUtil.getPayload(
					PBCmd.Cmd_UpdatePushInfo,
					builder.build(),
					WebSocketClientManager.getInstance().getSessionId());
			sendPayloadToServer(payload, null);
		} catch (Exception e) {
			LogUtil.d(LOG_TAG, "sendPushInfo failed: " + e);
			e.printStackTrace();
		}
	}

	/** 获取用户信息 **/
	public void getUserinfo(List<Long> uids, IWSResponseListener responseListener) {
		try {
			PBReqFetchUserInfos.Builder fetchUsersBuilder = PBReqFetchUserInfos
					.newBuilder();
			fetchUsersBuilder.addAllUids(uids);
			Payload payload = ChatProtocoUtil.getPayload(PBCmd.Cmd_FetchUserInfos,
					fetchUsersBuilder.build(), WebSocketClientManager.getInstance()
							.getSessionId());
			sendPayloadToServer(payload, responseListener);
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	/** 设置用户信息 **/
	public void setUserInfo(PBReqSetUserInfo userInfo) {
		// There is no catch here, so any exception from building or sending reaches the caller.
		// The server's reply to this command leads to a re-fetch of the signed-in user in
		// onParseWSReceivedPayload.
		Payload payload = ChatProtocoUtil.getPayload(PBCmd.Cmd_SetUserInfo, userInfo,
				WebSocketClientManager.getInstance().getSessionId());
		LogUtil.v(
				"TW",
				"setUserInfo:ava:" + userInfo.getUserInfo().getAvatarFile() + " name:"
						+ userInfo.getUserInfo().getRealname() + " getBirthday:"
						+ userInfo.getUserInfo().getBirthday() + " sign:"
						+ userInfo.getUserInfo().getSignature() + " gen:"
						+ userInfo.getUserInfo().getGender().getNumber());
		sendPayloadToServer(payload, null);
	}

	/**
	 * The newest stamp comes from the sort argument, "DESC Limit 1", which returns at most one
	 * row. The signed-in user's row is excluded because the sync pass fetches it separately by
	 * uid. For example, with other rows stamped 100 and 250 and the user's own row at 900, the
	 * result is 250. With no rows, or a null cursor, the result is 0.
	 */
	private long getMaxUpdateStamp() {
		long maxUpdateStamp = 0;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_USER_INFO,
				new String[] { "_update_stamp" }, "_id!=?",
				new String[] { String.valueOf(SolviniaCookie.getInstance().getUserId()) },
				"_update_stamp DESC Limit 1 ");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				maxUpdateStamp = cursor.getLong(0);
			}
			cursor.close();
		}
		return maxUpdateStamp;
	}

	public void syncUserinfos() {
		// A second call while a pass is still queued or running returns at once, and no pass is
		// queued for later.
		if (syncFuture != null && !syncFuture.isDone()) {
			LogUtil.d(LOG_TAG, "skip, Pre sync task hasn't done");
			return;
		}
		syncFuture = SolviniaExecutor.getInstance().submit(new SyncUserinfosRunable());
	}

	class SyncUserinfosRunable implements Runnable {
		@Override
		public void run() {
			// Both requests go out back to back on the executor thread with null listeners. Their
			// replies arrive independently through onParseWSReceivedPayload, so the pass counts as
			// done once they are sent, not once they are answered.
			getUserinfo(SolviniaCookie.getInstance().getUserId(), null);
			getUserinfoChange(getMaxUpdateStamp(), null);
		}

	}

	/** 数据库变化通知URI **/
	@Override
	public void onNotifyDatabaseChangedAction() {
		// Notifies nine URIs, including views that show user fields inside conversations, group
		// members, rosters, messages and comments, so their observers re-query. Any new view that
		// displays user info needs its URI added here.
		LogUtil.v("TW", "UserInfoProcessor  :  onNotifyDatabaseChangedAction");
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_USER_CENTER, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_USER_INFO, null);

		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_CONVERSATIONS, null);
		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_GROUPS_MEMBER, null);

		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_ROSTERS,
				null);
		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_WORKERS_USER_ROSTERS, null);

		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_INSTANT_MESSAGES, null);

		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_COMMENT_USERINFO, null);

		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_WAVE_USERINFO,
				null);
	}

	@Override
	public String getTableName() {
		return "_user_info";
	}

	@Override
	public ContentValues getContentValues(PBUserinfo entity) {
		ContentValues contentValues = new ContentValues();
		if (entity.getUid() > 0) {
			contentValues.put("_id", entity.getUid());
			if (entity.getAccount() != null) {
				contentValues.put("_account", entity.getAccount());
			}
			if (entity.getRealname() != null) {
				contentValues.put("_real_name", entity.getRealname());
			}
			if (entity.getNickname() != null) {
				contentValues.put("_nick_name", entity.getNickname());
			}
			if (entity.getAvatarFile() != null) {
				contentValues.put("_avatar", entity.getAvatarFile());
			}
			if (entity.getSignature() != null) {
				contentValues.put("_signature", entity.getSignature());
			}
			if (entity.getMobile() != null) {
				contentValues.put("_mobile", entity.getMobile());
			}
			// Male maps to 0, Female to 1 and Other to 2. Any other enum value leaves _gender out
			// of these values entirely.
			if (entity.getGender() == PBUserinfo.Gender.Gender_Male) {
				contentValues.put("_gender", 0);
			} else if (entity.getGender() == PBUserinfo.Gender.Gender_Female) {
				contentValues.put("_gender", 1);
			} else if (entity.getGender() == PBUserinfo.Gender.Gender_Other) {
				contentValues.put("_gender", 2);
			}
			if (entity.getLocation() != null) {
				contentValues.put("_location", entity.getLocation());
			}
			if (entity.getBirthday() != null) {
				contentValues.put("_birthday", entity.getBirthday());
			}
			// A zero stamp is left out, and the same holds for the three stamps that follow.
			if (entity.getUpdateStamp() != 0) {
				contentValues.put("_update_stamp",
						entity.getUpdateStamp());
			}
			if (entity.getCreateStamp() != 0) {
				contentValues.put("_created_at",
						entity.getCreateStamp());
			}
			if (entity.getLastLogInStamp() != 0) {
				contentValues.put("_last_login_stamp",
						entity.getLastLogInStamp());
			}
			if (entity.getLastLogOutStamp() != 0) {
				contentValues.put("_last_logout_stamp",
						entity.getLastLogOutStamp());
			}
		} else {
			contentValues = null;
		}
		return contentValues;
	}

	/**
	 * Lets other code store users through the same asynchronous bulk write that server replies
	 * use.
	 */
	public void updateUsers(List<PBUserinfo> userinfoList) {
		asyncBulkSaveOrUpdateToDB(userinfoList);
	}

	@Override
	public void onParseWSReceivedPayload(Payload payload) throws Exception {
		if (payload.getExtentionData() != null) {
			LogUtil.v("TW", "payload:" + payload.toString());
			// The head carries the command as an int, so it is compared with the generated _VALUE
			// constants rather than with the enum.
			if (payload.getHead().getCmd() == PBCmd.Cmd_FetchUserInfos_VALUE) {
				PBRespFetchUserInfos response = ChatProtocoUtil.parseResponseToSubObj(
						payload.getExtentionData(), PBRespFetchUserInfos.class);
				// A null or empty list skips both the database write and the avatar history.
				if (response != null && !ListUtils.isEmpty(response.getUserInfosList())) {
					asyncBulkSaveOrUpdateToDB(response.getUserInfosList());
					for (PBUserinfo user : response.getUserInfosList()) {
						// Avatar history is recorded only for users with a non-empty avatar, keyed
						// by account.
						if (!TextUtils.isEmpty(user.getAvatarFile())) {
							HistoryUserCacheUtils.saveUsersAvatarHistory(
									user.getAccount(), user.getAvatarFile(),
									ApplicationUtil.getApplicationContext());
						}
					}
				}
			} else if (payload.getHead().getCmd() == PBCmd.Cmd_GetUserInfoChange_VALUE) {
				PBRespGetUserInfoChange response = ChatProtocoUtil.parseResponseToSubObj(
						payload.getExtentionData(), PBRespGetUserInfoChange.class);
				if (response != null && !ListUtils.isEmpty(response.getUserInfosList())) {
					asyncBulkSaveOrUpdateToDB(response.getUserInfosList());
				}
			} else if (payload.getHead().getCmd() == PBCmd.Cmd_SetUserInfo_VALUE) {
				PBRespSetUserInfo response = ChatProtocoUtil.parseResponseToSubObj(
						payload.getExtentionData(), PBRespSetUserInfo.class);
				// The reply's contents are not read. It only triggers a fresh fetch of the
				// signed-in user, with this processor as the listener.
				if (response != null) {
					getUserinfo(SolviniaCookie.getInstance().getUserId(), this);
				}
			}
		}
	}

	@Override
	public void onWSReceivePush(Payload payload) {
		// Only two push commands are handled here; any other command is left to the superclass
		// call.
		super.onWSReceivePush(payload);
		LogUtil.v(LOG_TAG, "onWSReceivePush---");
		if (payload.getHead().getCmd() == PBCmd.Cmd_UserInfoChanged_VALUE) {
			if (payload.getExtentionData() != null) {
				PBUserInfoCHangeNotification response = ChatProtocoUtil
						.parseResponseToSubObj(payload.getExtentionData(),
								PBUserInfoCHangeNotification.class);
				// Unlike the fetch reply, this list is passed on even when it is empty.
				if (response != null) {
					asyncBulkSaveOrUpdateToDB(response.getUserInfosList());
				}
			}
		} else if (payload.getHead().getCmd() == PBCmd.Cmd_SignInConflict_VALUE) {
			onLoginConflict();
		}
	}

	/** 用户身份登录发生冲突的处理(需要用户点击重新登录) **/
	public void onLoginConflict() {
		// With no current activity, the conflict is neither shown nor acted on, and no logout
		// takes place. The dialog is built in a Runnable posted to the activity's main looper so
		// that it runs on the UI thread.
		if (SolviniaApplication.getInstance().getmActivity() != null) {
			new Handler(SolviniaApplication.getInstance().getmActivity().getMainLooper())
					.post(new Runnable() {
						@Override
						public void run() {
							CommonDialog dlg = new CommonDialog(SolviniaApplication
									.getInstance().getmActivity(),
									new ShowInfoDialogListener() {
										@Override
										public void refresh() {
											// The dialog's confirm callback is the only path shown
											// here from a sign-in conflict to logout.
											onExit();
										}
									}, false, ApplicationUtil.getApplicationContext()
											.getResources().getString(
													R.string.login_conflictNotification),
									"温馨提示", true, "重登");
							dlg.showdialog();
						}
					});
		}
	}

	public void onExit() {
		// The argument 0 is ignored by doInBackground.
		new LogoutTask().execute(0);
	}

	class LogoutTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Runs off the main thread in this order: user session state is cleared, the websocket
			// is closed with the standard normal-closure code 1000, caches and the activity
			// reference are dropped, cookies are re-initialised, and the database instance is
			// released.
			SolviniaCookie.getInstance().onUserExit();
			UserCookie.getInstance().logout();
			SolviniaCookie.getInstance().setBaiduPushStarted(false);
			WebSocketClientManager.getInstance().closeConnect(1000, "user exit");
			WebSocketClientManager.getInstance().clear();
			MessageCacheMgr.getInstance().clearCache();
			SolviniaApplication.getInstance().setmActivity(null);
			ApplicationUtil.getApplication().initCookie();
			DatabaseManager.releaseInstance();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so this Handler binds to the main looper.
			// NEW_TASK is needed because the start comes from the application context, and
			// CLEAR_TASK leaves the login screen as the only activity in the task.
			new Handler().post(new Runnable() {
				public void run() {
					Intent intent = new Intent(ApplicationUtil.getApplicationContext(),
							ActSolviniaLogin.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					ApplicationUtil.getApplicationContext().startActivity(intent);
				}
			});
		}
	}

}
