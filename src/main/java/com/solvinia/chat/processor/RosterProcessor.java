/*
 * Keeps the local _rosters table, and through RosterRequestProcessor the _roster_requests table,
 * in step with the server. syncRosters reads the newest update stamp of each table on a background
 * task and sends one fetch request carrying both. The reply, and any roster-changed push, is
 * split: rosters are bulk-saved here and friend requests pass through parseRosterRequests before
 * RosterRequestProcessor saves them. deleteRoster remembers the removed user id under the
 * request's session id, so the matching response can delete the local row only after the server
 * reports no error.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import pb.im.Msg;
import pb.im.Roster.PBReqFetchRosters;
import pb.im.Roster.PBReqRemoveRoster;
import pb.im.Roster.PBRespFetchRosters;
import pb.im.Roster.PBRoster;
import pb.im.Roster.PBRosterChangedNotification;
import pb.im.Roster.PBRosterRequest;
import pb.im.global.Global.PBCmd;
import pb.im.global.Global.PBErr;
import pb.im.global.Global.Payload;

public class RosterProcessor extends BaseProcessor<PBRoster> {

    private final String LOG_TAG = RosterProcessor.class.getSimpleName();
    private Future<?> syncFuture = null;

    public void syncRosters() {
        // A new sync task is submitted only when none was submitted yet or the previous one has
        // finished; otherwise the call just logs and returns.
        if (syncFuture == null || syncFuture.isDone()) {
            syncFuture = SolviniaExecutor.getInstance().submit(new SyncRosterRunable());
        } else {
            LogUtil.d(LOG_TAG, "skip, Pre sync task hasn't done");
        }
    }

    class SyncRosterRunable implements Runnable {

        @Override
        public void run() {
            long rosterMaxS = getRosterMaxTimeStamp();
            long rosterReqMaxS = getRosterReqMaxTimeStamp();
            LogUtil.v(LOG_TAG, "getRostersChanges:stamp " + rosterMaxS + "  " + rosterReqMaxS);
            // Both stamps go into a single request; the reply carries rosters and requests
            // together and is handled in onParseWSReceivedPayload.
            getRostersChanges(rosterMaxS, rosterReqMaxS, null);
        }

    }

    /**
     * 取roster的最大时间戳
     *
     * @return max(_update_stamp)
     */

    private long getRosterMaxTimeStamp() {
        long maxTimeStap = 0;
        // The outer select wraps the inner max, so the cursor has one column, read at index 0; the
        // value stays 0 when no row is returned.
        String rawSql = "select max(_update_stamp) from(select max(_update_stamp) as _update_stamp from _rosters)";
        Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, rawSql, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxTimeStap = cursor.getLong(0);
            }
        }
        DBHelper.closeCursor(cursor);
        return maxTimeStap;
    }


    private long getRosterReqMaxTimeStamp() {
        long maxTimeStap = 0;
        // Same query as above but on the friend-request table, whose stamp is sent as the request
        // stamp.
        String rawSql = "select max(_update_stamp) from(select max(_update_stamp) as _update_stamp from _roster_requests)";
        Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, rawSql, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxTimeStap = cursor.getLong(0);
            }
        }
        DBHelper.closeCursor(cursor);
        return maxTimeStap;
    }

    /**
     * 取roster的变化
     * while pull roster data , pull rosterReq data at the same time
     */
    private void getRostersChanges(long roster_updated_at, long request_updated_at, IWSResponseListener responseListener) {
        try {
            PBReqFetchRosters.Builder fetchRostersBuilder = PBReqFetchRosters.newBuilder();
            fetchRostersBuilder.setRosterUpdatedAt(roster_updated_at);
            fetchRostersBuilder.setRequestUpdatedAt(request_updated_at);
            final int limit = 1000;
            // Only the request list is given a limit of 1000; no roster limit is set here.
            fetchRostersBuilder.setRequestLimit(limit);
            PBReqFetchRosters pb = fetchRostersBuilder.build();
            Payload payload = ChatProtocoUtil.getPayload(
                    PBCmd.Cmd_FetchRosters, pb, WebSocketClientManager.getInstance().getSessionId());
            // Passing this processor as listener routes the reply into onParseWSReceivedPayload;
            // if not connected the exception is only printed.
            this.sendPayloadToServer(payload, this);
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }


    /**
     * The id of each deleteRoster call, keyed by the request's session id. The 401 response
     * deletes rows by the id stored under its own session id.
     */
    private final Map<Integer, Long> deleteRosterUids = Collections.synchronizedMap(new HashMap<Integer, Long>());

    public void deleteRoster(long userId, IWSResponseListener responseListener) {
        try {
            PBReqRemoveRoster.Builder removeRoster = PBReqRemoveRoster.newBuilder();
            PBRoster.Builder pbroster = PBRoster.newBuilder();
            pbroster.setRosterUserId(userId);
            removeRoster.addRosters(pbroster.build());
            final Payload payload = ChatProtocoUtil.getPayload(
                    PBCmd.Cmd_RemoveRoster, removeRoster.build(), WebSocketClientManager.getInstance().getSessionId());
            // Stored before sending, so the entry is already present when the response arrives;
            // the key is the session id written into the payload head, which the response is
            // matched on.
            deleteRosterUids.put(payload.getHead().getSessionId(), userId);
            this.sendPayloadToServer(payload, responseListener);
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
    public ContentValues getContentValues(PBRoster roster) {
        ContentValues values = new ContentValues();
        // A roster with user id 0 yields null instead of values; fields left at zero are omitted,
        // so an update keeps the stored column values for them.
        if (roster.getRosterUserId() != 0) {
            if (roster.getUserId() != 0) {
                values.put("_user_id", roster.getUserId());
            }
            values.put("_roster_user_id", roster.getRosterUserId());
            // Protobuf string getters return an empty string rather than null, so remark and group
            // name are always written, possibly empty.
            if (roster.getRosterRemark() != null) {
                values.put("_remark", roster.getRosterRemark());
            }
            if (roster.getRosterGroupName() != null) {
                values.put("_roster_group_name", roster.getRosterGroupName());
            }
            if (roster.getCreatedAt() != 0L) {
                values.put("_update_stamp", roster.getCreatedAt());
            }
            // Both stamps write _update_stamp, so a non-zero updatedAt overwrites createdAt:
            // createdAt 100 with updatedAt 150 stores 150, while updatedAt 0 keeps 100.
            if (roster.getUpdatedAt() != 0L) {
                values.put("_update_stamp", roster.getUpdatedAt());
            }
            // _remove_stamp is written only when the roster carries a removal time.
            if (roster.getRemovedAt() != 0L) {
                values.put("_remove_stamp", roster.getRemovedAt());
            }
            return values;
        }
        return null;
    }

    public void parseRosterRequest(List<PBRosterRequest> requests) {
        for (PBRosterRequest r : requests) {
            //生成检查新的朋友消息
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
            iBuilder.setText(String.valueOf(r.getStatus().getNumber()));
            msgBuilder.addItems(iBuilder.build());
        }

    }

    @Override
    public void onParseWSReceivedPayload(Payload payload) throws Exception {
        // Dispatch on command: fetch replies are saved, remove replies delete the local row.
        if (payload.getHead().getCmd() == PBCmd.Cmd_FetchRosters_VALUE) {//拉取好友
            if (payload.getExtentionData() != null) {
                PBRespFetchRosters response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), PBRespFetchRosters.class);
                if (response != null) {
                    LogUtil.v("TW", "PBRespFetchRosters:" + response.getRostersList().size() + " : " + response.getRequestsList().size());
                    if (!ListUtils.isEmpty(response.getRostersList())) {
                        asyncBulkSaveOrUpdateToDB(response.getRostersList());
                    }
                    // Friend requests are not saved directly but filtered through
                    // parseRosterRequests first.
                    if (!ListUtils.isEmpty(response.getRequestsList()))
                        parseRosterRequests(response.getRequestsList());
                } else
                    LogUtil.v("TW", "PBRespFetchUserInfos:ERROR");
            } else
                LogUtil.v("TW", "payload.getExtentionData():ERROR");
        }else if(payload.getHead().getCmd()==PBCmd.Cmd_RemoveRoster_VALUE){//删除 朋友
            // The entry is removed before the error check, so a failed delete also drops its
            // pending id and the local row stays.
            Long removedUid = deleteRosterUids.remove(payload.getHead().getSessionId());
            if(payload.getHead().getErrorCode() == PBErr.Err_Nil && removedUid != null){
                // Deletes by _roster_user_id, the id that was passed to deleteRoster.
                asyncDeleteDataFromTable("_roster_user_id = ? ", new String[]{String.valueOf(removedUid)});
            }
        }
    }

    @Override
    public void onWSReceivePush(Payload payload) {
        // Pushes for other commands are ignored; a roster-changed push is handled like a fetch
        // reply.
        if (payload.getHead().getCmd() == PBCmd.Cmd_RosterChanged_VALUE) {
            LogUtil.v("TW", "Cmd_RosterChangedNotification_VALUE:onWSReceivePush");
            PBRosterChangedNotification notification = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), PBRosterChangedNotification.class);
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

    //处理 新朋友的监测
    public void parseRosterRequests(List<PBRosterRequest> requests) {
        // Works on a copy so items can be removed without touching the caller's list, which for
        // protobuf messages is not modifiable.
        List<PBRosterRequest> requestList = new ArrayList<>();
        requestList.addAll(requests);
        long fromUId = 0;
        int status=0;
        // Reads the latest stored friend-request conversation; its sender and the status number
        // kept as text in the first body item decide the filtering below. With none found, fromUId
        // and status stay 0.
        RecentContact recentContact = DBHelper.getRecentRosterRequest();
        if (recentContact != null&&recentContact.getChatType()==RecentContact.ROSTER_REQUEST) {
            fromUId = recentContact.getFrom();
            status=Integer.parseInt(recentContact.getPbMsgBody().getItems(0).getText());
        }


        PBRosterRequest.Builder dealBuilder=null;
        // Only when that status is 0 or 1 are requests from the same sender collapsed: each one
        // whose sender is that user, and not the current user, is removed, and the last of them is
        // added back at the end with Status_Nil. Example: stored sender 42, incoming requests from
        // 42, 42 and 55 leave 55 plus the second 42 set to Status_Nil.
        if(status==1||status==0) {
            for (Iterator<PBRosterRequest> it = requestList.iterator(); it.hasNext(); ) {
                PBRosterRequest item = it.next();
                if (item != null && (item.getFromUserId() != SolviniaCookie.getInstance().getUserId())) {
                    if ((item.getFromUserId() == fromUId)) {
                        dealBuilder=PBRosterRequest.newBuilder(item);
                        dealBuilder.setStatus(PBRosterRequest.Status.Status_Nil);
                        it.remove();
                    }
                }
            }
            if(dealBuilder!=null)requestList.add(dealBuilder.build());
        }
        //处理好友请求
        SolviniaFactotry.getInstance().getProcessorInstance(RosterRequestProcessor.class).asyncBulkSaveOrUpdateToDB(requestList);
    }
}
