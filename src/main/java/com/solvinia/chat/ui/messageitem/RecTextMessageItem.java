/*
 * Builds the list row for a received text message, reusing a row and its tagged ViewsHolder when
 * one is given. The author's name and avatar follow the same customer-service lookup in shared
 * preferences as the other received rows. setMessageDisplayContent turns the body items into
 * styled text. It then makes the text's links clickable by swapping each URLSpan for
 * SendTextMessageItem.MyURLSpan. A long press clears MessageControl's static picture state and
 * opens the copy popup.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.ContentBodyUtils;
import com.solvinia.chat.util.SharePrefrenceUtil;

public class RecTextMessageItem extends MessageItem {
	
	/**
	 * Caches the avatar, text and name views of one inflated row so that recycling skips the
	 * lookups.
	 */
	private static class ViewsHolder {
		LoadableUserAvatar avatar;
		TextView content;
		TextView nameTextView;

		public void findViews(View parentView) {
			avatar = (LoadableUserAvatar) parentView.findViewById(R.id.id_avatar);
			content = (TextView) parentView.findViewById(R.id.id_content_message_txt);
			nameTextView = (TextView) parentView.findViewById(R.id.id_name);
		}
	}

	public RecTextMessageItem(MessageBean message, Context context, MessageControl control) {
		super(message, context, control);
	}
	
	@Override
	public View getView(View convertView) {
		ViewsHolder holder;

		// 定义view
		if (convertView != null) {
			holder = (ViewsHolder) convertView.getTag();
		} else {
			holder = new ViewsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_text_rec, null);
			holder.findViews(convertView);
			convertView.setTag(holder);
		}
		
		// The key is "customer_service_idS" followed by the author id; a non-empty result means
		// the author is customer service.
		String name=SharePrefrenceUtil.getInstance(mContext)
		.getInfoFromSD("customer_service_idS"+messageBean.getAuthorId());
		if(!TextUtils.isEmpty(name)){
			holder.nameTextView.setText(name);
			// Clears the URL left from an earlier message on a reused row, so only the
			// customer-service icon is shown.
			holder.avatar.setUrl(null);
			holder.avatar.setImageResource(R.drawable.icon_customer_service);
		}else{
			holder.avatar.setImageResource(R.drawable.ic_avatar);
			holder.avatar.setUrl(messageBean.getAuthorAvatar());
		}
		
		
		
		

		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onAvatarClickListener != null) {
					onAvatarClickListener.OnAvatarClick(messageBean);
				}
			}
		});
		
		//message显示的内容
		setMessageDisplayContent(holder);
		
		// The name appears only when the chat type is 2; otherwise it is gone, even though its
		// text is still set.
		if (holder.nameTextView != null) {
			holder.nameTextView.setText(TextUtils.isEmpty(name) ? messageBean.getAuthorName() : name);
			
			//如果是多人聊天，显示名字
			holder.nameTextView.setVisibility(messageBean.getChatType() == 2 ? View.VISIBLE :View.GONE);
		}
		return convertView;
	}
	
	private void setMessageDisplayContent(ViewsHolder holder) {
		// Builds the displayed text from every item in the body, not only the first.
		SpannableStringBuilder sp = ContentBodyUtils.parseTextContent(messageBean.getMsgBody().getItemsList(),true,true);
		holder.content.setText(sp);
		holder.content.setTextColor(Color.BLACK);
		holder.content.setGravity(Gravity.CENTER_VERTICAL);
		holder.content.invalidate();
		holder.content.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Marks the copy target as text and clears any picture URL left by an earlier long
				// press on an image row.
				MessageControl.isPic=false;
				MessageControl.pic_url="";
				mMessageControl.showCopyPop(mContext, v, messageBean, true);
				return true;
			}
		});
		// Without a movement method the TextView ignores taps on spans, so neither the original
		// links nor the replacement spans would respond.
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = holder.content.getText();  
	    // The spans are read from the current text before it is replaced. The copy keeps the
	    // original spans, and each URLSpan is replaced by a MyURLSpan over the same start and end.
	    if (text instanceof Spannable) {  
	        // Spans are collected over the whole text, from 0 to its length.
	        int end = text.length();  
	        Spannable sp1 = (Spannable) holder.content.getText();  
	        URLSpan[] urls = sp1.getSpans(0, end, URLSpan.class);  
	        SpannableStringBuilder style = new SpannableStringBuilder(text);  
	         
	        for (URLSpan url : urls) {  
	            // Each replacement takes the original span's URL and the context, so the tap is
	            // handled by MyURLSpan.
	            SendTextMessageItem.MyURLSpan myURLSpan = new SendTextMessageItem.MyURLSpan(url.getURL(),mContext);  
	            style.removeSpan(url);
	            // Positions come from sp1, which still holds the original span, because it has
	            // already been removed from the copy.
	            style.setSpan(myURLSpan, sp1.getSpanStart(url),sp1.getSpanEnd(url),  
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	        }  
	        // Setting the rebuilt text replaces the earlier text, so the view ends up showing only
	        // the new spans.
	        holder.content.setText(style);  
	    } 

	}
	
}
