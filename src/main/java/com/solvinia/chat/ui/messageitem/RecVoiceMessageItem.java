/*
 * Builds the list row for a received voice message. getView reuses a row and its tagged holder,
 * sets the avatar and name, and makes a tap on the bubble load the clip. setMessageDisplayContent
 * picks the receive or send icons by comparing the author with the logged-in user. It passes on
 * the listener given to the constructor, shows the duration, and points the voice view at the
 * clip's file URL. resizeVoiceWidth widens the bubble in proportion to the duration, up to a cap.
 */
package com.solvinia.chat.ui.messageitem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.ui.widget.LoadableVoiceView;
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.common.util.DisplayUtil;

public class RecVoiceMessageItem extends MessageItem {
	
	/**
	 * Holds one row's views; it is created only when a new layout is inflated and then kept as the
	 * row's tag.
	 */
	private static class ViewsHolder{
		LoadableUserAvatar avatar;
		LoadableVoiceView voiceImage;
		TextView voiceDuration;
		LinearLayout voiceContainer;
		TextView nameTextView;
		
		public void findViews(View convertView) {
			avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
			voiceImage = (LoadableVoiceView) convertView.findViewById(R.id.id_content_message_voice);
			voiceDuration = (TextView) convertView.findViewById(R.id.id_content_message_voice_duration);
			voiceContainer = (LinearLayout) convertView.findViewById(R.id.voice_container);
			nameTextView = (TextView) convertView.findViewById(R.id.id_name);
			
		}
	}
	/**
	 * Supplied by the caller and handed to every voice view this item binds, so playback events go
	 * back to the caller.
	 */
	LoadableVoiceView.VoicePlayListener mVoicePlayListener;

	public RecVoiceMessageItem(MessageBean message,Context context,MessageControl control,LoadableVoiceView.VoicePlayListener l) {
		super(message,context,control);
		mVoicePlayListener = l;
	}

	@Override
	public View getView(View convertView) {
	    // Final because the container's click listener captures it to reach this row's voice view.
	    final ViewsHolder holder;
		
		if (convertView != null) {
			holder = (ViewsHolder) convertView.getTag();
		} else {
			holder = new ViewsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_voice_rec, null);
			holder.findViews(convertView);
			convertView.setTag(holder);
		}
		// The avatar always comes from the author's URL; this row does no customer-service lookup.
		holder.avatar.setUrl(messageBean.getAuthorAvatar());
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onAvatarClickListener != null) {
					onAvatarClickListener.OnAvatarClick(messageBean);
				}
			}
			
		});
		if (holder.nameTextView != null) {
			holder.nameTextView.setText(messageBean.getAuthorName());
			
			//如果是多人聊天，显示名字
			holder.nameTextView.setVisibility(messageBean.getChatType() == 2 ? View.VISIBLE :View.GONE);
		}
		
		holder.voiceContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Playback or loading starts only on tap; binding the row only sets the URL.
				holder.voiceImage.doLoad();
			}
		});
		
		setMessageDisplayContent(holder);
		return convertView;
	}
	
	
	
	private void setMessageDisplayContent(ViewsHolder holder) {
		// True whenever the author id differs from the logged-in user's id; it selects the static
		// icon and the playing animation.
		boolean isReceive = messageBean.getAuthorId() != SolviniaCookie.getInstance().getUserId();
		
		holder.voiceImage.setVoicePlayListener(mVoicePlayListener);
		holder.voiceImage.setImageResource(isReceive ? R.drawable.ic_play_rec_voice_3: R.drawable.ic_play_send_voice_3);
		holder.voiceImage.setDefaultImageRes(isReceive ?  R.drawable.ic_play_rec_voice_3 :  R.drawable.ic_play_send_voice_3);
		holder.voiceImage.setPlayingImageRes(isReceive ? R.anim.anim_play_rec_voice :R.anim.anim_play_send_voice);
		
		// Reads item 0's voice duration, so the body must hold at least one voice item.
		resizeVoiceWidth((Activity) mMessageControl.getFragment().getActivity(),messageBean.getMsgBody().getItems(0).getVoice().getDuration(),holder.voiceContainer);
		
		// Shows the duration as a number followed by two apostrophes, for example 7''.
		holder.voiceDuration.setText(messageBean.getMsgBody().getItems(0).getVoice().getDuration() + "''");
		
		holder.voiceImage.setUrl(ChatHtpClient.IM_FILE_URL + "voices/"+ messageBean.getMsgBody().getItems(0).getVoice().getUrl());
		
		
	}

	/**
	 * 根据语音的时间调整语音输入体的大小
	 * @param act
	 * @param duration
	 * @param voiceContainer
	 */
	private void resizeVoiceWidth(Activity act, int duration,LinearLayout voiceContainer) {
		// With a 1080-pixel window and 100dp equal to 300 pixels, maxWidth is 780 and mpp is 39.
		int width = AndroidUtil.getWindowsWidth(act);
		//对应于普通的手机，留出的空间
		float padding = DisplayUtil.convertDpToPixel(100, mContext);
		int maxWidth = (int) (width - padding);
		int mpp = maxWidth / 20;
		int voicewidth = maxWidth;
		// Under 20, the width grows by mpp for each unit of duration plus 10dp; duration 5 gives
		// 195 plus 30, which is 225 pixels. At 20 or more, the full maxWidth is used.
		if (duration < 20) {
			voicewidth = (int) (mpp  * duration + DisplayUtil.convertDpToPixel(10,mContext));
		}
		// This only sets a minimum, so the layout can still draw the bubble wider.
		voiceContainer.setMinimumWidth(voicewidth);
		
		
		
	}

}
