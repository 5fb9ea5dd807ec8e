package com.solvinia.circle.bean.db;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user row of the merged user/worker/roster query (the circle views join it to waves and
 * comments), with every name it carries: remark, real name, nick name, worker name and account.
 */
public class UserInfoWithAllName implements Serializable {
	private static final long serialVersionUID = 1L;

	private long userId;
	private String remark;
	private String realName;
	private String nickName;
	private String workerName;
	private String account;
	private String avatar;

	/** Reads the user columns of the cursor's current row; a row with no user gives null. */
	public static UserInfoWithAllName readFromCursor(Cursor cursor) {
		if (cursor == null || cursor.getColumnIndex("_id") == -1 || cursor.isNull(cursor.getColumnIndex("_id")))
			return null;
		UserInfoWithAllName info = new UserInfoWithAllName();
		info.userId = cursor.getLong(cursor.getColumnIndex("_id"));
		info.remark = getString(cursor, "_remark");
		info.realName = getString(cursor, "_real_name");
		info.nickName = getString(cursor, "_nick_name");
		info.workerName = getString(cursor, "_work_name");
		info.account = getString(cursor, "_account");
		info.avatar = getString(cursor, "_avatar");
		return info;
	}

	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index == -1 ? null : cursor.getString(index);
	}

	/** The name to show: remark, then real name, nick name, worker name, then the account. */
	public String getName() {
		String[] names = { remark, realName, nickName, workerName, account };
		for (String name : names) {
			if (!TextUtils.isEmpty(name))
				return name;
		}
		return "";
	}

	public long getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public String getWorkerName() {
		return workerName;
	}

	public String getAccount() {
		return account;
	}

	public String getAvatar() {
		return avatar;
	}
}
