/*
 * Turns chat messages into rows of the "_messages" table and exchanges message, history, body and
 * clear-history requests with the server over the websocket session, storing what replies and
 * pushes carry. Reading history is two steps in order: getMsgHistory stores its contact under the
 * listener, and getMessageBodys with that same listener carries it to the bodies reply, where each
 * body becomes a message with sender and recipient filled in. deleteMessage leaves its target in
 * fields that the clear reply reads, so each clear reply acts on the most recent deleteMessage
 * call. Tips items of type 9 with empty text go to QueryGroupMemberChage rather than being stored
 * or cached as they arrived.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

import pb.im.Msg;
import pb.im.global.Global;

public class MessageProcessor extends BaseProcessor<Msg.PBMsg> {

	private final String LOG_TAG = MessageProcessor.class.getSimpleName();
	/**
	 * Set by deleteMessage and read when the clear-history reply arrives; 0 means every row of
	 * both the message and recent-contact tables is deleted.
	 */
	long clearContactId;// 清空聊天记录
	/**
	 * Changed only when deleteMessage gets a non-null type, otherwise it keeps the value from the
	 * previous call.
	 */
	int clearType;
	/**
	 * Each history request keeps its contact under its listener, and getMessageBodys hands it on
	 * to the session id of the bodies request, whose cmd 203 reply reads it. Returned bodies are
	 * credited to the contact of the history request they answer.
	 */
	private final Map<IWSResponseListener, Msg.PBContact> contacts = Collections.synchronizedMap(new WeakHashMap<IWSResponseListener, Msg.PBContact>());// 客户端目标信息
	/**
	 * Keyed by the session id in the head of the bodies request; each entry is removed when the
	 * reply with that id is handled.
	 */
	private final Map<Integer, Msg.PBContact> bodysContacts = Collections.synchronizedMap(new HashMap<Integer, Msg.PBContact>());

	@Override
	public String getTableName() {
		return "_messages";
	}

	@Override
	public void onNotifyDatabaseChangedAction() {// 数据库发生变化通知UI变化
		// Observers of both the message list and the conversation list are told about any change
		// to this table.
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_INSTANT_MESSAGES, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_CONVERSATIONS, null);

	}

	@Override
	public ContentValues getContentValues(Msg.PBMsg e) {
		// With neither id there is no row to write; returning null makes onSaveOrUpdate skip the
		// insert and return -1.
		if (e.getId() == 0 && e.getOriginalId() == 0) {
			return null;
		}

		ContentValues newValues = new ContentValues();
		newValues.put("_msg_id", e.getId());
		newValues.put("_original_id", e.getOriginalId());

		if (e.getFrom() != null && e.getTo() != null) {// 聊天记录目标信息

			newValues.put("_from", e.getFrom().getId());
			newValues.put("_to", e.getTo().getId());
			// The chat target is whoever is not the current user. Example: user 7 sends to group
			// 900, so _target_id is 900 and _chat_type is the group's type number; if 900 sends to
			// user 7, the target is again 900.
			if (e.getFrom().getId() == SolviniaCookie.getInstance().getUserId()) {
				newValues.put("_chat_type", e.getTo().getType().getNumber());
				newValues.put("_target_id", e.getTo().getId());
			} else {
				newValues.put("_chat_type", e.getFrom().getType().getNumber());
				newValues.put("_target_id", e.getFrom().getId());
			}
		}
		newValues.put("_update_stamp", e.getBody().getCreatedAt());
		newValues.put("_author_id", e.getBody().getAuthorUserId());
		// The whole body is kept as serialized bytes next to the few columns pulled out of it.
		newValues.put("_message_buf", e.getBody().toByteArray());
		for (pb.im.Msg.PBMsgBody.Item item : e.getBody().getItemsList()) {
			// The empty tips item gets its text built on a background thread, which later saves
			// the rewritten message itself; returning null keeps the raw version out of the table.
			if (item.getType().getNumber() == 9 && TextUtils.isEmpty(item.getText())) {
				// 有些不需要显示的tips消息，单独处理
				QueryGroupMemberChage queryGroupMemberChage = new QueryGroupMemberChage(null, e);
				SolviniaExecutor.getInstance().execute(queryGroupMemberChage);
				return null;
			}
		}
		return newValues;
	}

	/**
	 * Synchronized, so inserts made through this instance run one at a time. A failed insert, such
	 * as a constraint conflict, throws SQLException, which is logged as SKIP and leaves the result
	 * at -1.
	 */
	@Override
	public synchronized long onSaveOrUpdate(Msg.PBMsg e, final SQLiteDatabase db) {
		long lRet = -1;
		try {
			ContentValues newValues = getContentValues(e);
			if (newValues != null) {
				final String table = getTableName();
				lRet = db.insertOrThrow(table, null, newValues); // 存储成功
			}
		} catch (SQLException ex) {
			LogUtil.w(LOG_TAG, "SKIP:" + e.toString());
		}
		return lRet;
	}


	/**
	 * 在后台线程向服务器请求与某个联系人的聊天记录
	 */
	public Future<?> onQueryMsgHistory(final long beforeMsgId, final long targetId, final int targetType, final IWSResponseListener listener) {
		// Goes through the factory's shared instance, so the contact it keeps is the one read
		// when the reply arrives.
		Runnable queryRunnable = new Runnable() {

			@Override
			public void run() {
				SolviniaFactotry.getProcessorInstance(MessageProcessor.class).getMsgHistory(beforeMsgId, targetId, targetType, listener);
			}

		};
		// The Future lets the caller wait for or cancel the background request.
		return SolviniaExecutor.getInstance().submit(queryRunnable);
	}

	/**
	 * 从服务器获取 beforeMsgId 之前的聊天记录
	 */
	private void getMsgHistory(long beforeMsgId, final long targetId, int targetType, final IWSResponseListener listener) {

		final Msg.PBReqFetchHistorys.Builder fBuilder = Msg.PBReqFetchHistorys.newBuilder();

		pb.im.Msg.PBContact.Builder pbcContact = Msg.PBContact.newBuilder();
		pbcContact.setId(targetId);
		// Type 2 is a group; any other value, including 1, is sent as a user.
		if (targetType == 2) {// 群
			pbcContact.setType(Msg.PBContact.Type.Type_Group);
		} else {
			pbcContact.setType(Msg.PBContact.Type.Type_User);
		}
		// Weak keys drop the entry once the listener is no longer strongly reachable; a later
		// history request with the same listener replaces its contact.
		contacts.put(listener, pbcContact.build());
		fBuilder.setContact(pbcContact.build());
		fBuilder.setBeforeMsgId(beforeMsgId);

		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_LoadMessageHistory, fBuilder.build(), WebSocketClientManager.getInstance().getSessionId());

		super.sendPayloadToServer(payload, listener);
	}

	/**
	 * 获取messageids对应的内容
	 */
	public void getMessageBodys(List<Long> msgIds, IWSResponseListener listener) {
		Msg.PBReqFetchBodys.Builder builder = Msg.PBReqFetchBodys.newBuilder();
		builder.addAllIds(msgIds);
		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_LoadMessageBodys, builder.build(), WebSocketClientManager.getInstance().getSessionId());
		// The session id is read back from the built payload so the reply can be matched to it. If
		// this listener made no history request, null is stored and the reply is only logged.
		bodysContacts.put(payload.getHead().getSessionId(), contacts.get(listener));

		super.sendPayloadToServer(payload, listener);
	}

	/**
	 * 新发的信息 要存database new message save to local and send to server，没有附件时才发送到服务器
	 */
	public synchronized void onSaveAndSendMessage(Msg.PBMsg message, boolean hasAttach) {

		// The message is queued for local saving before the send, so the reply, matched on
		// _original_id, has a row to update.
		asyncSaveOrUpdateToDB(message);// original id 消息缓存

		// With an attachment this method only saves locally; nothing is sent.
		if (!hasAttach) {
			Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_SendMessage, message, WebSocketClientManager.getInstance().getSessionId());
			super.sendPayloadToServer(payload, this);
		}
	}

	/**
	 * 新发的信息 要存database new message save to local and send to server，没有附件时才发送到服务器
	 * 
	 * @return 返回发的消息与接收的消息匹配的序列号
	 */
	public synchronized int onSaveAndSendMessage(Msg.PBMsg message, boolean hasAttach, IWSResponseListener listener) {
		int num = 0;
		asyncSaveOrUpdateToDB(message);// original id 消息缓存

		if (!hasAttach) {
			LogUtil.v("TW","send--msg");
			// The session id put in the payload is returned so the caller can match the reply; it
			// stays 0 when nothing is sent.
			num = WebSocketClientManager.getInstance().getSessionId();
			Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_SendMessage, message, num);
			super.sendPayloadToServer(payload, listener);
		}
		return num;
	}

	public int onResendMessage(Msg.PBMsg message, boolean hasAttach, IWSResponseListener listener) {// 发送失败消息重发
		int num = 0;
		final String where = "_original_id=?";
		final String[] selectionArgs = { String.valueOf(message.getOriginalId()) };
		// A resend updates the existing row found by original id instead of inserting a second
		// one.
		asyncUpdateToDB(message, where, selectionArgs);// original id 消息缓存
		if (!hasAttach) {// 没有附件时直接发送
			num = WebSocketClientManager.getInstance().getSessionId();
			Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_SendMessage, message, num);
			super.sendPayloadToServer(payload, listener);
		}
		return num;
	}

	public void deleteMessage(long contactId, Msg.PBContact.Type type, IWSResponseListener responseListener) {
		// Stored before sending because the reply carries no target; it is read back in
		// onParseWSReceivedPayload.
		this.clearContactId = contactId;
		if (type != null) {
			this.clearType = type.getNumber();
		}
		Msg.PBReqClearHistory.Builder builder = Msg.PBReqClearHistory.newBuilder();
		Msg.PBContact.Builder conBuilder = Msg.PBContact.newBuilder();
		conBuilder.setId(contactId);
		// With a null type the contact is sent without a type and the table delete uses the
		// previous clearType.
		if (type != null) {
			conBuilder.setType(type);
		}
		builder.setContact(conBuilder.build());
		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_ClearHistory, builder.build(), WebSocketClientManager.getInstance().getSessionId());
		super.sendPayloadToServer(payload, responseListener);
	}

	/**
	 * 根据本地保存的消息缓存记录获取与该联系人的消息msg_id列表，用于去重使用
	 * 
	 * @return 消息msg_id列表
	 */
	public List<Long> getLocalMessagesIdsByContact(long contactId, final int chatType) {

		// Only _msg_id is read, newest first by _update_stamp, for rows matching both target id
		// and chat type.
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_INSTANT_MESSAGES, new String[] { "_msg_id" }, "_target_id = ? AND _chat_type=?", new String[] { contactId + "", chatType + "" }, "_update_stamp DESC");

		List<Long> msgIdsList = new ArrayList<Long>();
		if (cursor != null) {
			// On an empty cursor isAfterLast is true at once, so an empty list is returned.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				long msgId = cursor.getLong(0);
				msgIdsList.add(msgId);
			}
			cursor.close();
		}
		return msgIdsList;
	}

	@Override
	public void onParseWSReceivedPayload(Global.Payload payload) throws Exception {
		if (payload.getExtentionData() != null) {
			if (payload.getHead().getCmd() == Global.PBCmd.Cmd_LoadMessageBodys_VALUE) {// 消息加载 包括text内容update
				Msg.PBRespFetchBodys response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Msg.PBRespFetchBodys.class);
				if (response != null) {

					List<Msg.PBMsg> messageList = new ArrayList<pb.im.Msg.PBMsg>();
					// remove makes each stored contact serve a single reply.
					Msg.PBContact contact = bodysContacts.remove(payload.getHead().getSessionId());
					if (contact != null) {
						pb.im.Msg.PBMsg.Builder messageBuilder;
						pb.im.Msg.PBContact.Builder mycontactBuilder=Msg.PBContact.newBuilder();
						// The current user's contact is built once and shared by every body in the
						// loop.
						mycontactBuilder.setId(SolviniaCookie.getInstance().getUserId());
						mycontactBuilder.setType(Msg.PBContact.Type.Type_User);
						for (int i = 0; i < response.getBodysCount(); i++) {
							messageBuilder = Msg.PBMsg.newBuilder();
							messageBuilder.setBody(response.getBodys(i));
							//发消息人
							pb.im.Msg.PBContact.Builder contactBuilder = Msg.PBContact.newBuilder();
							contactBuilder.setId(contact.getId());
							// Type number 1 gives a user contact; any other number gives a group.
							if (contact.getType().getNumber() == 1) {
								contactBuilder.setType(Msg.PBContact.Type.Type_User);
							} else {
								contactBuilder.setType(Msg.PBContact.Type.Type_Group);
							}

							//body 中为发送者的id为聊天自己的id表示自己是发送者，to 为 对方， from为自己收到聊天人发送的消息，from 是聊天人 to是自己
							if (response.getBodys(i).getAuthorUserId() == SolviniaCookie.getInstance().getUserId() ) {
								messageBuilder.setFrom(mycontactBuilder.build());
								messageBuilder.setTo(contactBuilder.build());
							} else {
								messageBuilder.setFrom(contactBuilder.build());
								messageBuilder.setTo(mycontactBuilder.build());
							}
							// The body supplies the message id and creation time, since a body
							// reply carries no separate message wrapper.
							messageBuilder.setId(response.getBodys(i).getMsgId());// 使用messageBody中的msg_id 设置到pbmsg中
							messageBuilder.setCreatedAt(response.getBodys(i).getCreatedAt());
							messageList.add(messageBuilder.build());
						}
						asyncBulkSaveOrUpdateToDB(messageList);// 更新已经存在的数据 或者如果不存在就新建一条保存到数据库中
					} else {
						LogUtil.v("TW", "Load messageBody error");
					}
				}
			} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_SendMessage_VALUE) {
				final Msg.PBMsg message = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Msg.PBMsg.class);// 从收到的消息中提取PBMsg
				if (message != null) {
					final String where = "_original_id=?";
					// The server's reply carries the original id the client chose when sending,
					// and the update writes the server's fields into that row.
					final String[] selectionArgs = { String.valueOf(message.getOriginalId()) };// 使用当初发的orignal_id进行匹配
					asyncUpdateToDB(message, where, selectionArgs);// if message send succeed, update the msgid to the message
				}
			} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_ClearHistory_VALUE) {// 聊天记录清理掉message 及 recentContact
				// A zero contact id clears every row in both tables.
				if (this.clearContactId == 0) {
					SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class).asyncDeleteDataFromTable("1=1", null);
					asyncDeleteDataFromTable("1=1", null);
				} else {
					// Recent contacts are cleared by the same target id and chat type as the
					// messages.
					SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class).asyncDeleteDataFromTable("_target_id=? AND _chat_type=?", new String[] { clearContactId + "", clearType+ "" });
					asyncDeleteDataFromTable("_target_id=? AND _chat_type=?", new String[] { clearContactId + "", clearType + "" });
				}
			}
		}
	}

	@Override
	public void onWSReceivePush(Global.Payload payload) {

		if (payload.getHead().getCmd() == Global.PBCmd.Cmd_NewMessage_VALUE) {// 从收到的消息中提取PBMsg
			final Msg.PBMsg message = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Msg.PBMsg.class);
			if (message != null) {
				asyncSaveOrUpdateToDB(message);

				// A tips push returns at its first empty type-9 item without being cached;
				// QueryGroupMemberChage caches the message once its text is built.
				for (pb.im.Msg.PBMsgBody.Item item : message.getBody().getItemsList()) {
					if (item.getType().getNumber() == 9 && TextUtils.isEmpty(item.getText())) {
						// 有些不需要显示的tips消息，单独处理
						QueryGroupMemberChage queryGroupMemberChage = new QueryGroupMemberChage(null, message);
						SolviniaExecutor.getInstance().execute(queryGroupMemberChage);
						return;
					}
				}
				// Every other new message goes to the in-memory cache after being queued for
				// saving.
				MessageCacheMgr.getInstance().pushMessageToCache(message);
			}
		}
	}

}
