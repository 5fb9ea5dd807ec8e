/*
 * Builds a company worker entry for an alphabetically sectioned contact list from one database
 * cursor row. readFromCursor fills a Corp.PBWorker from the worker columns and resolves the
 * department ids to names through DeptProcessor. It then picks a display name and derives the
 * pinyin key from which getSection computes the value it reports for IAlphabetSection. The section
 * type and text fields are only stored here for that interface. equals compares only the first
 * pinyin letter, so two different workers in the same letter group count as equal.
 */
package com.solvinia.chat.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.pinyin.PinyinComparatorUtil;
import com.solvinia.chat.processor.DeptProcessor;
import com.solvinia.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import pb_corp.Corp;

/**
 * 
 * Worker bean
 * 
 * 
 */
public class WorkerInfo extends BaseBean implements IAlphabetSection {

    private String avatar;
    private String namePinying;
    private Corp.PBWorker worker;
    private String rosterRemark;
    private String userName;
    private String departName;
    /**
     * True when the _user_id column holds empty or null text; unlike in RosterNotice, this flag is
     * not tied to the name fallback.
     */
    private boolean noUserInfo;
    private String sectionText;
    private int sectionType;

    @Override
    public int getSectionType() {
        return sectionType;
    }

    @Override
    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    @Override
    public String getSectionText() {
        return sectionText;
    }

    @Override
    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }

    /**
     * Returns the upper-cased first character of namePinying as its char code, e.g. "zs" gives
     * 'Z', which is 90; an empty or null pinyin gives 0.
     */
    @Override
    public int getSection() {
        return !TextUtils.isEmpty(namePinying) ? (int) namePinying.toUpperCase().charAt(0) : 0;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isNoUserInfo() {
        return noUserInfo;
    }

    public void setNoUserInfo(boolean noUserInfo) {
        this.noUserInfo = noUserInfo;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    /**
     * Hands back a blank instance with no worker, name or pinyin, so its getSection returns 0
     * until fields are set.
     */
    @Override
    public IAlphabetSection instanceSectionItem() {
        return new WorkerInfo();
    }

    public Corp.PBWorker getWorker() {
        return worker;
    }

    public void setWorker(Corp.PBWorker worker) {
        this.worker = worker;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNamePinying() {
        return namePinying;
    }

    public void setNamePinying(String namePinying) {
        this.namePinying = namePinying;
    }

    public String getRosterRemark() {
        return rosterRemark;
    }

    public void setRosterRemark(String rosterRemark) {
        this.rosterRemark = rosterRemark;
    }

    @Override
    public BaseBean readFromCursor(Cursor cursor) {
        // A fresh bean receives the row; the receiver's own fields are not touched.
        WorkerInfo workerInfo = new WorkerInfo();
        Corp.PBWorker.Builder builder = Corp.PBWorker.newBuilder();
        int columnIndex = cursor.getColumnIndex("_id");
        if (columnIndex != -1) {
            long worker_id = cursor.getLong(columnIndex);
            builder.setId(worker_id);
        }

        columnIndex = cursor.getColumnIndex("_user_id");
        if (columnIndex != -1) {
            workerInfo.setNoUserInfo(TextUtils.isEmpty(cursor.getString(columnIndex)));
        }

        columnIndex = cursor.getColumnIndex("_status");
        if (columnIndex != -1) {
            // Status 1 maps to COMMON and every other stored value, including 0, to LOCK; without
            // the column the status stays at the builder default.
            if (cursor.getInt(columnIndex) == 1)
                builder.setStatus(Corp.PBWorker.Status.COMMON);
            else
                builder.setStatus(Corp.PBWorker.Status.LOCK);
        }

        columnIndex = cursor.getColumnIndex("_name");
        if (columnIndex != -1) {
            // A null or empty name is stored as "", so the builder's name field is always set when
            // the column exists.
            String name = !TextUtils.isEmpty(cursor.getString(columnIndex)) ? cursor.getString(columnIndex) : "";
            builder.setName(name);
        }
        columnIndex = cursor.getColumnIndex("_w_user_id");
        if (columnIndex != -1) {
            long user_id = cursor.getLong(columnIndex);
            builder.setUserId(user_id);
        }

        columnIndex = cursor.getColumnIndex("_corp_id");
        if (columnIndex != -1) {
            long corp_id = cursor.getLong(columnIndex);
            builder.setCorpId(corp_id);
        }

        columnIndex = cursor.getColumnIndex("_parent_dep_ids");
        if (columnIndex != -1) {
            // Each id must be numeric text, since Long.valueOf throws NumberFormatException
            // otherwise; when ListUtils.separate returns null the department name stays null.
            String[] dep_ids = ListUtils.separate(cursor.getString(columnIndex));

            if (null != dep_ids) {
                List<Long> dep_id_list = new ArrayList<Long>();
                for (String dep_id : dep_ids) {
                    dep_id_list.add(Long.valueOf(dep_id));
                }
                builder.addAllDeptIds(dep_id_list);
                StringBuilder deptName = new StringBuilder();
                for (Long id : dep_id_list) {
                    // Id 0 is skipped, and ids whose lookup gives an empty name are dropped; e.g.
                    // ids 5, 0, 7 naming Sales and Ops build ",Sales,Ops".
                    if (id != 0) {
                        String depString = SolviniaFactotry.getProcessorInstance(DeptProcessor.class)
                                .getDeptNameById(id);
                        if (!TextUtils.isEmpty(depString)) {
                            deptName.append(",").append(depString);
                        }
                    }
                }
                // replaceFirst strips only the first comma, which is always the one added before
                // the first name, giving "Sales,Ops" in the example; with no names found the
                // result is "".
                workerInfo.setDepartName(deptName.toString().replaceFirst(",", ""));

            }
        }

        columnIndex = cursor.getColumnIndex("_update_stamp");
        if (columnIndex != -1) {
            long update_stamp = cursor.getLong(columnIndex);
            builder.setUpdatedAt(update_stamp);
        }

        columnIndex = cursor.getColumnIndex("_fired_stamp");
        if (columnIndex != -1) {

        }

        workerInfo.setWorker(builder.build());

        // The display name comes from the person name columns, not from the _name column copied
        // into the worker.
        workerInfo.setUserName(getUserName(cursor));

        columnIndex = cursor.getColumnIndex("_remark");
        if (columnIndex != -1) {
            String remark = cursor.getString(columnIndex);
            workerInfo.setRosterRemark(remark);
        }

        columnIndex = cursor.getColumnIndex("_avatar");
        if (columnIndex != -1) {
            String avatar = cursor.getString(columnIndex);
            workerInfo.setAvatar(avatar);
        }

        // The pinyin key prefers the roster remark, then a non-null _pinyin column, then the real
        // or nick name; initials come from PinyinComparatorUtil, and with nothing usable the key
        // is "#".
        if (!TextUtils.isEmpty(workerInfo.getRosterRemark())) {
            workerInfo.setNamePinying(PinyinComparatorUtil.getPinyinInitials(workerInfo.getRosterRemark()));
        } else {
            columnIndex = cursor.getColumnIndex("_pinyin");
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                workerInfo.setNamePinying(cursor.getString(columnIndex));
            } else {
                String orgName = null;
                columnIndex = cursor.getColumnIndex("_real_name");
                if (columnIndex != -1) {
                    orgName = cursor.getString(columnIndex);
                }
                if (TextUtils.isEmpty(orgName)) {
                    columnIndex = cursor.getColumnIndex("_nick_name");
                    if (columnIndex != -1) {
                        orgName = cursor.getString(columnIndex);
                    }
                }
                if (!TextUtils.isEmpty(orgName)) {
                    // columnIndex still points at whichever of the real and nick name columns
                    // supplied orgName, so this re-reads that same value.
                    workerInfo.setNamePinying(PinyinComparatorUtil.getPinyinInitials(cursor.getString(columnIndex)));
                } else {
                    workerInfo.setNamePinying("#");
                }
            }
        }
        return workerInfo;
    }

    /**
     * Returns the first non-empty of real name, nick name and handled account, falling back to
     * name_default_format filled with the _w_user_id value; without that column the result can
     * stay empty or null.
     */
    private String getUserName(Cursor cursor) {
        String targetName = "";
        int columnIndex = -1;
        columnIndex = cursor.getColumnIndex("_real_name");
        if (columnIndex != -1) {
            targetName = cursor.getString(columnIndex);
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
        if (TextUtils.isEmpty(targetName)) {
            columnIndex = cursor.getColumnIndex("_w_user_id");
            if (columnIndex != -1) {
                Context context = ApplicationUtil.getApplicationContext();
                targetName = context.getString(R.string.name_default_format, cursor.getLong(columnIndex));
            }
        }
        return targetName;
    }

    /**
     * Anything that is not a WorkerInfo is unequal. Example: pinyin keys "zs" and "ZL" give "z"
     * and "Z", which equalsIgnoreCase accepts, so the two workers are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEquals = true;
        if (o instanceof WorkerInfo) {
            final WorkerInfo worker = (WorkerInfo) o;
            String leftStr = worker.getNamePinying().substring(0, 1);
            String rightStr = getNamePinying().substring(0, 1);
            // equal when both pinyin initials start with the same letter
            if (null == leftStr || !leftStr.equalsIgnoreCase(rightStr)) {
                isEquals = false;
            }
        } else {
            isEquals = false;
        }
        return isEquals;
    }

}
