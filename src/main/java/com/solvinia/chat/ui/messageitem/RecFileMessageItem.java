/*
 * Builds and refills the list row for a file received from another user. getView reuses a recycled
 * row through a tag-stored holder and sets the sender name and avatar. A customer-service name
 * stored for the author replaces the normal avatar with a fixed icon. setMessageDisplayContent
 * fills the file icon, a shortened name and the size from the first body item's offline file. It
 * prepares a LoadableFileView with the download URL, and that view starts loading only when the
 * file area is tapped. getFileRes maps FileUtils' type code for the file name to an icon.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.widget.LoadableFileView;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.SharePrefrenceUtil;

import pb.im.Msg;

public class RecFileMessageItem extends MessageItem
{
    /**
     * Names longer than this are shortened. When they contain a dot, half of this value, 8, is
     * kept from each end.
     */
    private static final int STR_MAX_CHAR_COUNT = 16;
    
    public RecFileMessageItem(MessageBean messageBean, Context context, MessageControl messageControl)
    {
        super(messageBean, context, messageControl);
    }
    
    @Override
    public View getView(View convertView)
    {
        ViewsHolder holder;
        // A recycled row is assumed to come from this same layout, with its ViewsHolder stored in
        // the tag. A new row is inflated and tagged once.
        if (convertView != null) {
        	holder = (ViewsHolder) convertView.getTag();
        } else {
        	holder = new ViewsHolder();
        	convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.chat_view_list_item_message_file_rec, null);
        	holder.findViews(convertView);
        	convertView.setTag(holder);
        }
        
        // The key is a fixed prefix plus the author id. A non-empty value marks the author as
        // customer service for display.
        String customer_service_name =  SharePrefrenceUtil.getInstance(mContext).getInfoFromSD("customer_service_idS"+messageBean.getAuthorId());     
        if(!TextUtils.isEmpty(customer_service_name)){
     	   holder.nameTextView.setText(customer_service_name);
     	   holder.avatar.setUrl(null);
     	   holder.avatar.setImageResource(R.drawable.icon_customer_service);
        }else{
     	   // The name is cleared explicitly so a recycled row does not keep a customer-service
     	   // name from an earlier message.
     	   holder.nameTextView.setText("");
     	   holder.avatar.setImageResource(R.drawable.ic_avatar);
     	   holder.avatar.setUrl(messageBean.getAuthorAvatar());
        }
        // The listener is replaced on every bind so that a click reports this item's messageBean,
        // not the one a recycled row showed before.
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
    
    private static class ViewsHolder {
    	View fileContentContainer;
    	
        LoadableUserAvatar avatar;
        TextView nameTextView;
        ImageView fileTypeImageView;
        TextView fileNameTextView;
        TextView fileSizeTextView;
        TextView fileStateTextView;

        LoadableFileView fileDownload;
        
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
    
    private void setMessageDisplayContent(final ViewsHolder holder)
    {
    	// Returns before touching any view, so a recycled row keeps whatever file details it
    	// showed last.
    	if (messageBean.getMsgBody() == null || messageBean.getMsgBody().getItemsCount() == 0) {
			return;
		}
    	
    	// Only the first body item is read. Later items are not shown.
    	Msg.PBMsgBody.Item.OfflineFile officeFile = messageBean.getMsgBody().getItems(0).getOfflineFile();
    	
    	LogUtil.v("TW", "officeFile:" + officeFile.getFilename());
    	if (holder.fileTypeImageView != null) {
    		int fileRes = getFileRes(messageBean);
    		holder.fileTypeImageView.setImageResource(fileRes);
		}
    	
    	if (holder.fileNameTextView != null) {
    		String fileName = officeFile.getFilename();
    		// Example: for "quarterly_report_final.docx" (27 characters), the first 8 and last 8
    		// characters give "quarterl...nal.docx". A name with no dot is cut to its first 16
    		// characters with no ellipsis.
    		if (fileName.length() > STR_MAX_CHAR_COUNT) {
    			int indexOf = fileName.lastIndexOf(".");
    			if (indexOf != -1) {
    				// 16 / 2 = 8 characters kept from each end.
    				int str_split_count = (STR_MAX_CHAR_COUNT / 2);
    				holder.fileNameTextView.setText(fileName.subSequence(0, str_split_count) + "..." +
    						fileName.subSequence(fileName.length() - str_split_count, fileName.length()));
				} else {
					holder.fileNameTextView.setText(fileName.subSequence(0, STR_MAX_CHAR_COUNT));
				}
			}
    		else {
				holder.fileNameTextView.setText(fileName);
			}
		}
    	
    	if (holder.fileSizeTextView != null) {
    		holder.fileSizeTextView.setText(FileUtils.getFileLengthLabel(officeFile.getSize()));
		}
    	
    	if (holder.fileDownload != null) {
    		LogUtil.v("TW", "fileDownload:::" + officeFile.getUrl() + "    " + officeFile.getFilename()); 
    		// The URL is IM_FILE_URL, then "files/", then the file's url field. The boolean is
    		// true when the author id equals the current user's id. The state text view is passed
    		// in for the file view to use.
    		holder.fileDownload.setUrl(
    				ChatHtpClient.IM_FILE_URL + "files/" + officeFile.getUrl(), 
    				officeFile.getFilename(), messageBean.getAuthorId() == SolviniaCookie.getInstance().getUserId(), 
    				holder.fileStateTextView);
    		// The progress view is hidden when the row is bound. Loading begins only from the
    		// container click below.
    		holder.fileDownload.setVisibility(View.INVISIBLE);
		}
    	
    	// A tap anywhere on the file area calls doLoad on the file view, if the layout has one.
    	holder.fileContentContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (holder.fileDownload != null) {
					holder.fileDownload.doLoad(mContext);
				}
			}
		});
    }

	/**
	 * Reads the first body item without checking the count, so callers must ensure at least one
	 * item exists, as setMessageDisplayContent does. Type codes not listed, including 7, fall to
	 * the default icon.
	 */
	public static int getFileRes(MessageBean messageBean) {
		int fileRes;
		switch (FileUtils.getFileType(messageBean.getMsgBody().getItems(0)
				.getOfflineFile().getFilename())) {
		case 1:
			fileRes = R.drawable.ic_file_doc;
			break;
		case 2:
			fileRes = R.drawable.ic_file_jpg;
			break;
		case 3:
			fileRes = R.drawable.ic_file_gif;
			break;
		case 4:
			fileRes = R.drawable.ic_file_png;
			break;
		case 5:
			fileRes = R.drawable.ic_file_pdf;
			break;
		case 6:
			fileRes = R.drawable.ic_file_ppt;
			break;
		case 8:
			fileRes = R.drawable.ic_file_txt;
			break;
		case 9:
			fileRes = R.drawable.ic_file_xls;
			break;
		case 10:
			fileRes = R.drawable.ic_file_zip;
			break;
		case 11:
			fileRes = R.drawable.ic_file_rar;
			break;
		case 12:
			fileRes = R.drawable.ic_file_mp4;
			break;
		case 13:
			fileRes = R.drawable.ic_file_html;
			break;
		default:
			fileRes = R.drawable.ic_file_default;
			break;
		}
		return fileRes;
	}
}
