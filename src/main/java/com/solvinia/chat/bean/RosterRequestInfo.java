/*
 * Maps one database cursor row onto a Roster.PBRosterRequest and wraps it in a new
 * RosterRequestInfo. Unlike RosterNotice, it reads only the request's own columns and carries no
 * name or avatar of the other user. Each column is fetched by name and skipped when absent,
 * leaving that field at the builder default.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;

import pb.im.Roster;

/**
 * 
 * 添加通讯录bean
 * 
 * 
 */
public class RosterRequestInfo extends BaseBean {

    /**
     * Null on an instance made with the plain constructor until setRosterRequest is called.
     */
    private Roster.PBRosterRequest rosterRequest;

    public Roster.PBRosterRequest getRosterRequest() {
        return rosterRequest;
    }

    public void setRosterRequest(Roster.PBRosterRequest rosterRequest) {
        this.rosterRequest = rosterRequest;
    }

    @Override
    public BaseBean readFromCursor(Cursor cursor) {
        // The row goes into a fresh instance, not this one, so callers must use the returned bean.
        RosterRequestInfo rosterInfo = new RosterRequestInfo();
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

        columnIndex = cursor.getColumnIndex("_roster_remark");
        if (columnIndex != -1) {
            String remark = cursor.getString(columnIndex);
            builder.setRosterRemark(remark);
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

        columnIndex = cursor.getColumnIndex("_status");
        if (columnIndex != -1) {
            // Status codes 1, 2 and 3 become Requesting, Accepted and Rejected; other values leave
            // the status unset.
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

        // Built once after all columns are read, so the stored request is an immutable snapshot of
        // the row.
        rosterInfo.setRosterRequest(builder.build());

        return rosterInfo;
    }

}
