/*
 * Builds and refills the list row for a received expression (gif) message. A recycled row's holder
 * is taken from its tag, or a new row is inflated and tagged. The avatar shows a fixed
 * customer-service icon when a name is stored for the author, or otherwise the author's avatar
 * URL. The sender name appears only in group chats. The expression is drawn from a local drawable
 * chosen by the first body item's expression id.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.widget.LoadableImageView;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;

/**
 * 接受表情消息条目
 */
public class RecGifMessageItem extends MessageItem {

	public RecGifMessageItem(MessageBean messageBean, Context context,
			MessageControl messageControl) {
		super(messageBean, context, messageControl);

	}

	@Override
	public View getView(View convertView) {

		ViewsHolder holder;
        // Holder pattern: a recycled row must have been inflated from this layout so that its tag
        // is a ViewsHolder.
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.chat_view_list_item_message_gif_rec, null);
            holder = new ViewsHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }
        
       // 显示智能客服头像，用户名
        String customer_service_name =  SharePrefrenceUtil.getInstance(mContext).getInfoFromSD("customer_service_idS"+messageBean.getAuthorId());     
        // A non-empty stored name switches the avatar to the customer-service icon. The name text
        // set here is set again, with the same value, further down.
        if(!TextUtils.isEmpty(customer_service_name)){
     	   holder.nameTextView.setText(customer_service_name);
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
        
        // Uses the customer-service name when one is stored, and the author name otherwise. This
        // overrides the text set in the avatar branch above.
        if (holder.nameTextView != null){
        	holder.nameTextView.setText(TextUtils.isEmpty(customer_service_name)
        			? messageBean.getAuthorName() : customer_service_name);
        	// 2: group chat
        	holder.nameTextView.setVisibility(messageBean.getChatType() == 2 ? View.VISIBLE : View.GONE);
        }
        
        setMessageDisplayContent(holder);
        
        return convertView;
	}

	private void setMessageDisplayContent(ViewsHolder holder) {
		// The URL is cleared and the image is set from a local drawable. With no items the URL is
		// still cleared, but the previous image is left in place.
		holder.gifContent.setUrl(null);
		if (messageBean != null && messageBean.getMsgBody().getItemsCount() > 0) {
			holder.gifContent.setImageDrawable(MessageUtil.getGiftDrableFromGifId(
					messageBean.getMsgBody().getItems(0).getExpressionId()));
		}
	}
	
	/**
	 * Caches the three child views of one row so rebinding does not search the view tree again.
	 */
	private static class ViewsHolder {
        LoadableUserAvatar avatar;
        TextView nameTextView;
        LoadableImageView gifContent;
        public void findViews(View convertView) {
        	avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
        	gifContent = (LoadableImageView) convertView.findViewById(R.id.content_message_item_gif);
            nameTextView = (TextView) convertView.findViewById(R.id.id_name);
        }
    }

}
