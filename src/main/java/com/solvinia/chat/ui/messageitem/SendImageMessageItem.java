/*
 * Binds one outgoing picture message to a list row. getView reuses or inflates the row, keeps its
 * child views in a ViewsHolder stored in the view tag, and then sets the avatar, resend, tap and
 * long-press handlers. While the picture URL still contains PhotoLoader.SD_CARD_PATH, the image
 * loads from that local path; otherwise it loads from the file server with a width hint. Size,
 * calculateSuitableSize and reduceSize form a separate scaling helper.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.solvinia.android.http.PhotoLoader;
import com.solvinia.android.view.download.ImageLoaderHelper;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.activity.ActSolviniaGalleryBrowser;
import com.solvinia.chat.ui.widget.LoadableImageView;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SendImageMessageItem extends SendItem implements ImageLoaderHelper.OnDisplayImageListener {
	/** 窗口宽度 */
	public static int WIN_WIDTH = 0;

	public SendImageMessageItem(MessageBean messageBean, Context mContext, MessageControl messageControl) {
		super(messageBean, mContext, messageControl);
	}

	public View getView(View convertView) {
		ViewsHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_image_send, null);
			holder = new ViewsHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated, so
			// findViewById runs only once per row.
			holder = (ViewsHolder) convertView.getTag();
		}

		holder.avatar.setUrl(messageBean.getAuthorAvatar());
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAvatarClickListener != null)
					onAvatarClickListener.OnAvatarClick(messageBean);
			}
		});
		// Listeners are set again on every bind because a recycled row still holds the ones that
		// captured the previous message.
		holder.ivMsgState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog = getResendDialogNew(new View.OnClickListener() {
					public void onClick(View arg0) {
						// A picture whose URL still points at local storage goes through
						// onReSendImage; one with a server path is resent through onReSendMessage.
						if (messageBean.getMsgBody().getItems(0).getPicture().getUrl().contains(PhotoLoader.SD_CARD_PATH)) {
							mMessageControl.onReSendImage(messageBean);
						} else {
							mMessageControl.onReSendMessage(messageBean);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		setMessageDisplayContent(holder);
		displayMessageState(holder.ivMsgState);
		return convertView;
	}

	private void setMessageDisplayContent(ViewsHolder holder) {

		// With a width of 1080 the container becomes 810 px tall and 648 px wide, and the
		// thumbnail hint is 360. If the measured width is still 0, the hint falls back to 200.
		if (WIN_WIDTH == 0) {
			WIN_WIDTH = AndroidUtil.getWindowsWidth(mMessageControl.getFragment().getActivity());
		}
		holder.stateContainer.getLayoutParams().height = WIN_WIDTH * 3 / 4;
		holder.stateContainer.getLayoutParams().width = WIN_WIDTH * 3 / 5;
		holder.imageContent.setOnDisplayImageListener(this);
		thumbPictureWidth = WIN_WIDTH > 0 ? (WIN_WIDTH / 3) : 200;

		if (messageBean.getMsgBody().getItems(0).getPicture().getUrl().contains(PhotoLoader.SD_CARD_PATH)) {
			holder.imageContent.setUrl(messageBean.getMsgBody().getItems(0).getPicture().getUrl());
		} else
			holder.imageContent.setUrl(ChatHtpClient.IM_FILE_URL + "images/" + messageBean.getMsgBody().getItems(0).getPicture().getUrl() + "?w=" + thumbPictureWidth, true);

		holder.imageContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActSolviniaGalleryBrowser.class);
				// The gallery receives a one-item list holding the raw picture URL, not the sized
				// server URL used for the thumbnail.
				intent.putStringArrayListExtra("gallery_list", new ArrayList<String>(Collections.singletonList(messageBean.getMsgBody().getItems(0).getPicture().getUrl())));
				intent.putExtra("show_pic_menu", true);
				mContext.startActivity(intent);
			}
		});

		holder.imageContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Static flags on MessageControl mark the shared copy popup as a picture. The last
				// argument is false only for a negative message id, and returning true consumes
				// the long press.
				MessageControl.isPic = true;
				MessageControl.message_txt = "";
				if (messageBean.getMsgId() < 0) {
					mMessageControl.showCopyPop(mContext, v, messageBean, false);
				} else {
					mMessageControl.showCopyPop(mContext, v, messageBean, true);
				}
				return true;
			}
		});

	}

	private static class ViewsHolder {
		LoadableUserAvatar avatar;
		LoadableImageView imageContent;
		ImageView ivMsgState;
		FrameLayout stateContainer;

		public void findViews(View parentView) {
			this.avatar = (LoadableUserAvatar) parentView.findViewById(R.id.id_avatar);
			this.imageContent = (LoadableImageView) parentView.findViewById(R.id.id_content_message_image);
			this.stateContainer = (FrameLayout) parentView.findViewById(R.id.state_contaienr);
			this.ivMsgState = (ImageView) parentView.findViewById(R.id.iv_msg_state);
		}
	}

	@Override
	public void onDisplayImage(ImageView currentImageView) {
		// do nothing
	}

	public static class Size {
		int width;
		int height;

		public Size(int width, int height) {
			super();
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Divides both sides by divideSeed until neither exceeds maxSize, leaving the input untouched.
	 * For example, 1000x800 with a 400x400 limit and seed 2 goes to 500x400, then 250x200. The
	 * loop ends only if the size already fits or divideSeed is above 1.
	 */
	public static Size calculateSuitableSize(Size originalSize, Size maxSize, double divideSeed) {
		Size result = new Size(originalSize.width, originalSize.height);
		while (result.width > maxSize.width || result.height > maxSize.height) {
			result = reduceSize(result, divideSeed);
		}
		return result;
	}

	public static Size reduceSize(Size originalSize, double divideSeed) {
		Size newSize = new Size(originalSize.width, originalSize.height);
		// The int cast truncates each side, so 5 / 2 gives 2.
		newSize.width = (int) (originalSize.width / divideSeed);
		newSize.height = (int) (originalSize.height / divideSeed);
		return newSize;
	}
}
