/*
 * Keeps the local _recent_contacts table in step with the server and with local read state.
 * syncRecentContacts reads the stored maximum update stamp and highest message id on a background
 * task. It then sends a fetch request over the websocket with this processor as listener, and
 * onParseWSReceivedPayload bulk-saves the returned PBRecent list, each row built by
 * getContentValues. Local updates such as marking a conversation read reuse getContentValues with
 * a PBRecent that carries only an unread count. Database changes notify observers of both the
 * recent-contacts and conversations URIs.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;

import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.Future;

import pb.im.Msg.PBMsgBody;
import pb.im.Msg.PBRecent;
import pb.im.Msg.PBReqFetchRecents;
import pb.im.Msg.PBRespFetchRecents;
import pb.im.global.Global.PBCmd;
import pb.im.global.Global.Payload;

public class RecentContactProcessor extends BaseProcessor<PBRecent> {

    private final String LOG_TAG = RecentContactProcessor.class.getSimpleName();
    private Future<?> syncFuture = null;

    public void syncRecentContacts() {
        // A new sync task is submitted only when none was submitted yet or the previous one has
        // finished; otherwise the call just logs and returns.
        if (syncFuture == null || syncFuture.isDone()) {
            syncFuture = SolviniaExecutor.getInstance().submit(new SyncRecentContactRunable());
        } else {
            LogUtil.d(LOG_TAG, "skip, Pre sync task hasn't done");
        }
    }

    class SyncRecentContactRunable implements Runnable {

        @Override
        public void run() {
            long stamp = getMaxTimeStamp();
            // getLastMessageId returns 0 when the table has no rows.
            long msg_id = getLastMessageId();
            getRecentContacts(stamp, msg_id, null);
        }

    }

    /**
     * 从服务器拉取最近联系人，结果由本处理器接收
     */
    private void getRecentContacts(long updated_at, long last_msg_id, IWSResponseListener responseListener) {
        try {
            PBReqFetchRecents.Builder fetchRecentBuilder = PBReqFetchRecents.newBuilder();
            fetchRecentBuilder.setLastMsgId(last_msg_id);
            // At most 1000 recents are asked for per request.
            final int limit = 1000;
            fetchRecentBuilder.setLimit(limit);
            final PBReqFetchRecents pb = fetchRecentBuilder.build();
            final Payload payload = ChatProtocoUtil.getPayload(PBCmd.Cmd_LoadMessageRecents, pb, WebSocketClientManager.getInstance().getSessionId());
            // Passing this processor as the listener routes the server's reply into
            // onParseWSReceivedPayload below; if the socket is not connected the exception is only
            // printed and no sync happens.
            this.sendPayloadToServer(payload, this);
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取最后一条消息的ID
     */
    private long getLastMessageId() {
        long lastMessageId = 0;
        // Sorting by _msg_id descending with the limit appended to the order clause yields only
        // the row with the highest id; with no rows the method keeps 0.
        Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RECENT_CONTACTS, new String[]{"_msg_id"}, null, null, "_msg_id DESC Limit 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lastMessageId = cursor.getLong(0);
            }
            cursor.close();
        }
        return lastMessageId;
    }

    /**
     * 取最近联系人的最大时间戳
     */

    private long getMaxTimeStamp() {
        long maxTimeStap = 0;
        // The outer select wraps the inner max, so the cursor has one column, read at index 0.
        String rawSql = "select max(_update_stamp) from(select max(_update_stamp) as _update_stamp from _recent_contacts)";
        Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, rawSql, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxTimeStap = cursor.getLong(0);
            }
        }
        DBHelper.closeCursor(cursor);
        return maxTimeStap;
    }

    @Override
    public void onNotifyDatabaseChangedAction() {
        // 通知会话列表改变
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_RECENT_CONTACTS, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_CONVERSATIONS, null);
    }

    @Override
    public String getTableName() {
        return "_recent_contacts";
    }

    @Override
    public ContentValues getContentValues(PBRecent recent) {
        ContentValues values = new ContentValues();
        // A null recent gives empty values, not null.
        if (recent == null) {
            return values;
        }
        // Protobuf getters return a default message instead of null, so the id check is what skips
        // recents without a contact; target and chat type columns are then left out.
        if (null != recent.getContact() && recent.getContact().getId() > 0) {
            values.put("_target_id", recent.getContact().getId());
            values.put("_chat_type", recent.getContact().getType().getNumber());
        }
        // The unread count is always written. Example: onUpdateConversationRead builds a PBRecent
        // with only unread count 0; its contact id is 0 and its last body has no items, so the
        // values hold just _unread_count = 0.
        values.put("_unread_count", recent.getUnreadCount());

        if (null != recent.getLastBody() && !ListUtils.isEmpty(recent.getLastBody().getItemsList())) {
            values.put("_author_id", recent.getLastBody().getAuthorUserId());
            values.put("_msg_id", recent.getLastBody().getMsgId());
            for (PBMsgBody.Item item : recent.getLastBody().getItemsList()) {
                // 类型9且无文本时，先异步查询群成员变化，本条暂不保存
                if (item.getType().getNumber() == 9 && TextUtils.isEmpty(item.getText())) {
                    QueryGroupMemberChage task = new QueryGroupMemberChage(recent, null);
                    SolviniaExecutor.getInstance().execute(task);
                    // Returning null instead of values keeps this recent from being stored now;
                    // the recent is handed to the QueryGroupMemberChage task instead.
                    return null;
                }
            }
            // Body bytes and stamp are written only when the last body has items; the stamp is the
            // body's creation time, which getMaxTimeStamp later reads back.
            values.put("_message_buf", recent.getLastBody().toByteArray());
            values.put("_update_stamp", recent.getLastBody().getCreatedAt());
        }
        return values;
    }

    public void onUpdateConversationRead(long targetUserId, int chatType) {
        PBRecent.Builder recentContact = PBRecent.newBuilder();
        recentContact.setUnreadCount(0);
        // Matches the rows of one conversation by target id and chat type, both passed as strings.
        asyncUpdateToDB(recentContact.build(), "_target_id=? AND _chat_type=?", new String[]{String.valueOf(targetUserId), String.valueOf(chatType)});
    }

    public void clearAllUnreadCount() {
        PBRecent.Builder recentContact = PBRecent.newBuilder();
        recentContact.setUnreadCount(0);
        asyncUpdateToDB(recentContact.build(), null, null);
    }

    @Override
    public void onParseWSReceivedPayload(Payload payload) throws Exception {
        if (payload.getExtentionData() != null) {
            LogUtil.v("TW", "payload:" + payload.toString());
            PBRespFetchRecents response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), PBRespFetchRecents.class);
            // Empty or unparsable responses change nothing.
            if (response != null && !ListUtils.isEmpty(response.getRecentsList())) {
                asyncBulkSaveOrUpdateToDB(response.getRecentsList());
            }
        }
    }

}
