/*
 * Maps one user row from a cursor into a serializable bean. readFromCursor builds a fresh instance
 * from named columns and picks a display name by priority. Queries that lack some columns still
 * work, because the two private helpers read a missing column as null or 0.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.solvinia.common.util.Util;

/**
 * A user as the chat screens pass it around (intents, avatars, names), read from a _user_info row
 * (optionally joined with the worker name and the roster remark).
 */
public class UserInfo extends BaseBean {
	private static final long serialVersionUID = 1L;

	private long userId;
	private String userName;
	private String realName;
	private String avatar;
	private String signature;
	private int gender;
	private String birthday;

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		// The method returns a new object rather than filling this one, so the instance it is
		// called on only serves as a prototype.
		UserInfo info = new UserInfo();
		info.userId = getLong(cursor, "_id");
		info.realName = getString(cursor, "_real_name");
		info.avatar = getString(cursor, "_avatar");
		info.signature = getString(cursor, "_signature");
		info.gender = (int) getLong(cursor, "_gender");
		info.birthday = getString(cursor, "_birthday");
		// display name: remark, real name, nick name, worker name, then the account
		String[] columns = { "_remark", "_real_name", "_nick_name", "_work_name" };
		// The first non-empty column wins. For example, remark null, real name empty and nick name
		// "Kai" give "Kai", and the later columns are not read.
		for (String column : columns) {
			if (TextUtils.isEmpty(info.userName)) {
				info.userName = getString(cursor, column);
			}
		}
		// The account is the last fallback, used only when all four name columns were empty or
		// absent.
		if (TextUtils.isEmpty(info.userName) && !TextUtils.isEmpty(getString(cursor, "_account"))) {
			info.userName = Util.getHandlerAccount(getString(cursor, "_account"));
		}
		return info;
	}

	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// A column that is absent from the query yields null instead of an exception, so joins
		// without _remark or _work_name still parse.
		return index == -1 ? null : cursor.getString(index);
	}

	private static long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// An absent column and an SQL NULL both read as 0.
		return index == -1 || cursor.isNull(index) ? 0 : cursor.getLong(index);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/** 0 male, 1 female, 2 other (the _gender column). */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
