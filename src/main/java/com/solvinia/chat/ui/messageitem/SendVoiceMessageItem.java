/*
 * Binds one outgoing voice message to a list row. It reuses or inflates the row, picks play icons
 * by comparing the author with the logged-in user, sizes the bubble from the clip length, and
 * points the voice view at either a local file or the server's voices path. Tapping the bubble
 * calls doLoad on the voice view, and the state icon offers a resend.
 */
package com.solvinia.chat.ui.messageitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.http.PhotoLoader;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.ui.widget.LoadableVoiceView;
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.common.util.DisplayUtil;

public class SendVoiceMessageItem extends SendItem {
	Dialog resendDialog;
	/**
	 * Supplied by the owner and handed to the voice view on each bind, so playback events reach
	 * the caller.
	 */
	LoadableVoiceView.VoicePlayListener mVoicePlayListener;

	public SendVoiceMessageItem(MessageBean instantMessage, Context mContext, MessageControl messageControl, LoadableVoiceView.VoicePlayListener voicePlayListener) {
		super(instantMessage, mContext, messageControl);
		this.mVoicePlayListener = voicePlayListener;
	}

	public View getView(View convertView) {
		ViewsHolder holder = null;
		if (convertView != null) {
			holder = (ViewsHolder) convertView.getTag();
		} else {
			holder = new ViewsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_voice_send, null);
			holder.findViews(convertView);
			convertView.setTag(holder);
		}

		holder.avatar.setUrl(messageBean.getAuthorAvatar());
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAvatarClickListener != null)
					onAvatarClickListener.OnAvatarClick(messageBean);
			}
		});
		setMessageDisplayContent(holder);
		displayMessageState(holder.ivMsgState);
		// A final copy of the holder lets the click listener reach this row's voice view.
		final ViewsHolder voiceHolder = holder;
		holder.voiceContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				voiceHolder.voiceImage.doLoad();
			}
		});
		holder.ivMsgState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog = getResendDialogNew(new View.OnClickListener() {
					public void onClick(View arg0) {
						// A clip whose URL still holds the local storage path goes through
						// onReSendVoice; otherwise it is resent through onReSendMessage.
						if (messageBean.getMsgBody().getItems(0).getVoice().getUrl().contains(PhotoLoader.SD_CARD_PATH)) {
							mMessageControl.onReSendVoice(messageBean);
						} else {
							mMessageControl.onReSendMessage(messageBean);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		return convertView;
	}

	private static class ViewsHolder {
		LoadableUserAvatar avatar;
		LoadableVoiceView voiceImage;
		TextView voiceDuration;
		LinearLayout voiceContainer;
		ImageView ivMsgState;

		public void findViews(View convertView) {
			this.avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
			this.voiceImage = (LoadableVoiceView) convertView.findViewById(R.id.id_content_message_voice);
			this.voiceDuration = (TextView) convertView.findViewById(R.id.id_content_message_voice_duration);
			this.voiceContainer = (LinearLayout) convertView.findViewById(R.id.voice_container);
			this.ivMsgState = (ImageView) convertView.findViewById(R.id.iv_msg_state);
		}
	}

	private void setMessageDisplayContent(ViewsHolder holder) {
		// The author is checked even in this send row, so a message from another user gets the
		// receive icons and animation.
		boolean isReceive = (messageBean.getAuthorId() != SolviniaCookie.getInstance().getUserId());
		final int recVoiceImage = R.drawable.ic_play_rec_voice_3;
		holder.voiceImage.setVoicePlayListener(mVoicePlayListener);
		// 播放图标
		holder.voiceImage.setImageResource(isReceive ? recVoiceImage : R.drawable.ic_play_send_voice_3);
		// 静止时的图标
		holder.voiceImage.setDefaultImageRes(isReceive ? recVoiceImage : R.drawable.ic_play_send_voice_3);
		// 播放时的动画
		holder.voiceImage.setPlayingImageRes(isReceive ? R.anim.anim_play_rec_voice : R.anim.anim_play_send_voice);
		resizeVoiceWidth(mMessageControl.getFragment().getActivity(), messageBean.getMsgBody().getItems(0).getVoice().getDuration(), holder.voiceContainer);
		// The duration shows as the number of seconds followed by two apostrophes, for example
		// 7''.
		holder.voiceDuration.setText(messageBean.getMsgBody().getItems(0).getVoice().getDuration() + "''");
		if (messageBean.getMsgBody().getItems(0).getVoice().getUrl().contains(PhotoLoader.SD_CARD_PATH)) {
			holder.voiceImage.setUrl(messageBean.getMsgBody().getItems(0).getVoice().getUrl());
		} else {
			holder.voiceImage.setUrl(ChatHtpClient.IM_FILE_URL + "voices/" + messageBean.getMsgBody().getItems(0).getVoice().getUrl());
		}
	}

	/**
	 * Width grows linearly up to 20 seconds and is capped after that. If 100 dp converts to 300 px
	 * on a 1080 px screen, the maximum is 780 and each second adds 39. A 5-second clip then gets
	 * 195 plus 30 for 10 dp, which is 225 px. It is applied as a minimum width, so content can
	 * still widen the bubble.
	 */
	private void resizeVoiceWidth(Activity act, int second, LinearLayout voiceContainer) {
		int windowWidth = AndroidUtil.getWindowsWidth(act);
		int maxVoiceLength = (int) (windowWidth - DisplayUtil.convertDpToPixel(100, mContext));
		int eachSecondWitdh = maxVoiceLength / 20;
		int voiceLength = maxVoiceLength;
		if (second < 20) {
			voiceLength = (int) (eachSecondWitdh * second + DisplayUtil.convertDpToPixel(10, mContext));
		}
		voiceContainer.setMinimumWidth(voiceLength);
	}
}
