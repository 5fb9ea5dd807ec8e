/*
 * Shared base for outgoing message rows. It holds the dialog and thumbnail width that subclasses
 * fill, draws the state icon from the message id and the controller's send cache, and builds the
 * resend confirmation dialog whose confirm action each subclass supplies.
 */
package com.solvinia.chat.ui.messageitem;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.bean.SendMessageCache;
import com.solvinia.chat.control.MessageControl;

public abstract  class SendItem extends MessageItem {
	public String TAG = this.getClass().getSimpleName();
	/**
	 * Subclasses store the dialog from getResendDialogNew here so their confirm listeners can
	 * dismiss it.
	 */
	protected Dialog dialog=null;
	protected int thumbPictureWidth;

	public SendItem(MessageBean instantMessage, Context mContext, MessageControl messageControl) {
		super(instantMessage, mContext, messageControl);
	}
	protected void displayMessageState(ImageView ivMsgState) {
		// For ids of zero or below the icon is shown. It shows as sending while a cache entry has
		// the same original id, and as resend otherwise, including when the cache is empty.
		if (messageBean.getMsgId() <= 0) {
			ivMsgState.setVisibility(View.VISIBLE);
			if (!ListUtils.isEmpty(mMessageControl.getSendCacheList())) {
				boolean have = false;
				for (SendMessageCache sendMessageCache : mMessageControl.getSendCacheList()) {
					if (sendMessageCache.getOriginalId() == messageBean.getOriginalId()) {
						have = true;
						break;
					}
				}
				if (have) {
					ivMsgState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_message_sending));
				} else {
					ivMsgState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_message_resend));
				}
			} else {
				ivMsgState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_message_resend));
			}
		}else{
			ivMsgState.setVisibility(View.GONE);
		}
	}
	/** 弹出重发Dialog */
	public Dialog getResendDialogNew(View.OnClickListener listener) {
		// A new dialog is built on each call. The cancel button dismisses it through this local
		// variable, while the confirm button only runs the caller's listener, which must dismiss
		// the dialog itself.
		Dialog dialog = new Dialog(mContext,R.style.MessageBox);
		dialog.getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(wl);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View view = LayoutInflater.from(mContext).inflate(R.layout.chat_view_dialog_info_show, null);
		dialog.setContentView(view);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_left);
		Button btnSend = (Button) view.findViewById(R.id.btn_dialog_right);

		tvTitle.setVisibility(View.GONE);
		tvContent.setText("是否重发？");
		btnCancel.setText("取消");
		btnSend.setText("确定");

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSend.setOnClickListener(listener);

		return dialog;
	}
}
