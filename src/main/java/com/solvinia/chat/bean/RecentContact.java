/*
 * Builds one conversation-list entry from a database Cursor. readFromCursor copies ids, the unread
 * count and the update stamp, then picks the shown names by chat type. Type 2 takes the group
 * name, logo and type, while any other value shows the resolved author name as the target. The
 * last message is decoded from _message_buf as a protobuf body when the chat type is positive, or
 * wrapped as a single text item otherwise. A new instance is filled and returned, leaving the
 * receiver unchanged.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.util.Util;

import pb.im.Msg;

public class RecentContact extends BaseBean {

	private static final long serialVersionUID = 2591473046246841473L;
	/**
	 * Because it is negative, a chat type equal to this value fails the positive check in
	 * readFromCursor and takes the plain-text message path.
	 */
	public static final int ROSTER_REQUEST = -1;
	private long userId;// 用户id
	private long targetId; // 会话目标的ID
	private long unreadCount; // 未读消息数
	private long authorId; // 消息发布者（发消息最后一个人）
	private long updateTime; // 最后一条消息更新时间
	private long from;
	private long to;
	private String targetName;
	private String authorName;
	private String authorAvatar;
	private int chatType;//1,表示是点对点聊天2,表示是群聊
	private Msg.PBMsgBody pbMsgBody;
	private String groupName;//如果是群的话群名称
	private int groupType;//群类型,项目群，普通群
	private String groupLogo;//群logo
	
	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	
	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public long getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(long unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;

	}

	public Msg.PBMsgBody getPbMsgBody() {
		return pbMsgBody;
	}

	public void setPbMsgBody(Msg.PBMsgBody pbMsgBody) {
		this.pbMsgBody = pbMsgBody;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		RecentContact recentContact = new RecentContact();
		// Absent columns leave the matching field at 0, since each lookup is checked against -1
		// before reading.
		int columnIndex = cursor.getColumnIndex("_target_id");
		if (columnIndex != -1) {
			recentContact.setTargetId(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_unread_count");
		if (columnIndex != -1) {
			recentContact.setUnreadCount(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_author_id");
		if (columnIndex != -1) {
			recentContact.setAuthorId(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_update_stamp");
		if (columnIndex != -1) {
			recentContact.setUpdateTime(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_from");
		if (columnIndex != -1) {
			recentContact.setFrom(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_to");
		if (columnIndex != -1) {
			recentContact.setTo(cursor.getLong(columnIndex));
		}
		String groupName = "";
		// The name is resolved before the chat type is known; in a group it becomes only the
		// author name, and in any other chat it becomes both the target and the author name.
		String authorName = getAuthorName(cursor);
		// If _chat_type is absent, chatType stays 0, no names are set, and _message_buf is read as
		// text.
		columnIndex = cursor.getColumnIndex("_chat_type");
		if (columnIndex != -1) {
			recentContact.setChatType(cursor.getInt(columnIndex));
			if (cursor.getInt(columnIndex) == 2) {
				columnIndex = cursor.getColumnIndex("_group_name");
				if (columnIndex != -1) {
					groupName = cursor.getString(columnIndex);
					// An empty or NULL group name falls back to the text of R.string.group.
					if(TextUtils.isEmpty(groupName)){
						groupName = ApplicationUtil.getApplicationContext().getString(R.string.group);
					}
					recentContact.setTargetName(groupName);
				}
				recentContact.setAuthorName(authorName);
				columnIndex = cursor.getColumnIndex("_group_logo");
				if (columnIndex != -1) {
					recentContact.setGroupLogo(cursor.getString(columnIndex));
				}
				columnIndex = cursor.getColumnIndex("_group_type");
				if (columnIndex != -1) {
					recentContact.setGroupType(cursor.getInt(columnIndex));
				}
			}else{
				recentContact.setTargetName(authorName);
				recentContact.setAuthorName(authorName);
			}
		}		
		columnIndex = cursor.getColumnIndex("_avatar");
		if (columnIndex != -1) {
			recentContact.setAuthorAvatar(cursor.getString(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_u_id");
		if (columnIndex != -1) {
			recentContact.setUserId(cursor.getLong(columnIndex));
		}
		// Positive chat types hold a serialized PBMsgBody, while zero and negative ones hold plain
		// text, which is why the same column is read as a blob here and as a string below.
		if (recentContact.getChatType() > 0) {
			byte[] blob = cursor.getBlob(cursor.getColumnIndex("_message_buf"));
			if (blob != null) {
				Msg.PBMsgBody msgBody;
				try {
					msgBody = Msg.PBMsgBody.parseFrom(blob);
					recentContact.setPbMsgBody(msgBody);
				} catch (InvalidProtocolBufferException e) {
					// A parse failure is only logged, leaving pbMsgBody null while the rest of the
					// entry is returned.
					e.printStackTrace();
				}
			}

		} else {
			// 非聊天记录，消息内容以纯文本保存
			String blob = cursor.getString(cursor.getColumnIndex("_message_buf"));
			// The text is wrapped as one Type_Text item, so readers can reach every entry's
			// content through the same PBMsgBody shape.
			Msg.PBMsgBody.Builder builder = Msg.PBMsgBody.newBuilder();
			Msg.PBMsgBody.Item.Builder itemBuilder = Msg.PBMsgBody.Item.newBuilder();
			itemBuilder.setType(Msg.PBMsgBody.Item.Type.Type_Text);
			// A NULL _message_buf in the text path leaves the item's text unset.
			if (blob != null) {
				itemBuilder.setText(blob);
			}
			builder.addItems(itemBuilder.build());
			recentContact.setPbMsgBody(builder.build());
		}
		return recentContact;
	}
	
	private String getAuthorName(Cursor cursor){
		// Uses the same fallback chain as MessageBean's, except that the work name comes ahead of
		// the real name and the final default is formatted from _target_id instead of _author_id.
		// Each step runs only while the name so far is null or empty.
		String authorName = "";
		int columnIndex = cursor.getColumnIndex("_remark");
		if(columnIndex !=-1){
			authorName = cursor.getString(columnIndex);
		}
		if(TextUtils.isEmpty(authorName)){
			columnIndex = cursor.getColumnIndex("_work_name");
			if(columnIndex !=-1){
				authorName = cursor.getString(columnIndex);
			}
		}
		if(TextUtils.isEmpty(authorName)){
			columnIndex = cursor.getColumnIndex("_real_name");
			if(columnIndex !=-1){
				authorName = cursor.getString(columnIndex);
			}
		}
		if(TextUtils.isEmpty(authorName)){
			columnIndex = cursor.getColumnIndex("_nick_name");
			if(columnIndex !=-1){
				authorName = cursor.getString(columnIndex);
			}
		}
		if(TextUtils.isEmpty(authorName)){
			columnIndex = cursor.getColumnIndex("_account");
			if(columnIndex !=-1){
				authorName = Util.getHandlerAccount(cursor.getString(columnIndex));
			}
		}
		if(TextUtils.isEmpty(authorName)){
			columnIndex = cursor.getColumnIndex("_target_id");
			if(columnIndex !=-1){
				authorName = ApplicationUtil.getApplicationContext().getString(R.string.name_default_format ,cursor.getLong(columnIndex));
			}
		}
		return authorName;
	}
}
