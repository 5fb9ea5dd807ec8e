/*
 * Stores friend requests in _roster_requests and sends the add-friend and handle-request commands.
 * Rows are matched on the sender and receiver pair rather than on a primary key: onSaveOrUpdate
 * checks for an existing pair, then updates or inserts with the columns built by getContentValues.
 * Replies to handling a request save the returned request here and the returned roster through
 * RosterProcessor; replies to adding a friend save the returned request. Observers of the roster,
 * request and conversation URIs are notified on changes.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;

import java.nio.channels.NotYetConnectedException;

import pb.im.Roster.PBReqAddRoster;
import pb.im.Roster.PBReqHandleRosterRequest;
import pb.im.Roster.PBRespAddRoster;
import pb.im.Roster.PBRespHandleRosterRequest;
import pb.im.Roster.PBRosterRequest;
import pb.im.global.Global.PBCmd;
import pb.im.global.Global.Payload;

public class RosterRequestProcessor extends BaseProcessor<PBRosterRequest> {

    @Override
    public void onNotifyDatabaseChangedAction() {
        // 通知会话列表改变
        LogUtil.v("TW", "RosterRequestProcessor  :  onNotifyDatabaseChangedAction");
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_ROSTERS, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_ROSTERS_REQUEST, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_CONVERSATIONS, null);
    }

    @Override
    public long onSaveOrUpdate(PBRosterRequest e, SQLiteDatabase sqliteDatabase) {
        long id;
        try {
            Cursor cursor = sqliteDatabase.query(getTableName(), null, "_from_user_id=? AND _to_user_id=?",
                    new String[]{String.valueOf(e.getFromUserId()), String.valueOf(e.getToUserId())}, null, null, null);
            boolean isExited = false;
            if (null != cursor) {
                // Only the presence of a row matters; the cursor is closed right after.
                isExited = cursor.moveToFirst();
                cursor.close();
            }
            ContentValues contentValues = getContentValues(e);
            if (contentValues == null) {
                id = -1;
            } else {
                String tableName = getTableName();
                if (isExited) {
                    // The update matches on the same from/to pair as the existence check.
                    id = sqliteDatabase.update(tableName, contentValues, "_from_user_id=? AND _to_user_id=?",
                            new String[]{String.valueOf(e.getFromUserId()), String.valueOf(e.getToUserId())});
                } else {
                    // insertOrThrow turns a failed insert into an SQLException, which the catch
                    // below maps to -1.
                    id = sqliteDatabase.insertOrThrow(tableName, null, contentValues);
                }
            }
        } catch (SQLException e2) {
            id = -1;
        }
        return id;
    }

    @Override
    public String getTableName() {
        return "_roster_requests";
    }

    @Override
    public ContentValues getContentValues(PBRosterRequest request) {
        ContentValues values = new ContentValues();
        // Zero ids, users and stamps are left out, so an update keeps the stored values for those
        // columns.
        if (request.getId() != 0) {
            values.put("_id", request.getId());
        }
        if (request.getFromUserId() != 0) {
            values.put("_from_user_id", request.getFromUserId());
        }
        if (request.getToUserId() != 0) {
            values.put("_to_user_id", request.getToUserId());
        }
        if (request.getVerifyText() != null) {
            values.put("_verify_text", request.getVerifyText());
        }
        if (request.getHandleText() != null) {
            values.put("_handle_text", request.getHandleText());
        }
        if (request.getRosterRemark() != null) {
            values.put("_roster_remark", request.getRosterRemark());
        }
        if (request.getRosterGroupName() != null) {
            values.put("_roster_group_name", request.getRosterGroupName());
        }
        // Status is always written, even at its default.
        values.put("_status", request.getStatus().getNumber());
        if (request.getCreatedAt() != 0L) {
            values.put("_create_stamp", request.getCreatedAt());
        }
        if (request.getUpdatedAt() != 0L) {
            values.put("_update_stamp", request.getUpdatedAt());
        }
        // _target_user_id is the other party seen from the current user: with current user 7, a
        // request 7→9 stores 9 and a request 9→7 also stores 9.
        if (request.getFromUserId() == SolviniaCookie.getInstance().getUserId()) {
            values.put("_target_user_id", request.getToUserId());
        } else {
            values.put("_target_user_id", request.getFromUserId());
        }

        return values;
    }

    /**
     * The caller's listener receives the reply; if the socket is not connected the exception is
     * printed and nothing is sent.
     */
    public void onAddFriend(PBReqAddRoster request, IWSResponseListener responseListener) {
        try {
            Payload payload = ChatProtocoUtil.getPayload(PBCmd.Cmd_AddRoster, request, WebSocketClientManager.getInstance().getSessionId());
            this.sendPayloadToServer(payload, responseListener);
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sending pattern as onAddFriend, with the handle-request command.
     */
    public void handleRosterRequest(PBReqHandleRosterRequest request, IWSResponseListener responseListener) {
        try {
            Payload payload = ChatProtocoUtil.getPayload(PBCmd.Cmd_HandleRosterRequest, request, WebSocketClientManager.getInstance().getSessionId());
            this.sendPayloadToServer(payload, responseListener);
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onParseWSReceivedPayload(Payload payload) throws Exception {
        if (payload.getExtentionData() != null) {
            // Only replies with extension data are handled; the command decides which response
            // type is parsed.
            if (payload.getHead().getCmd() == PBCmd.Cmd_HandleRosterRequest_VALUE) {//同意 状态的response
                LogUtil.v("TW", "Cmd_HandleRosterRequest:success " + payload.toString());
                PBRespHandleRosterRequest response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), PBRespHandleRosterRequest.class);
                if (response.getRequest() != null) {
                    // Protobuf getters return default messages rather than null, so the id checks
                    // are what skip empty request or roster parts.
                    if (response.getRequest().getFromUserId() > 0) {
                        asyncSaveOrUpdateToDB(response.getRequest());
                        LogUtil.v("TW", response.getRequest().getFromUserId() + " Cmd_HandleRosterRequest  PBRosterRequest " + response.getRequest().getStatus().getNumber());
                    }
                }
                if (response.getRoster() != null) {
                    if (response.getRoster().getRosterUserId() > 0) {
                        // The roster in the same reply is saved by RosterProcessor, which owns the
                        // _rosters table.
                        SolviniaFactotry.getInstance().getProcessorInstance(RosterProcessor.class).asyncSaveOrUpdateToDB(response.getRoster());
                    }
                }
            } else if (payload.getHead().getCmd() == PBCmd.Cmd_AddRoster_VALUE) {
                LogUtil.v("TW", "Cmd_AddRoster:success " + payload.toString());
                PBRespAddRoster response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), PBRespAddRoster.class);
                if (response.getRequest() != null) {
                    final PBRosterRequest request = response.getRequest();
                    // The returned request is saved whatever its ids; a matching from/to row is
                    // updated, otherwise a new row is inserted.
                    asyncSaveOrUpdateToDB(request);
                }
            }
        }
    }
}
