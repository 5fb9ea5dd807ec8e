/*
 * Builds the list row for a file the current side sent. getView reuses a row and its tagged
 * holder, then setMessageDisplayContent fills the view from the first body item's offline file.
 * That method sets a type icon, a shortened file name and a size label. It gives LoadableFileView
 * the download URL, the file name, an ownership flag and the state label. A tap on the file area
 * starts the load, and the progress view stays invisible until then.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.widget.LoadableFileView;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import pb.im.Msg;

public class SendFileMessageItem extends MessageItem {
	/** 字符串过长时的显示长度 */
	private static final int STR_MAX_CHAR_COUNT = 16;
	
	/**
	 * Caches one row's views; the optional ones are null-checked before use because a layout may
	 * lack them.
	 */
	private static class ViewsHolder{
		LoadableUserAvatar avatar;
		TextView nameTextView;
		ImageView fileTypeImageView;
		TextView fileNameTextView;
		TextView fileSizeTextView;
		TextView fileStateTextView;
		LoadableFileView fileDownload;
		View fileContentContainer;
		public void findViews(View convertView) {
			avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
			nameTextView = (TextView) convertView.findViewById(R.id.id_name);
			fileTypeImageView = (ImageView) convertView.findViewById(R.id.id_content_message_file_type);
			fileNameTextView = (TextView) convertView.findViewById(R.id.id_content_message_file_name);
			fileSizeTextView = (TextView) convertView.findViewById(R.id.id_content_message_file_size);
			fileStateTextView = (TextView) convertView.findViewById(R.id.id_content_message_file_state);
			fileDownload = (LoadableFileView) convertView.findViewById(R.id.id_content_message_file_pb);
			fileContentContainer = convertView.findViewById(R.id.file_content_container);
		}
	}

	public SendFileMessageItem(MessageBean message,Context context,MessageControl control) {
		super(message,context,control);
	}
	@Override
	public View getView(View convertView) {
		final ViewsHolder holder;
				
		if (convertView != null) {
			holder = (ViewsHolder) convertView.getTag();
		} else {
			holder = new ViewsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_file_send, null);
			holder.findViews(convertView);
			convertView.setTag(holder);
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
		
		setMessageDisplayContent(holder);

		return convertView;
	}
	private void setMessageDisplayContent(final ViewsHolder holder) {
		// With no body or no items the method returns early, so a reused row keeps the file
		// details and click handler it had before.
		if (messageBean.getMsgBody() == null || messageBean.getMsgBody().getItemsCount() == 0) {
			return;
		}
		
		Msg.PBMsgBody.Item.OfflineFile offFile = messageBean.getMsgBody().getItems(0).getOfflineFile();
		

		//显示图标
		if(holder.fileTypeImageView != null){
			// The icon comes from RecFileMessageItem's lookup on the whole message, so sent and
			// received rows show the same icon.
			int imageRes = RecFileMessageItem.getFileRes(messageBean);
			holder.fileTypeImageView.setImageResource(imageRes);
		}
		if(holder.fileNameTextView != null){
			String name = offFile.getFilename();
			// Names over 16 characters are shortened; with a dot, 8 leading and 8 trailing
			// characters are kept, so "quarterly_report_final.pdf" becomes "quarterl...inal.pdf".
			if(name.length() > STR_MAX_CHAR_COUNT){
				if(name.lastIndexOf(".") != -1){
					int maxLen = STR_MAX_CHAR_COUNT / 2;
					holder.fileNameTextView.setText(name.subSequence(0,maxLen)+"..."+name.subSequence(name.length() -maxLen,name.length()));
				}else{
					// Without a dot only the first 16 characters are kept, and no ellipsis is
					// added.
					holder.fileNameTextView.setText(name.subSequence(0,STR_MAX_CHAR_COUNT));
				}

			}
			else{
				holder.fileNameTextView.setText(name);
			}
		}
		
		if(holder.fileSizeTextView != null){
			//设置文件大小
			holder.fileSizeTextView.setText(FileUtils.getFileLengthLabel(offFile.getSize()));
		}

		
		if(holder.fileDownload != null){
			// The boolean is true when the author id equals the logged-in user's id; the state
			// label is passed in so the file view can update it.
			holder.fileDownload.setUrl(ChatHtpClient.IM_FILE_URL + "files/"+ offFile.getUrl(), offFile.getFilename(), messageBean.getAuthorId() == SolviniaCookie.getInstance().getUserId(),holder.fileStateTextView);
			//隐藏进度条
			holder.fileDownload.setVisibility(View.INVISIBLE);
		}
		// The click listener is set on every bind, replacing the one from any earlier message
		// shown in this reused row.
		holder.fileContentContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(holder.fileDownload != null){
					holder.fileDownload.doLoad(mContext);
				}

				
			}
		});
	}

}
