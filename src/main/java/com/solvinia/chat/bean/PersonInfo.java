/*
 * Maps one person row from a database Cursor onto two protobuf messages, a Corp.PBWorker and a
 * Userinfo.PBUserinfo. Both are held in a new PersonInfo that readFromCursor returns without
 * changing the receiver. Columns missing from the cursor leave the matching fields at their
 * protobuf defaults.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import pb.userinfo.Userinfo;

import pb_corp.Corp;

public class PersonInfo extends BaseBean{

	private Corp.PBWorker worker;
	
	private Userinfo.PBUserinfo user;

	public Corp.PBWorker getWorker() {
		return worker;
	}

	public void setWorker(Corp.PBWorker worker) {
		this.worker = worker;
	}

	public Userinfo.PBUserinfo getUser() {
		return user;
	}

	public void setUser(Userinfo.PBUserinfo user) {
		this.user = user;
	}

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		PersonInfo personInfo = new PersonInfo();
		Corp.PBWorker.Builder workerBuilder = Corp.PBWorker
				.newBuilder();
		// _id fills the worker id and _w_user_id the worker's user id, while _user_id further down
		// fills the uid of the separate user message.
		int columnIndex = cursor.getColumnIndex("_id");
		if (columnIndex != -1) {
			if (TextUtils.isEmpty(cursor.getString(columnIndex))) {
			}
			workerBuilder.setId(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_status");
		if (columnIndex != -1) {
			// A stored status of 1 maps to COMMON and every other stored value maps to LOCK; only
			// an absent column leaves the status unset.
			if (cursor.getInt(columnIndex) == 1) {
				workerBuilder.setStatus(Corp.PBWorker.Status.COMMON);
			} else {
				workerBuilder.setStatus(Corp.PBWorker.Status.LOCK);
			}
		}

		columnIndex = cursor.getColumnIndex("_name");
		if (columnIndex != -1) {
			// Text fields are copied only when non-empty, so a NULL or blank column leaves the
			// protobuf string at its default instead of reaching the setter.
			if (!TextUtils.isEmpty(cursor.getString(columnIndex))) {
				workerBuilder.setName(cursor.getString(columnIndex));
			}

		}
		columnIndex = cursor.getColumnIndex("_w_user_id");
		if (columnIndex != -1) {
			workerBuilder.setUserId(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_corp_id");
		if (columnIndex != -1) {
			workerBuilder.setCorpId(cursor.getLong(columnIndex));
		}
		personInfo.setWorker(workerBuilder.build());
		Userinfo.PBUserinfo.Builder userBuilder = Userinfo.PBUserinfo
				.newBuilder();
		columnIndex = cursor.getColumnIndex("_user_id");
		if(columnIndex !=-1){
			userBuilder.setUid(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_real_name");
		if (columnIndex != -1) {
			if (!TextUtils.isEmpty(cursor.getString(columnIndex))) {
				userBuilder.setRealname(cursor.getString(columnIndex));
			}
		}
		columnIndex = cursor.getColumnIndex("_nick_name");
		if (columnIndex != -1) {
			if (!TextUtils.isEmpty(cursor.getString(columnIndex))) {
				userBuilder.setNickname(cursor.getString(columnIndex));
			}
		}
		columnIndex = cursor.getColumnIndex("_account");
		if (columnIndex != -1) {
			// _account is read as a number and stored as its decimal text, so 12345 becomes
			// "12345".
			userBuilder.setAccount(String.valueOf(cursor.getLong(columnIndex)));
		}
		columnIndex = cursor.getColumnIndex("_avatar");
		if (columnIndex != -1) {
			if (!TextUtils.isEmpty(cursor.getString(columnIndex))) {
				userBuilder.setAvatarFile(cursor.getString(columnIndex));
			}
		}
		personInfo.setUser(userBuilder.build());
		return personInfo;
	}

}
