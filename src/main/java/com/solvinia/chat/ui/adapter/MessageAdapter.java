/*
 * Shows a chat conversation by handing each message row to MessageItemFactory, which gets the
 * current MessageControl and this adapter as both voice-play listener and avatar-click listener.
 * getItemViewType sorts messages into 15 row types by message-type code and by whether the current
 * user wrote them. The adapter tracks one playing voice view, so starting a new clip stops the old
 * one, and onActivityPause stops it too. setMessageControl stores the control that getView passes
 * to every item built later; until it is called, that control is null.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.messageitem.MessageItem;
import com.solvinia.chat.ui.messageitem.MessageItemFactory;
import com.solvinia.chat.ui.widget.LoadableVoiceView;
import com.solvinia.chat.util.audio.PlayVoice;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.List;

public class MessageAdapter extends SingleDataSetListAdapter<MessageBean>
		implements LoadableVoiceView.VoicePlayListener, MessageItem.OnAvatarClickListener {

	/**
	 * The voice view started most recently through beforeVoicePlay, or null once onVoiceStop
	 * reports that same view has stopped; only one view is tracked at a time.
	 */
	private LoadableVoiceView lastVoicePlayView;
	private MessageControl messageControl;

	public MessageAdapter(List<MessageBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageBean messageBean = getItem(position);
		MessageItem messageItem = MessageItemFactory.getMessageItem(messageBean, convertView,
				getContext(), messageControl, this, this);
		return messageItem.getView(convertView);
	}

	private static final int type_send_txt = 0;
	private static final int type_rec_txt = 1;
	private static final int type_send_image = 2;
	private static final int type_rec_image = 3;
	private static final int type_send_voice = 4;
	private static final int type_rec_voice = 5;
	private static final int type_send_file = 6;
	private static final int type_rec_file = 7;
	private static final int type_time = 8;
	private static final int type_notification = 9;
	private static final int type_send_gif = 10;
	private static final int type_rec_gif = 11;
	private static final int type_group_change = 12;
	private static final int type_send_link = 13;
	private static final int type_rec_link = 14;
	/**
	 * ListView needs every value from getItemViewType to lie between 0 and getViewTypeCount minus
	 * 1, so this count must stay above the largest type, 14.
	 */
	private static final int type_count = 15;

	@Override
	public int getItemViewType(int position) {
		MessageBean message = getItem(position);
		// Starts at 0 (type_send_txt), so a text message (code 1) written by the current user
		// keeps 0, as does any code not listed below.
		int viewType = 0;
		// Code 1000 is a time row, and codes 9 and 8 map to group-change and notification rows
		// whatever the author; e.g. code 4 written by the current user gives type_send_voice (4),
		// and written by anyone else gives type_rec_voice (5).
		if (message.getMsgType() == 1000) {
			viewType = type_time;
		} else if (message.getMsgType() == 1) {
			if (message.getAuthorId() != SolviniaCookie.getInstance().getUserId()) {
				viewType = type_rec_txt;
			}
		} else if (message.getMsgType() == 4) {
			viewType = message.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId() ? type_send_voice : type_rec_voice;
		} else if (message.getMsgType() == 7) {
			viewType = message.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId() ? type_send_file : type_rec_file;
		} else if (message.getMsgType() == 2) {
			viewType = message.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId() ? type_send_image : type_rec_image;
		} else if (message.getMsgType() == 10) {
			viewType = message.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId() ? type_send_gif : type_rec_gif;
		} else if (message.getMsgType() == 6) {
			viewType = message.getAuthorId() == SolviniaCookie.getInstance()
					.getUserId() ? type_send_link : type_rec_link;
		} else if (message.getMsgType() == 9) {
			viewType = type_group_change;
		} else if (message.getMsgType() == 8) {
			viewType = type_notification;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return type_count;
	}

	public void setMessageControl(MessageControl messageControl) {
		this.messageControl = messageControl;
	}

	@Override
	public void onVoiceStop(LoadableVoiceView voiceView, PlayVoice voicePlayer) {
		// Clears the tracked view only when the view that stopped is the tracked one, so a late
		// stop from an older clip cannot drop tracking of the newer clip.
		if (lastVoicePlayView == voiceView) {
			lastVoicePlayView = null;
		}
	}

	/**
	 * 重新播放一段声音,需要停止当前播放的声音;如果当前正在播放声音，则停止
	 */
	@Override
	public void beforeVoicePlay(LoadableVoiceView voiceView,
			PlayVoice voicePlayer) {
		if (lastVoicePlayView != null && lastVoicePlayView.isPlaying()) {
			lastVoicePlayView.stop();
		}
		// The new view is recorded after the old one is stopped, so the next play or
		// onActivityPause acts on it.
		lastVoicePlayView = voiceView;
	}

	@Override
	public void OnAvatarClick(MessageBean messageBean) {
		// Builds a UserInfo from the message's author fields and opens the person-detail screen
		// with it under the "user_info" extra.
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(messageBean.getAuthorId());
		userInfo.setAvatar(messageBean.getAuthorAvatar());
		userInfo.setUserName(messageBean.getAuthorName());

		Intent intent = new Intent(getContext(), ActSolviniaPersonDetail.class);
		intent.putExtra("user_info", userInfo);
		getContext().startActivity(intent);
	}

	public void onActivityPause(){
		if (lastVoicePlayView != null && lastVoicePlayView.isPlaying()) {
			lastVoicePlayView.stop();
		}
	}
	
}
