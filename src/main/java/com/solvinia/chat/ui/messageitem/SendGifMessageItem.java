/*
 * Builds the list row for a sent animated expression, reusing a row and its tagged holder when one
 * is given. The picture comes from a local drawable that MessageUtil looks up by the first item's
 * expression id, not from a URL. Tapping the state icon opens the resend dialog inherited from
 * SendItem. Confirming it asks MessageControl to resend this message and then closes the dialog.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.widget.LoadableImageView;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.MessageUtil;

public class SendGifMessageItem extends SendItem {
	
	

	/**
	 * Caches one row's views, including the state icon that starts a resend.
	 */
	private static class ViewsHolder{
		LoadableUserAvatar avatar;
		LoadableImageView gifContent;
		LinearLayout stateContainer;
		ImageView ivMsgState;
		public void findViews(View convertView) {
			avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
			gifContent = (LoadableImageView) convertView.findViewById(R.id.content_message_item_gif);
			stateContainer = (LinearLayout) convertView.findViewById(R.id.state_contaienr);
			ivMsgState = (ImageView) convertView.findViewById(R.id.iv_msg_state);
		}
	}

	public SendGifMessageItem(MessageBean message,Context context,MessageControl control) {
		super(message,context,control);
	}
	
	@Override
	public View getView(View convertView) {
		ViewsHolder holder;
				
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_gif_send, null);
			holder = new ViewsHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewsHolder) convertView.getTag();
		}
	
		
		holder.avatar.setUrl(messageBean.getAuthorAvatar());
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onAvatarClickListener != null) {
					onAvatarClickListener.OnAvatarClick(messageBean);
				}
				
			}
		});
		holder.ivMsgState.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stores the dialog in the inherited field, which the confirm listener reads to
				// dismiss it after asking MessageControl to resend.
				dialog = getResendDialogNew(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mMessageControl.onReSendMessage(messageBean);
						dialog.dismiss();
						
					}
				});
				dialog.show();
				
			}
		});
		setMessageDisplayContent(holder);
		
		return convertView;
	}
	

	private void resendMessage() {
	
	}
	/**
	 * 设置内容
	 * @param holder
	 */
	private void setMessageDisplayContent(ViewsHolder holder) {
		// Clears any URL left on a reused row, so no network load replaces the local drawable set
		// below.
		holder.gifContent.setUrl(null);
		if (messageBean != null) {
			// The drawable is set only when the body has an item; with none, the view keeps what
			// it showed before.
			if (messageBean.getMsgBody().getItemsCount() > 0) {
				holder.gifContent.setImageDrawable(MessageUtil.getGiftDrableFromGifId(messageBean.getMsgBody().getItems(0).getExpressionId()));
			}
		}
		
		
	}
}
