/*
 * Turns one chat-message row from a database Cursor into a MessageBean. readFromCursor copies ids
 * and the update stamp when their columns exist, resolves a display name through getAuthorName,
 * and flags rows that lack user info. It then decodes _message_buf as a protobuf PBMsgBody, and
 * the body's first item sets msgType. It fills and returns a new instance and leaves the
 * receiver's fields alone, so any instance can act as the reader for a cursor.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.util.Util;

import java.util.Iterator;
import java.util.List;

import pb.im.Msg;

public class MessageBean extends BaseBean {
	/**
	 * Sits outside 1 to 10, the only values getMessageBodyType returns, so it cannot clash with a
	 * type taken from a message body.
	 */
	public final static int MESSAGE_TYPE_TIME=1000;
	private long msgId;
	private long originalId;
	private long from;//from是创建的人,并不是发送的人
	private long to;
	private long time;
	private int chatType;
	private long authorId;//发消息人的id
	private String authorName;
	private String authorAvatar;
	private Msg.PBMsgBody msgBody;
	/**
	 * Stays 0 when _message_buf is NULL or fails to parse, which keeps such rows apart from the
	 * fallback type 1 given to a decoded body.
	 */
	private int msgType;
	private boolean noUserInfo;

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		MessageBean msgBean = new MessageBean();
		// getColumnIndex gives -1 when the cursor's projection lacks a column; each lookup is
		// guarded, so an absent column leaves the field at its zero default instead of failing.
		int columnIndex = cursor.getColumnIndex("_msg_id");
		if (columnIndex != -1) {
			msgBean.setMsgId(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("_original_id");
		if (columnIndex != -1) {
			msgBean.setOriginalId(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("_chat_type");
		if (columnIndex != -1) {
			msgBean.setChatType(cursor.getInt(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_from");
		if (columnIndex != -1) {
			msgBean.setFrom(cursor.getLong(columnIndex));//from是创建的人
		}
		columnIndex = cursor.getColumnIndex("_to");
		if (columnIndex != -1) {
			msgBean.setTo(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_author_id");
		if (columnIndex != -1) {
			msgBean.setAuthorId(cursor.getLong(columnIndex));//发消息的人
		}
		String authorName = getAuthorName(cursor);
		msgBean.setAuthorName(authorName);
		// A resolved name that is null, empty or contains the marker 会员_ sets noUserInfo; any
		// other name clears it.
		if (TextUtils.isEmpty(msgBean.getAuthorName()) || msgBean.getAuthorName().contains("会员_")) {
			msgBean.setNoUserInfo(true);
		} else {
			msgBean.setNoUserInfo(false);
		}
		columnIndex = cursor.getColumnIndex("_avatar");
		if (columnIndex != -1) {
			msgBean.setAuthorAvatar(cursor.getString(columnIndex));
		}
		// A NULL blob skips decoding, leaving msgBody null and msgType 0.
		byte[] blob = cursor.getBlob(cursor.getColumnIndex("_message_buf"));
		if (blob != null) {
			Msg.PBMsgBody msgBody;
			try {
				msgBody = Msg.PBMsgBody.parseFrom(blob);
				msgBean.setMsgBody(msgBody);
				msgBean.setMsgType(this.getMessageBodyType(msgBody));
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		columnIndex = cursor.getColumnIndex("_update_stamp");
		if(columnIndex !=-1){
			msgBean.setTime(cursor.getLong(columnIndex));
		}
		return msgBean;
	}
	
	/**
	 * 优先级 备注，真实姓名，昵称，成员名称，账号，默认名称
	 */
	private String getAuthorName(Cursor cursor){
		// Each later step runs only while the name is still empty; TextUtils.isEmpty counts null
		// as empty, so a NULL column value falls through to the next source.
		String authorName = "";
		int columnIndex = cursor.getColumnIndex("_remark");
		if(columnIndex !=-1){
			authorName = cursor.getString(columnIndex);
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
			columnIndex = cursor.getColumnIndex("_work_name");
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
			columnIndex = cursor.getColumnIndex("_author_id");
			if(columnIndex !=-1){
				// The last resort formats name_default_format with the author id; if _author_id is
				// absent too, the result stays as the last lookup left it, possibly null or empty.
				authorName = ApplicationUtil.getApplicationContext().getString(R.string.name_default_format ,cursor.getLong(columnIndex));
			}
		}
		return authorName;
	}

	/**
	 * 只看第一条内容的类型，默认为1
	 */
	private int getMessageBodyType(Msg.PBMsgBody msgBody) {
		// 1 is returned for an empty item list and for any first-item type number not listed
		// below, such as 1 or 3.
		int msgType = 1;
		List<Msg.PBMsgBody.Item> itemsList = msgBody.getItemsList();
		Iterator<Msg.PBMsgBody.Item> iterator = itemsList.iterator();
		if (iterator.hasNext()) {
			Msg.PBMsgBody.Item item = iterator.next();
			// Numbers 2 and 4 to 10 pass through unchanged, so a first item of type 7 yields 7;
			// later items never affect the result.
			switch (item.getType().getNumber()) {
			case 2:
				msgType = 2;
				break;
			case 4:
				msgType = 4;
				break;
			case 5:
				msgType = 5;
				break;
			case 6:
				msgType = 6;
				break;
			case 7:
				msgType = 7;
				break;
			case 8:
				msgType = 8;
				break;
			case 9:
				msgType = 9;
				break;
			case 10:
				msgType = 10;
				break;
			default:
				break;
			}
		}
		return msgType;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getOriginalId() {
		return originalId;
	}

	public void setOriginalId(long originalId) {
		this.originalId = originalId;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public Msg.PBMsgBody getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(Msg.PBMsgBody msgBody) {
		this.msgBody = msgBody;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public boolean isNoUserInfo() {
		return noUserInfo;
	}

	public void setNoUserInfo(boolean noUserInfo) {
		this.noUserInfo = noUserInfo;
	}
	
}
