/*
 * Represents one member of a chat group. It holds the protobuf membership record plus a display
 * name, an avatar and a flag telling whether any worker or user profile data came with the row.
 * readFromCursor fills all of these from a single row and reads optional columns only when they
 * are present. getMemberName picks the display name by falling back through several name columns.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.util.Util;

import pb.im.Group;

/**
 * 群成员
 */
public class GroupMember extends BaseBean {

	private Group.PBGroupMember pbGroupMember;
	private String memberName;
	private String avatar;
	private boolean noWorkerAndUserInfo;

	public Group.PBGroupMember getPbGroupMember() {
		return pbGroupMember;
	}

	public void setPbGroupMember(Group.PBGroupMember pbroupMember) {
		pbGroupMember = pbroupMember;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public boolean isNoWorkerAndUserInfo() {
		return noWorkerAndUserInfo;
	}

	public void setNoWorkerAndUserInfo(boolean noWorkerAndUserInfo) {
		this.noWorkerAndUserInfo = noWorkerAndUserInfo;
	}

	public BaseBean readFromCursor(Cursor cursor) {
		GroupMember gm = new GroupMember();
		Group.PBGroupMember.Builder memberBuilder = Group.PBGroupMember.newBuilder();

		// A null cursor returns a bean with no membership record, so getPbGroupMember returns
		// null.
		if (cursor == null) {
			return gm;
		}
		int index = cursor.getColumnIndex("_user_id");
		if(index != -1)
			memberBuilder.setUserId(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_group_id");
		if(index != -1)
			memberBuilder.setGroupId(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_permission");
		// Only a stored 3 means Owner; every other value, including 0, becomes Normal. When the
		// column is absent the permission is left unset.
		if(index != -1)
		if(cursor.getInt(index) == 3) {
			memberBuilder.setPermission(Group.PBGroupMember.Permission.Owner);
		} else {
			memberBuilder.setPermission(Group.PBGroupMember.Permission.Normal);
		}
		
		index = cursor.getColumnIndex("_nick_name");
		if(index != -1)
			memberBuilder.setNickName(cursor.getString(index));
		
		index = cursor.getColumnIndex("_invited_by");
		if(index != -1)
			memberBuilder.setInvitedBy(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_create_stamp");
		if(index != -1)
			memberBuilder.setCreatedAt(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_update_stamp");
		if(index != -1)
			memberBuilder.setUpdatedAt(cursor.getLong(index));
		
		
		index = cursor.getColumnIndex("_remove_stamp");
		if(index != -1)
			memberBuilder.setRemovedAt(cursor.getLong(index));
		gm.setPbGroupMember(memberBuilder.build());
		
		// This reads the same row, so the cursor must stay on its current position until the call
		// returns.
		gm.setMemberName(getMemberName(cursor));
		
		index = cursor.getColumnIndex("_avatar");
		if(index != -1)
			gm.setAvatar(cursor.getString(index));
		
		long workerId = 0;
		long userId = 0;
		index = cursor.getColumnIndex("_worker_id");
		if(index != -1) {
			workerId = cursor.getLong(index);
		}
		index = cursor.getColumnIndex("_info_user_id");
		if(index != -1) {
			userId = cursor.getLong(index);
		}
		
		// Missing columns count as 0, so a row with neither _worker_id nor _info_user_id is
		// flagged as having no profile.
		if(workerId == 0 && userId == 0) {
			gm.setNoWorkerAndUserInfo(true);
		} else {
			gm.setNoWorkerAndUserInfo(false);
		}
		return gm;
	}
	
	/**
	 * Tries, in order, _nick_name, _worker_name, _real_name, _info_nick_name and then the _account
	 * value passed through Util.getHandlerAccount, moving on whenever the result is null or empty.
	 * If all of these are empty, it formats the user id with the name_default_format string
	 * resource. Without a _user_id column the result may stay empty or null.
	 */
	private String getMemberName(Cursor cursor) {
		String targetName = "";
		// 1 remark name
		int indexOfNickName = cursor.getColumnIndex("_nick_name");
		if (indexOfNickName != -1) {
			targetName = cursor.getString(indexOfNickName);
		}
		if (TextUtils.isEmpty(targetName)) {
			// 2 worker name
			indexOfNickName = cursor.getColumnIndex("_worker_name");
			if (indexOfNickName != -1) {
				targetName = cursor.getString(indexOfNickName);
			}
		}
		
		if (TextUtils.isEmpty(targetName)) {
			// 3 real name
			indexOfNickName = cursor.getColumnIndex("_real_name");
			if (indexOfNickName != -1) {
				targetName = cursor.getString(indexOfNickName);
			}
		}

		if (TextUtils.isEmpty(targetName)) {
			// 4 nick name
			indexOfNickName = cursor.getColumnIndex("_info_nick_name");
			if (indexOfNickName != -1) {
				targetName = cursor.getString(indexOfNickName);
			}
		}

		if (TextUtils.isEmpty(targetName)) {
			// 5 account
			indexOfNickName = cursor.getColumnIndex("_account");
			if (indexOfNickName != -1) {
				targetName = cursor.getString(indexOfNickName);
				targetName = Util.getHandlerAccount(targetName);
			}
		}
		
		if (TextUtils.isEmpty(targetName)) {
			indexOfNickName = cursor.getColumnIndex("_user_id");
			if (indexOfNickName != -1) {
				targetName = ApplicationUtil
						.getApplicationContext()
						.getString(
								R.string.name_default_format,
								cursor.getLong(
										indexOfNickName));
			}
		}
		
		return targetName;
	}
}
