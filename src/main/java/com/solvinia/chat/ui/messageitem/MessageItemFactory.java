/*
 * Chooses the MessageItem subclass for a message from its numeric type, then attaches the
 * avatar-click listener. For text, gif, image, file and voice messages, the author id is compared
 * with the logged-in user id from SolviniaCookie. A match picks the Send variant and any other id
 * picks the Rec variant. Time and broadcast rows have a single class each. Only voice items
 * receive the play listener.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.view.View;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.widget.LoadableVoiceView;

/**
 * 消息列表条目创建生产类
 * 
 */
public class MessageItemFactory {

	public static MessageItem getMessageItem(MessageBean messageBean,
			View convertView, Context context, MessageControl messageControl,
			LoadableVoiceView.VoicePlayListener onVoistPlayListener,
			MessageItem.OnAvatarClickListener onAvatarClickListener) {
		// Stays null when the message type matches none of the codes checked below.
		MessageItem messageItem = null;

		// 1000: time, 1: text, 10: gif, 2: image, 7: file, 4: voice, 9: broadcast
		if (messageBean.getMsgType() == 1000) {
			messageItem = new TimeMessageItem(messageBean, context,
					messageControl);
		} else if (messageBean.getMsgType() == 1) {
			// An author id equal to the current user's id means the message was sent from this
			// account, so the Send layout is used. Any other id gets the Rec layout.
			if (messageBean.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId()) {
				messageItem = new SendTextMessageItem(messageBean, context,
						messageControl);
			} else {
				messageItem = new RecTextMessageItem(messageBean, context,
						messageControl);
			}
		} else if (messageBean.getMsgType() == 10) {
			if (messageBean.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId()) {
				messageItem = new SendGifMessageItem(messageBean, context,
						messageControl);
			} else {
				messageItem = new RecGifMessageItem(messageBean, context,
						messageControl);
			}
		} else if (messageBean.getMsgType() == 2) {
			if (messageBean.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId()) {
				messageItem = new SendImageMessageItem(messageBean, context,
						messageControl);
			} else {
				messageItem = new RecImageMessageItem(messageBean, context,
						messageControl);
			}
		} else if (messageBean.getMsgType() == 7) {
			if (messageBean.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId()) {
				messageItem = new SendFileMessageItem(messageBean, context,
						messageControl);
			} else {
				messageItem = new RecFileMessageItem(messageBean, context,
						messageControl);
			}
		} else if (messageBean.getMsgType() == 4) {
			if (messageBean.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId()) {
				// Voice items take the extra play listener in their constructor. All other items
				// are built from the message, context and control only.
				messageItem = new SendVoiceMessageItem(messageBean, context,
						messageControl, onVoistPlayListener);
			} else {
				messageItem = new RecVoiceMessageItem(messageBean, context,
						messageControl, onVoistPlayListener);
			}
		} else if (messageBean.getMsgType() == 9) {
			messageItem = new BroadcastMessageItem(messageBean, context,
					messageControl);
		}
		// The listener is attached after construction, so constructors cannot rely on it being
		// present.
		messageItem.setOnAvatarClickListener(onAvatarClickListener);
		return messageItem;
	}
}
