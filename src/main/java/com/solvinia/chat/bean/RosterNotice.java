/*
 * Turns one database cursor row into a contact-request notice. readFromCursor builds a
 * Roster.PBRosterRequest from the request columns, then attaches the other user's id, display name
 * and avatar from the same row. Each column is looked up by name and skipped when the cursor lacks
 * it, so the builder or bean keeps its default for that field. The display name comes from the
 * private getUserName, which tries several name columns in turn. When all of them are empty,
 * readFromCursor substitutes a formatted placeholder built from the user id and marks the notice
 * as having no user info.
 */
package com.solvinia.chat.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.util.Util;

import pb.im.Roster;

public class RosterNotice extends BaseBean {

    private static final long serialVersionUID = -7311523987902144387L;

    private Roster.PBRosterRequest rosterRequest;
    private long userId;
    private String userName;
    private String userAvatar;
    /**
     * True only when no name column yielded text and the displayed name is the formatted
     * placeholder.
     */
    private boolean noUserInfo;

    @Override
    public BaseBean readFromCursor(Cursor cursor) {
        // Returns a new instance rather than filling this one, so the receiver acts only as a
        // factory and its own fields are left unchanged.
        RosterNotice rosterInfo = new RosterNotice();
        Roster.PBRosterRequest.Builder builder = Roster.PBRosterRequest.newBuilder();
        int columnIndex = -1;

        columnIndex = cursor.getColumnIndex("_id");
        if (columnIndex != -1) {
            long id = cursor.getLong(columnIndex);
            builder.setId(id);
        }

        columnIndex = cursor.getColumnIndex("_from_user_id");
        if (columnIndex != -1) {
            long fromUserId = cursor.getLong(columnIndex);
            builder.setFromUserId(fromUserId);
        }

        columnIndex = cursor.getColumnIndex("_to_user_id");
        if (columnIndex != -1) {
            long toUserId = cursor.getLong(columnIndex);
            builder.setToUserId(toUserId);
        }

        columnIndex = cursor.getColumnIndex("_verify_text");
        if (columnIndex != -1) {
            String verify_text = cursor.getString(columnIndex);
            builder.setVerifyText(verify_text);
        }

        columnIndex = cursor.getColumnIndex("_handle_text");
        if (columnIndex != -1) {
            String cancel_text = cursor.getString(columnIndex);
            builder.setHandleText(cancel_text);
        }

        columnIndex = cursor.getColumnIndex("_roster_remark");
        if (columnIndex != -1) {
            String remark = cursor.getString(columnIndex);
            builder.setRosterRemark(remark);
        }

        columnIndex = cursor.getColumnIndex("_status");
        if (columnIndex != -1) {
            // Stored codes map 1 to Requesting, 2 to Accepted and 3 to Rejected; any other value
            // leaves the status unset on the builder.
            if (cursor.getInt(columnIndex) == 1)
                builder.setStatus(Roster.PBRosterRequest.Status.Status_Requesting);
            else if (cursor.getInt(columnIndex) == 3)
                builder.setStatus(Roster.PBRosterRequest.Status.Status_Rejected);
            else if (cursor.getInt(columnIndex) == 2)
                builder.setStatus(Roster.PBRosterRequest.Status.Status_Accepted);
        }

        columnIndex = cursor.getColumnIndex("_update_stamp");
        if (columnIndex != -1) {
            long update_stamp = cursor.getLong(columnIndex);
            builder.setUpdatedAt(update_stamp);
        }
        rosterInfo.setRosterRequest(builder.build());

        // The target user id is read before the name because the placeholder name embeds it;
        // without this column the id stays 0 and the placeholder shows 0.
        columnIndex = cursor.getColumnIndex("_target_user_id");
        if (columnIndex != -1) {
            long target_user_id = cursor.getLong(columnIndex);
            rosterInfo.setUserId(target_user_id);
        }

        String userName = getUserName(cursor);
        if (TextUtils.isEmpty(userName)) {
            Context context = ApplicationUtil.getApplicationContext();
            // Example: with no usable name and a target id of 1001, the resource
            // name_default_format is formatted with 1001 and noUserInfo becomes true.
            userName = context.getString(R.string.name_default_format, rosterInfo.getUserId());
            rosterInfo.setNoUserInfo(true);
        }
        rosterInfo.setUserName(userName);

        columnIndex = cursor.getColumnIndex("_avatar");
        if (columnIndex != -1) {
            String avatar = cursor.getString(columnIndex);
            rosterInfo.setUserAvatar(avatar);
        }

        return rosterInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isNoUserInfo() {
        return noUserInfo;
    }

    public void setNoUserInfo(boolean noUserInfo) {
        this.noUserInfo = noUserInfo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Roster.PBRosterRequest getRosterRequest() {
        return rosterRequest;
    }

    public void setRosterRequest(Roster.PBRosterRequest rosterRequest) {
        this.rosterRequest = rosterRequest;
    }

    /**
     * Returns the first non-empty value among the worker name, real name, nick name and the
     * account passed through Util.getHandlerAccount, skipping missing columns; the result can be
     * empty or null when none has text, which the caller treats alike through TextUtils.isEmpty.
     */
    private String getUserName(Cursor cursor) {
        String targetName = "";
        int columnIndex = -1;

        columnIndex = cursor.getColumnIndex("_worker_name");
        if (columnIndex != -1) {
            targetName = cursor.getString(columnIndex);
        }
        if (TextUtils.isEmpty(targetName)) {
            columnIndex = cursor.getColumnIndex("_real_name");
            if (columnIndex != -1) {
                targetName = cursor.getString(columnIndex);
            }
        }
        if (TextUtils.isEmpty(targetName)) {
            columnIndex = cursor.getColumnIndex("_nick_name");
            if (columnIndex != -1) {
                targetName = cursor.getString(columnIndex);
            }
        }
        if (TextUtils.isEmpty(targetName)) {
            columnIndex = cursor.getColumnIndex("_account");
            if (columnIndex != -1) {
                targetName = Util.getHandlerAccount(cursor.getString(columnIndex));
            }
        }
        return targetName;
    }
}
