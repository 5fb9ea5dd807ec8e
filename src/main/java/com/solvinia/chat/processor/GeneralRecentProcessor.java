/*
 * Keeps the local _rosters table in step with the server over the websocket. syncRosters starts a
 * background task that reads the newest _update_stamp from _rosters and _roster_requests and sends
 * both stamps in a fetch request. Fetch replies and roster-changed pushes write rosters through
 * getContentValues. Roster requests go to parseRosterRequests, which may adjust one entry's status
 * against the latest stored roster-request contact and then hands the list to
 * RosterRequestProcessor. deleteRoster stores the target user id in a field that the matching
 * success reply later uses to delete the local row.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;

import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import pb.im.Msg;
import pb.im.Roster;
import pb.im.global.Global;

public class GeneralRecentProcessor extends BaseProcessor<Roster.PBRoster> {

	private final String LOG_TAG = GeneralRecentProcessor.class.getSimpleName();

	/**
	 * Holds the last submitted sync task, so syncRosters can tell whether a sync from this
	 * processor is still pending or running.
	 */
	private Future<?> syncFuture;

	public void syncRosters() {
		// While the earlier task is pending or running, the call returns without queuing another.
		// Once it is done, whether finished, failed or cancelled, a new task is submitted.
		if (syncFuture != null && !syncFuture.isDone()) {
			LogUtil.d(LOG_TAG, "skip, Pre sync task hasn't done");
		} else {
			syncFuture = SolviniaExecutor.getInstance().submit(new SyncRosterRunable());
		}
	}

	class SyncRosterRunable implements Runnable {

		@Override
		public void run() {
			// Each stamp stays 0 when the cursor is null or has no row.
			long rosterMaxS = getRosterMaxTimeStamp();
			long rosterReqMaxS = getRosterReqMaxTimeStamp();
			LogUtil.v(LOG_TAG, "getRostersChanges:stamp " + rosterMaxS + "  " + rosterReqMaxS);
			getRostersChanges(rosterMaxS, rosterReqMaxS, null);
		}
	}

	private long getRosterMaxTimeStamp() {
		long maxTimeStap = 0;
		// The query yields a single row with one column, which is read with getLong(0).
		String select = "select max(_update_stamp) from(select max(_update_stamp) as _update_stamp from _rosters)";
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null,
		        select, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			maxTimeStap = cursor.getLong(0);
		}
		DBHelper.closeCursor(cursor);
		return maxTimeStap;
	}

	private long getRosterReqMaxTimeStamp() {
		long maxTimeStap = 0;
		String select = "select max(_update_stamp) from(select max(_update_stamp) as _update_stamp from _roster_requests)";
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null,
		        select, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			maxTimeStap = cursor.getLong(0);
		}
		DBHelper.closeCursor(cursor);
		return maxTimeStap;
	}

	private void getRostersChanges(long roster_updated_at, long request_updated_at,
	        IWSResponseListener responseListener) {
		// If the socket is not connected, the exception is printed and this sync ends without a
		// retry. Because the task still completes, the next syncRosters call can submit again.
		try {
			Roster.PBReqFetchRosters.Builder fetchRostersBuilder = Roster.PBReqFetchRosters.newBuilder();
			fetchRostersBuilder.setRosterUpdatedAt(roster_updated_at);
			fetchRostersBuilder.setRequestUpdatedAt(request_updated_at);
			fetchRostersBuilder.setRequestLimit(1000);
			Global.Payload payload = ChatProtocoUtil.getPayload(
			        Global.PBCmd.Cmd_FetchRosters, fetchRostersBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
			sendPayloadToServer(payload, this);
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only one pending delete is tracked. A second deleteRoster call before the first reply
	 * arrives replaces this id.
	 */
	long deleteRosterUid;

	public void deleteRoster(long roster_id, IWSResponseListener responseListener) {
		try {
			// Stored before sending so the Cmd_RemoveRoster reply handler knows which local row to
			// delete.
			deleteRosterUid = roster_id;
			Roster.PBReqRemoveRoster.Builder removeBuilder = Roster.PBReqRemoveRoster.newBuilder();
			Roster.PBRoster.Builder rostersBuilder = Roster.PBRoster.newBuilder();
			rostersBuilder.setRosterUserId(roster_id);
			removeBuilder.addRosters(rostersBuilder.build());
			Global.Payload payload = ChatProtocoUtil.getPayload(
			        Global.PBCmd.Cmd_RemoveRoster, removeBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
			sendPayloadToServer(payload, responseListener);
		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotifyDatabaseChangedAction() {
		LogUtil.v("TW", "RosterProcessor  :  onNotifyDatabaseChangedAction");
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_ROSTERS, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_WORKERS_USER_ROSTERS, null);
	}

	@Override
	public String getTableName() {
		return "_rosters";
	}

	@Override
	public ContentValues getContentValues(Roster.PBRoster roster) {
		ContentValues contentValues = new ContentValues();
		if (roster.getRosterUserId() != 0) {
			if (roster.getUserId() != 0) {
				contentValues.put("_user_id", roster.getUserId());
			}
			contentValues.put("_roster_user_id", roster.getRosterUserId());
			if (roster.getRosterRemark() != null) {
				contentValues.put("_remark", roster.getRosterRemark());
			}
			if (roster.getRosterGroupName() != null) {
				contentValues.put("_roster_group_name", roster.getRosterGroupName());
			}

			// When both stamps are set, updatedAt overwrites createdAt. For example, created 100
			// and updated 250 store _update_stamp 250, which is the value getRosterMaxTimeStamp
			// later reads as the sync stamp.
			if (roster.getCreatedAt() != 0) {
				contentValues.put("_update_stamp", roster.getCreatedAt());
			}
			if (roster.getUpdatedAt() != 0) {
				contentValues.put("_update_stamp", roster.getUpdatedAt());
			}
			if (roster.getRemovedAt() != 0) {
				contentValues.put("_remove_stamp", roster.getRemovedAt());
			}
		} else {
			contentValues = null;
		}

		return contentValues;
	}

	//relation with rosterRequest
	public void parseRosterRequest(List<Roster.PBRosterRequest> l) {
		// For each request, the contact id is the current user's id when the current user sent it,
		// and the receiver's id otherwise.
		for (Roster.PBRosterRequest r : l) {
			Msg.PBRecent.Builder recentBuilder = Msg.PBRecent.newBuilder();
			Msg.PBContact.Builder conBuilder = Msg.PBContact.newBuilder();
			if (r.getFromUserId() == SolviniaCookie.getInstance().getUserId()) {
				conBuilder.setId(r.getFromUserId());
			} else {
				conBuilder.setId(r.getToUserId());
			}
			conBuilder.setType(Msg.PBContact.Type.Type_User);
			recentBuilder.setContact(conBuilder.build());

			Msg.PBMsgBody.Builder msgBuilder = Msg.PBMsgBody.newBuilder();
			Msg.PBMsgBody.Item.Builder iBuilder = Msg.PBMsgBody.Item.newBuilder();
			iBuilder.setType(Msg.PBMsgBody.Item.Type.Type_Text);
			// The status enum number is stored as text, for example status 1 becomes "1". This is
			// the form parseRosterRequests reads back with Integer.parseInt.
			iBuilder.setText(String.valueOf(r.getStatus().getNumber()));
			msgBuilder.addItems(iBuilder.build());
		}
	}

	@Override
	public void onParseWSReceivedPayload(Global.Payload payload) throws Exception {
		// Fetch replies save rosters into _rosters and route requests through parseRosterRequests.
		// A missing body or a failed parse is only logged.
		if (payload.getHead().getCmd() == Global.PBCmd.Cmd_FetchRosters_VALUE) {
			if (payload.getExtentionData() != null) {
				Roster.PBRespFetchRosters response = ChatProtocoUtil.parseResponseToSubObj(
				        payload.getExtentionData(), Roster.PBRespFetchRosters.class);
				if (response != null) {
					LogUtil.v("TW", "PBRespFetchRosters:" + response.getRostersList().size()
					        + " : " + response.getRequestsList().size());
					if (!ListUtils.isEmpty(response.getRostersList())) {
						asyncBulkSaveOrUpdateToDB(response.getRostersList());
					}
					if (!ListUtils.isEmpty(response.getRequestsList())) {
						parseRosterRequests(response.getRequestsList());
					}
				} else {
					LogUtil.v("TW", "PBRespFetchUserInfos:ERROR");
				}
			} else {
				LogUtil.v("TW", "payload.getExtentionData():ERROR");
			}
		} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_RemoveRoster_VALUE
		        && payload.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
			// Only a remove reply with Err_Nil deletes the local row for the remembered id and
			// resets it to 0. A reply with any other error code leaves both the row and the id
			// unchanged.
			asyncDeleteDataFromTable("_roster_user_id = ? ", new String[] { String.valueOf(deleteRosterUid) });
			deleteRosterUid = 0;
		}

	}

	@Override
	public void onWSReceivePush(Global.Payload payload) {
		// Pushes are handled like fetch replies, except that a missing or unparsable notification
		// is dropped silently.
		if (payload.getHead().getCmd() == Global.PBCmd.Cmd_RosterChanged_VALUE) {
			LogUtil.v("TW", "Cmd_RosterChangedNotification_VALUE:onWSReceivePush");
			Roster.PBRosterChangedNotification notification = ChatProtocoUtil.parseResponseToSubObj(
			        payload.getExtentionData(), Roster.PBRosterChangedNotification.class);
			if (notification != null) {
				if (!ListUtils.isEmpty(notification.getRostersList())) {
					asyncBulkSaveOrUpdateToDB(notification.getRostersList());
				}
				if (!ListUtils.isEmpty(notification.getRequestsList())) {
					parseRosterRequests(notification.getRequestsList());
				}
			}
		}
	}

	public void parseRosterRequests(List<Roster.PBRosterRequest> requests) {
		// The requests are copied because protobuf repeated-field lists are unmodifiable, and
		// iterator.remove is used below.
		List<Roster.PBRosterRequest> requestList = new ArrayList<Roster.PBRosterRequest>();
		requestList.addAll(requests);

		RecentContact recentContact = DBHelper.getRecentRosterRequest();
		long fromUId = 0;
		int status = 0;
		// Reads the most recent stored roster-request contact. Its status is taken from the text
		// of the first body item. With no such contact, fromUId and status both stay 0.
		if (recentContact != null && recentContact.getChatType() == RecentContact.ROSTER_REQUEST) {
			fromUId = recentContact.getFrom();
			status = Integer.parseInt(recentContact.getPbMsgBody().getItems(0).getText());

		}
		Roster.PBRosterRequest.Builder builder = null;
		// For status 0 or 1, every incoming request sent by fromUId from another user is removed,
		// and only the last one is re-added with Status_Nil. For example, incoming senders 42, 42,
		// 7 with fromUId 42 become [7, 42 with Status_Nil].
		if (status == 1 || status == 0) {
			for (Iterator<Roster.PBRosterRequest> iterator = requestList.iterator(); iterator.hasNext();) {
				Roster.PBRosterRequest item = iterator.next();
				if (item != null && item.getFromUserId() != SolviniaCookie.getInstance().getUserId() && item.getFromUserId() == fromUId) {
					builder = Roster.PBRosterRequest.newBuilder(item);
					builder.setStatus(Roster.PBRosterRequest.Status.Status_Nil);
					iterator.remove();
				}
			}
			if (builder != null) {
				requestList.add(builder.build());
			}
		}
		// The resulting list is saved through the RosterRequestProcessor instance, not through
		// this processor's _rosters table.
		SolviniaFactotry.getInstance().getProcessorInstance(RosterRequestProcessor.class).asyncBulkSaveOrUpdateToDB(requestList);
	}
}
