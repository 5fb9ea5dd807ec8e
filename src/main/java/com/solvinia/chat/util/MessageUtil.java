/*
 * Builds protobuf chat messages and renders emoticon markup. Text messages take their items from
 * ContentBodyUtils, and file messages get a single picture or voice item. Both set the current
 * user as author and sender, map contactType 1 to a user and any other value to a group, use a
 * negative random id, and adjust the creation time by the server clock offset. The emoticon
 * helpers look up bracketed tokens in EmotionUtil's lists and turn them into an ImageSpan or a
 * GifDrawable.
 */
package com.solvinia.chat.util;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.MessageBean;

import java.io.IOException;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pb.im.Msg.PBContact;
import pb.im.Msg.PBMsg;
import pb.im.Msg.PBMsgBody;
import pb.im.Msg.PBMsgBody.Item;
import pb.im.Msg.PBMsgBody.Item.Type;
import pb.im.Msg.PBMsgBody.Item.Voice;

import pl.droidsonroids.gif.GifDrawable;

public class MessageUtil {
	/**
	 * Matches a bracketed run with no brackets inside; the class also excludes '|' and '^', so "hi
	 * [smile]!" yields the token "[smile]" with its brackets, while "[a|b]" is not matched.
	 */
	private static Pattern emoPattern = Pattern
			.compile("\\[([^\\[|^\\]]+)\\]");

	/**
	 * 关键字转换emo
	 * 
	 * @param text
	 * @param context
	 * @param ss
	 *            如果为null，默认生成一个
	 * @param small
	 * @return
	 */
	public static SpannableString toSpannableString(String text, Context context,
			SpannableString ss, boolean small) {
		// Empty or null text returns a fresh empty span and ignores any supplied ss.
		if (TextUtils.isEmpty(text)) {
			return new SpannableString("");
		}
		// pre-condition
		if (ss == null) {
			ss = new SpannableString(text);
		}
		// Span offsets come from matching text, so a supplied ss should hold the same characters
		// as text.
		replaceFaceTextToEmo(context, text, ss, small);
		return ss;
	}

	private static void replaceFaceTextToEmo(Context context, String text,
			SpannableString ss, boolean small) {
		Matcher matcher = emoPattern.matcher(text);
		while (matcher.find()) {
			// A probe Emotion built from the token is passed to indexOf; when no entry is found,
			// the probe keeps res -1 and the token stays as plain text.
			Emotion emo = new Emotion(null, matcher.group(), -1);
			int index = EmotionUtil.emotionSearchList.indexOf(emo);
			if (index != -1) {
				emo = EmotionUtil.emotionSearchList.get(index);
			}
			// A res of 0 or -1 is skipped, so only a resolved drawable id becomes an image.
			if (emo.getRes() != 0 && emo.getRes() != -1) {
				ImageSpan imageSpan = getImageSpaceInText(context,
						emo.getRes(), small);
				ss.setSpan(imageSpan, matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Returns null when the token is not in gifEmotionSearchList or when the GIF resource fails to
	 * load; those exceptions are only printed.
	 */
	public static GifDrawable getGiftDrableFromText(String text) {
		GifDrawable drawable = null;
		Emotion emo = new Emotion(null, text, -1);
		int index = EmotionUtil.gifEmotionSearchList.indexOf(emo);
		if (index != -1) {
			emo = EmotionUtil.gifEmotionSearchList.get(index);
			try {

				drawable = new GifDrawable(ApplicationUtil
						.getApplicationContext().getResources(), emo.getRes());
				drawable.setFilterBitmap(true);
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}

	public static ImageSpan getImageSpaceInText(Context context,
			int drawableResId, boolean small) {
		Drawable drawable = context.getResources().getDrawable(drawableResId);
		return getImageSpaceInText(context, drawable, small);
	}

	public static ImageSpan getImageSpaceInText(Context context,
			Drawable drawable, boolean small) {
		// Both sides of the drawable are set to the same dimension, so every emoticon is drawn as
		// a square of that size; small chooses the compact dimension.
		int hw;
		if (small) {
			hw = context.getResources().getDimensionPixelSize(
					R.dimen.in_text_emoticons_small);
		} else {
			hw = context.getResources().getDimensionPixelSize(
					R.dimen.in_text_emoticons);
		}
		drawable.setBounds(0, 0, hw, hw);
		return new ImageSpan(drawable);
	}


	/**
	 * 生成文件消息的msgBody
	 * 
	 * @param fileKey
	 * @param duraion
	 * @param type
	 * @return
	 */
	public static PBMsgBody getGenerateMessageBody(String fileKey, Integer duraion,Type type){
		// Produces one item: a picture sets only the URL, a voice sets the URL and duration, and
		// any other type gets only its type field.
		PBMsgBody.Builder bodyBuilder = PBMsgBody.newBuilder();
		Item.Builder iBuilder = Item.newBuilder();
		if (type.equals(Type.Type_Picture)) {
			iBuilder.setPicture(Item.Picture.newBuilder().setUrl(fileKey)
					.build());
		} else if
				(type.equals(Type.Type_Voice))
		{
			Voice.Builder vBuilder = Voice.newBuilder();
			vBuilder.setUrl(fileKey);
			vBuilder.setDuration(duraion);
			iBuilder.setVoice(vBuilder.build());
		}
		iBuilder.setType(type);
		bodyBuilder.addItems(iBuilder.build());
		bodyBuilder.setAuthorUserId(SolviniaCookie.getInstance().getUserId());
		// The creation time is the local time minus the server offset, so local 1,000,500 ms with
		// an offset of 500 gives 1,000,000.
		bodyBuilder.setCreatedAt(System.currentTimeMillis()
				- SolviniaCookie.getInstance().getDilitTimeWithServer());
        return bodyBuilder.build();	
	}
	
	/**
	 * 生成文件消息
	 * @param contactId
	 * @param contactType
	 * @param fileKey
	 * @param duraion
	 * @param type
	 * @return
	 */
	public static PBMsg generateFileMessage(final long contactId, final int contactType,String fileKey, Integer duraion,Type type){
		PBMsg.Builder messageBuilder = PBMsg.newBuilder();
		messageBuilder.setBody(getGenerateMessageBody(fileKey,  duraion,type));
		PBContact.Builder fromBuilder = PBContact.newBuilder();
		fromBuilder.setId(SolviniaCookie.getInstance().getUserId());
		fromBuilder.setType(PBContact.Type.Type_User);
		messageBuilder.setFrom(fromBuilder.build());
		PBContact.Builder toBuilder = PBContact.newBuilder();
		toBuilder.setId(contactId);
		if (contactType == 1) {
			toBuilder.setType(PBContact.Type.Type_User);
		} else {
			toBuilder.setType(PBContact.Type.Type_Group);
		}
		messageBuilder.setTo(toBuilder.build());
		// nextInt(Integer.MAX_VALUE - 1) returns 0 to 2147483645, so the id lies between
		// -2147483645 and 0.
		int msgId = -new Random(System.currentTimeMillis())
				.nextInt(Integer.MAX_VALUE - 1); 
		messageBuilder.setId(msgId);
		// originalId is the local clock without the offset, unlike both creation times.
		messageBuilder.setOriginalId(System.currentTimeMillis());	
		messageBuilder.setCreatedAt(System.currentTimeMillis()
                - SolviniaCookie.getInstance().getDilitTimeWithServer());	
        return messageBuilder.build();
	}
	
	/**
	 * 生成文字消息
	 * @param contactId
	 * @param contactType
	 * @param text
	 * @return
	 */
	public static PBMsg generateMessage(final long contactId, final int contactType,String text){
		PBMsg.Builder messageBuilder = PBMsg.newBuilder();
        PBMsgBody.Builder bodyBuilder=PBMsgBody.newBuilder();
        // Same envelope as generateFileMessage; only the body items differ, coming from parsing
        // text.
        bodyBuilder.addAllItems(ContentBodyUtils.getContentItems(text));
        bodyBuilder.setAuthorUserId(SolviniaCookie.getInstance().getUserId());
        bodyBuilder.setCreatedAt(System.currentTimeMillis()
                - SolviniaCookie.getInstance().getDilitTimeWithServer());
		messageBuilder.setBody(bodyBuilder.build());
		PBContact.Builder fromBuilder = PBContact.newBuilder();
		fromBuilder.setId(SolviniaCookie.getInstance().getUserId());
		fromBuilder.setType(PBContact.Type.Type_User);
		messageBuilder.setFrom(fromBuilder.build());
		PBContact.Builder toBuilder = PBContact.newBuilder();
		toBuilder.setId(contactId);
		if (contactType == 1) {
			toBuilder.setType(PBContact.Type.Type_User);
		} else {
			toBuilder.setType(PBContact.Type.Type_Group);
		}
		messageBuilder.setTo(toBuilder.build());
		int msgId = -new Random(System.currentTimeMillis())
				.nextInt(Integer.MAX_VALUE - 1); 
		messageBuilder.setId(msgId);
		messageBuilder.setOriginalId(System.currentTimeMillis());
		messageBuilder.setCreatedAt(System.currentTimeMillis()
                - SolviniaCookie.getInstance().getDilitTimeWithServer());
        return messageBuilder.build();		
	}
	
	/**
	 * 获取msgBody
	 * 
	 * @param text
	 * @return
	 */
	public static PBMsgBody getMsgBody(String text){
        // Builds the same body as generateMessage, without the sender, receiver or id.
        PBMsgBody.Builder bodyBuilder=PBMsgBody.newBuilder();
        bodyBuilder.addAllItems(ContentBodyUtils.getContentItems(text));
        bodyBuilder.setAuthorUserId(SolviniaCookie.getInstance().getUserId());
        bodyBuilder.setCreatedAt(System.currentTimeMillis()
                - SolviniaCookie.getInstance().getDilitTimeWithServer());
        return bodyBuilder.build();
	}
	
	public static GifDrawable getGiftDrableFromGifId(int id) {
		GifDrawable drawable = null;
		Emotion emo = EmotionUtil.gifEmotionSearchMap.get(String.valueOf(id));
		try {
			drawable = new GifDrawable(ApplicationUtil.getApplicationContext()
							.getResources(), emo.getRes());
			drawable.setFilterBitmap(true);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return drawable;
	}

    /**
     * Only the first item decides the type; item types not listed map to 1.
     */
    public static int getMessageBodyType(PBMsgBody pbMsgBody) {
        // Item numbers 2 and 4 through 10 pass through unchanged, so a first item numbered 3
        // yields 1, and an empty body also yields 1.
        int msgType = 1;
        Iterator<Item> iterator = pbMsgBody.getItemsList().iterator();
        if (iterator.hasNext()) {
            Item item = iterator.next();
            switch (item.getType().getNumber()) {
                case 2:
                    msgType = 2;
                    break;
                case 4:
                    msgType = 4;
                    break;
                case 5:
                    msgType = 5;
                    break;
                case 6:
                    msgType = 6;
                    break;
                case 7:
                    msgType = 7;
                    break;
                case 8:
                    msgType = 8;
                    break;
                case 9:
                    msgType = 9;
                    break;
                case 10:
                    msgType = 10;
                    break;
                default:
                    break;
            }
        }
        return msgType;
    }

	public static PBMsg parseMessageBeanToPbMsg(MessageBean messageBean) {
		PBMsg.Builder messageBuilder = PBMsg.newBuilder();
		// Rebuilds an outgoing message from a stored bean: the sender is always the current user,
		// chatType 1 means a user and anything else a group, and the bean's id, originalId and
		// time are reused rather than regenerated.
		messageBuilder.setBody(messageBean.getMsgBody());

		PBContact.Builder fromBuilder = PBContact.newBuilder();
		fromBuilder.setId(SolviniaCookie.getInstance().getUserId());
		fromBuilder.setType(PBContact.Type.Type_User);
		messageBuilder.setFrom(fromBuilder.build());
		PBContact.Builder toBuilder = PBContact.newBuilder();
		toBuilder.setId(messageBean.getTo());
		if (messageBean.getChatType() == 1) {
			toBuilder.setType(PBContact.Type.Type_User);
		} else {
			toBuilder.setType(PBContact.Type.Type_Group);
		}
		messageBuilder.setTo(toBuilder.build());
		messageBuilder.setId(messageBean.getMsgId());
		messageBuilder.setOriginalId(messageBean.getOriginalId());
		messageBuilder.setCreatedAt(messageBean.getTime());
		return messageBuilder.build();
	}

}
