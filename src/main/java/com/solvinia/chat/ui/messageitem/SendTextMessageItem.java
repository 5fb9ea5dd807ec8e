/*
 * Binds one outgoing text message to a list row. The row and its ViewsHolder are inflated once and
 * reused, ContentBodyUtils turns the message items into styled text, and the avatar, resend and
 * long-press handlers are set on each bind. MyURLSpan is a clickable span that asks for
 * confirmation before opening its URL.
 */
package com.solvinia.chat.ui.messageitem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.ContentBodyUtils;

public class SendTextMessageItem extends SendItem {
	public SendTextMessageItem(MessageBean messageBean, Context mContext, MessageControl messageControl) {
		super(messageBean, mContext, messageControl);
	}

	public View getView(View convertView) {
		ViewsHolder holder = null;
		// A non-null row carries the holder set when it was first inflated, so the views are
		// looked up only once per row.
		if (convertView != null) {
			holder = (ViewsHolder) convertView.getTag();
		} else {
			holder = new ViewsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_text_send, null);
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

		// Unlike the picture and voice rows, a text resend has a single path through
		// onReSendMessage.
		holder.ivMsgState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog = getResendDialogNew(new View.OnClickListener() {
					public void onClick(View arg0) {
						mMessageControl.onReSendMessage(messageBean);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		return convertView;
	}

	private void setMessageDisplayContent(ViewsHolder holder) {

		// All items of the body are parsed together into one span string.
		SpannableStringBuilder content = ContentBodyUtils.parseTextContent(messageBean.getMsgBody().getItemsList(), true, true);
		holder.content.setText(content);
		holder.content.setTextColor(Color.WHITE);
		holder.content.setGravity(Gravity.CENTER_VERTICAL);
		holder.content.setAutoLinkMask(Linkify.WEB_URLS);
		holder.content.invalidate();
		holder.content.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Before showing the popup this marks it as text and clears the picture URL. As
				// with pictures, a negative id passes false, and returning true consumes the long
				// press.
				MessageControl.isPic = false;
				MessageControl.pic_url = "";
				if (messageBean.getMsgId() < 0)
					mMessageControl.showCopyPop(mContext, v, messageBean, false);
				else
					mMessageControl.showCopyPop(mContext, v, messageBean, true);
				return true;
			}
		});

	}

	private static class ViewsHolder {
		LoadableUserAvatar avatar;
		TextView content;
		ImageView ivMsgState;

		public void findViews(View parentView) {
			this.avatar = (LoadableUserAvatar) parentView.findViewById(R.id.id_avatar);
			this.content = (TextView) parentView.findViewById(R.id.id_content_message_txt);
			this.ivMsgState = (ImageView) parentView.findViewById(R.id.iv_msg_state);
		}
	}

	public static class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private Context mContext;

		MyURLSpan(String url, Context context) {
			mUrl = url;
			mContext = context;
		}

		@Override
		public void onClick(View widget) {
			// Confirming builds an ACTION_VIEW intent from the stored URL string; cancelling only
			// closes the dialog. The context must be able to start an activity.
			Dialog alertDialog = new AlertDialog.Builder(mContext)
					.setTitle("打开链接")
					.setMessage("是否打开当前链接？")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(mUrl);
							intent.setData(content_url);
							mContext.startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			alertDialog.show();
		}
	}
}
