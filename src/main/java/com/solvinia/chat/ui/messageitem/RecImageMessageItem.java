/*
 * Builds the list row for a received picture message: getView inflates a row or reuses one, keeps
 * its child views in a ViewsHolder stored as the row's tag, and then fills in the avatar, the
 * sender name and a thumbnail. A name saved in shared preferences under "customer_service_idS"
 * plus the author id switches the row to the customer-service icon and that name. The static
 * WIN_WIDTH is measured once and then shared by every instance to size the thumbnail request. A
 * tap opens the gallery browser. A long press sets MessageControl's static picture flags and then
 * asks it for the copy popup.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.view.download.ImageLoaderHelper;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.activity.ActSolviniaGalleryBrowser;
import com.solvinia.chat.ui.widget.LoadableImageView;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;

import java.util.ArrayList;
import java.util.Collections;

public class RecImageMessageItem extends MessageItem implements ImageLoaderHelper.OnDisplayImageListener {
	
	//屏幕的宽度
	public static int WIN_WIDTH = 0;
	/**
	 * Looks up the row's child views once per inflated layout, so a reused row skips the
	 * findViewById calls.
	 */
	private static class ViewsHolder{
		LoadableUserAvatar avatar;
		LoadableImageView imageContent;
		FrameLayout imageContainer;
		TextView nameTextView;
		public void findViews(View parentView) {
			avatar = (LoadableUserAvatar) parentView.findViewById(R.id.id_avatar);
			imageContent = (LoadableImageView) parentView.findViewById(R.id.id_content_message_image);
			nameTextView = (TextView) parentView.findViewById(R.id.id_name);
			imageContainer = (FrameLayout) parentView.findViewById(R.id.image_container);
		}
	}
	
	public RecImageMessageItem(MessageBean message,Context context,MessageControl control) {
		super(message,context,control);
	}
	
	@Override
	public View getView(View convertView) {
		ViewsHolder holder;
				
		if (convertView == null) {
			// Inflated with no parent, so it is only reached on a fresh row; a reused row takes
			// the else branch and keeps its tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_image_rec, null);
			holder = new ViewsHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewsHolder) convertView.getTag();
		}
		// A non-empty stored name marks the author as customer service and decides both the avatar
		// and the displayed name below.
		String name=SharePrefrenceUtil.getInstance(mContext)
		.getInfoFromSD("customer_service_idS"+messageBean.getAuthorId());
		if(!TextUtils.isEmpty(name)){
			holder.nameTextView.setText(name);
			// Clears any URL left from the message this reused row showed before, so the fixed
			// icon is shown alone.
			holder.avatar.setUrl(null);
			holder.avatar.setImageResource(R.drawable.icon_customer_service);
		}else{
			// The default avatar is set first and shows until the author's picture loads from the
			// URL.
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
		
		if (holder.nameTextView != null) {
			holder.nameTextView.setText(TextUtils.isEmpty(name) ? messageBean.getAuthorName() : name);
			
			//如果是多人聊天，显示名字
			holder.nameTextView.setVisibility(messageBean.getChatType() == 2 ? View.VISIBLE :View.GONE);
		}
		// Zero means not yet measured, so the window width is read once from the fragment's
		// activity and reused by later rows.
		if(WIN_WIDTH==0){
			WIN_WIDTH = AndroidUtil.getWindowsWidth(mMessageControl.getFragment().getActivity());
		}
		holder.imageContent.setOnDisplayImageListener(this);
		// Falls back to 200 when the width is unknown; on a 1080-pixel-wide window the request
		// asks for w=360.
		int w = 200;
		if(WIN_WIDTH>0){
			w =WIN_WIDTH/3;
		}
		
		// Reads item 0 of the body, so the message must carry at least one item with a picture.
		holder.imageContent.setUrl(ChatHtpClient.IM_FILE_URL + "images/"+ messageBean.getMsgBody().getItems(0).getPicture().getUrl()+"?w="+w,true);
		
		holder.imageContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActSolviniaGalleryBrowser.class);
				// The gallery gets only the bare picture path from the message, without
				// IM_FILE_URL or the width query.
				intent.putStringArrayListExtra("gallery_list", new ArrayList<>(Collections.singletonList(messageBean.getMsgBody().getItems(0).getPicture().getUrl())));
				intent.putExtra("show_pic_menu", true);
				mContext.startActivity(intent);
				
			}
		});
		
		holder.imageContent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// These static fields are set before showCopyPop, so the popup sees a picture and
				// no text; returning true consumes the press, so no click follows.
				MessageControl.isPic=true;
				MessageControl.message_txt="";
				mMessageControl.showCopyPop(mContext, v, messageBean, true);
				return true;
			}
		});
		
		return convertView;
	}

	


	/**
	 * The image listener is registered in getView, but nothing happens once the image is
	 * displayed.
	 */
	@Override
	public void onDisplayImage(ImageView view) {
		
	}
}
