/*
 * Forwards the message held in MessageControl's static fields to a chosen user or group once a
 * confirmation dialog is accepted, then opens the chat screen for that target. Text, and a picture
 * whose pic_url is used as-is, go straight to MessageProcessor. When isFromCircle is set,
 * imageFile is first sent with its local path and then uploaded, and UploadFileHandler resends a
 * copy with the returned server key. savePicture downloads a picture on a new thread, and handler
 * reports the outcome. Callers set isFromCircle and imageFile before the dialog is confirmed,
 * because refresh reads them only then.
 */
package com.solvinia.chat.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.http.PhotoLoader;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pb.im.Msg.PBMsg;
import pb.im.Msg.PBMsgBody;
import pb.im.Msg.PBMsgBody.Item;
import pb.im.Msg.PBMsgBody.Item.Type;
import pb.im.Msg.PBMsgBody.Item.Voice;

/**
 * 转发消息共用方法
 */
public class ForwardUtil {
	private Context context;
	public File imageFile = null;
	public boolean isFromCircle = false;
	private static ForwardUtil forwardUtil;

	public ForwardUtil(Context context) {
		this.context = context;
	}

	/**
	 * 发送消息
	 * 
	 * @param targetId
	 * @param targetName
	 * @param isGroup
	 */
	public void sendMsg(final Long targetId, final String targetName,
			final boolean isGroup) {
		
		// Nothing is sent until the listener's refresh runs; targetName is shown as the dialog
		// text and the last two arguments are the button labels.
		CommonDialog dialog = new CommonDialog(context,new ShowInfoDialogListener() {
	
			@Override
			public void refresh() {
				// The picture path needs both isPic and a non-empty pic_url; with isPic set but
				// pic_url empty, the text path runs and sends message_txt instead.
				if (MessageControl.isPic
						&& !TextUtils.isEmpty(MessageControl.pic_url)) {
					if(isFromCircle){
						onSendImage(imageFile, targetId.longValue(), isGroup);
					}else{
						onSendImage(targetId, isGroup);		
					}
				} else {
					onSendText(targetId, isGroup);
				}

				// Chat type 2 marks a group and 1 a single chat, the same codes passed to
				// MessageUtil; a group name is cut before its first "(", so "Team (12)" becomes
				// "Team ".
				if (targetId > 0 && !targetName.isEmpty()) {
					RecentContact conversation = new RecentContact();
					conversation.setChatType(isGroup ? 2 : 1);
					conversation.setTargetId(targetId);
					if (isGroup) {
						conversation.setTargetName(targetName.substring(0,
								targetName.indexOf("(")));
					} else
						conversation.setTargetName(targetName);

					Intent intent = new Intent(context, ActSolviniaChat.class);
					intent.putExtra("conversation", conversation);
					// With CLEAR_TOP, if ActSolviniaChat is already in the task, the activities
					// above it are closed rather than left under a new chat screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			}
		},targetName, null,"否","是");		
		dialog.showdialog();		
	}

	public void onSendText(Long targetId, boolean isGroup) {
		// Does nothing when message_txt is empty or targetId is 0; the body items come from
		// ContentBodyUtils through MessageUtil.generateMessage.
		if(!TextUtils.isEmpty(MessageControl.message_txt) && targetId != 0) {
			PBMsg message = MessageUtil.generateMessage(targetId,
					isGroup ? 2 : 1,
					MessageControl.message_txt);			
			SolviniaFactotry.getProcessorInstance(MessageProcessor.class)
					.onSaveAndSendMessage(message, false, null);
		}
	}


	public void onSendImage(Long targetId, boolean isGroup) {
		if (targetId != 0) {
			LogUtil.v("TW", "pic::" + MessageControl.pic_url);
			PBMsg message = MessageUtil.generateFileMessage(targetId,
					isGroup ? 2 : 1,
					MessageControl.pic_url, null, Type.Type_Picture);
			
			SolviniaFactotry.getProcessorInstance(MessageProcessor.class)
					.onSaveAndSendMessage(message, false, null);
		}
	}

	/**
	 * Built without a looper argument, so it handles messages on the thread that constructs this
	 * ForwardUtil; what == 1 means the download succeeded with the saved path in obj, and any
	 * other value means it failed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				AndroidUtil.showShortToast("已保存到手机");

				Uri data = Uri.parse("file://" + msg.obj.toString());
				ApplicationUtil
						.getApplicationContext()
						.sendBroadcast(
								new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										data));
			} else {
				AndroidUtil.showShortToast("图片保存失败!");
			}
		};
	};

	public void savePicture(final String pic_url) {
		Runnable downloadPicRunnable = new Runnable() {

			@Override
			public void run() {
				// Paths containing SD_CARD_PATH are treated as already local and skipped;
				// otherwise "abc.jpg" is fetched from IM_FILE_URL + "images/abc.jpg" and saved as
				// /solvinia_<current millis>.jpg in the chat photo folder.
				if (!TextUtils.isEmpty(pic_url)
						&& !pic_url.contains(PhotoLoader.SD_CARD_PATH)) {
					String pic_download_url = ChatHtpClient.IM_FILE_URL
							+ "images/" + pic_url;
					FileUtil.downloadPic(pic_download_url, FileUtil
							.getCHAT_PHOTO_Path(context), "/solvinia_"
							+ System.currentTimeMillis() + ".jpg", handler);
				}
			}
		};
		new Thread(downloadPicRunnable).start();
	}

	public void onSendImage(final File imageFile, final long targetId, final boolean isGroup) {
		try {
			// The first send stores the message with the local absolute path as its picture URL;
			// UploadFileHandler later copies this message, so the id, sender, receiver and times
			// stay the same.
			PBMsg message = MessageUtil.generateFileMessage(targetId,
					isGroup ? 2 : 1,
					imageFile.getAbsolutePath(), null, Type.Type_Picture);
			SolviniaFactotry.getProcessorInstance(MessageProcessor.class)
			.onSaveAndSendMessage(message, true, null);	
			ChatHtpClient.UploadFile(imageFile, ChatHtpClient.FILE_TYPE.IMAGE, context, 
					new UploadFileHandler(message));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Holds the locally sent message so that the server key can replace the local path once the
	 * upload answers.
	 */
	class UploadFileHandler extends AsyncHttpResponseHandler {
		PBMsg tmpMessage;
		int tmpSessionId = 0;

		public UploadFileHandler(PBMsg message) {
			this.tmpMessage = message;
			tmpSessionId = -new Random(System.currentTimeMillis())
					.nextInt(Integer.MAX_VALUE - 1);
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (responseBody != null) {
				LogUtil.v("TW", "UploadFileHandler:+" + new String(responseBody));
				try {
					// The response must be JSON with a "key" string; without it getString throws
					// JSONException, which is printed, and no resend happens.
					JSONObject obj = new JSONObject(new String(responseBody));
					String fileKey = obj.getString("key");
					if (!TextUtils.isEmpty(fileKey)) {
						LogUtil.v("TW", "UploadFile:key " + fileKey);
						if (tmpMessage != null) {
							PBMsg.Builder messageBuilder = PBMsg
									.newBuilder(tmpMessage);
							if (!ListUtils.isEmpty(tmpMessage.getBody()
									.getItemsList())) {
								// Only the first item's type is checked: a picture becomes one
								// picture item with the key as URL, and a voice becomes one voice
								// item that keeps the original duration; any other type is resent
								// with its body unchanged.
								if (tmpMessage.getBody().getItems(0).getType().equals(
										Type.Type_Picture)) {
									PBMsgBody.Builder bodyBuilder = messageBuilder
											.getBodyBuilder();
									bodyBuilder.clearItems();
									Item.Builder iBuilder = Item.newBuilder();
									iBuilder.setPicture(Item.Picture
											.newBuilder().setUrl(fileKey)
											.build());
									iBuilder.setType(Type.Type_Picture);
									bodyBuilder.addItems(iBuilder.build());
								} else if (tmpMessage.getBody().getItems(0).getType().equals(
										Type.Type_Voice)) {
									PBMsgBody.Builder bodyBuilder = messageBuilder
											.getBodyBuilder();
									bodyBuilder.clearItems();
									Item.Builder iBuilder = Item
											.newBuilder();
									Voice.Builder vBuilder = Voice.newBuilder();
									vBuilder.setUrl(fileKey);
									vBuilder.setDuration(tmpMessage.getBody().getItems(0)
											.getVoice().getDuration());
									iBuilder.setVoice(vBuilder.build());
									iBuilder.setType(Type.Type_Voice);
									bodyBuilder.addItems(iBuilder.build());
								}
							}
							// The resend passes false where the first send passed true.
							SolviniaFactotry.getProcessorInstance(MessageProcessor.class)
							.onSaveAndSendMessage(messageBuilder.build(), false, null);	
							LogUtil.v("TW","send  tmpMessage:"+ messageBuilder.getBody().getAuthorUserId()
									+ "   "+ messageBuilder.getBody().getItems(0).getPicture().getUrl());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}

	}
}
