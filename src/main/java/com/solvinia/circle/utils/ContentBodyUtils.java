/*
 * Converts between plain text containing bracketed emoticon tokens and the protobuf item list of a
 * wave body, and renders item lists and comments as styled text. getContentItems splits typed text
 * into text and expression items. parseTextContent turns those items back into a
 * SpannableStringBuilder and lays image spans over known emoticon tokens.
 * getSpannableBuilderForComment puts author and reply names, read from the local database, in
 * front of that content. Every emoticon lookup goes through the shared EmotionUtil tables, so
 * those must be filled before any of these methods is called.
 */
package com.solvinia.circle.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.util.Emotion;
import com.solvinia.chat.util.EmotionUtil;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.CommentInfo;

import solvinia.protobuf.circle.Circle.PBWaveBody;
import solvinia.protobuf.circle.Circle.PBWaveBody.Item;
import solvinia.protobuf.circle.Circle.PBWaveBody.Item.Type;
import solvinia.protobuf.circle.Circle.PBWaveComment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentBodyUtils {

	/**
	 * 用来做比较用的正则表达式，比较简单
	 */
	private static Pattern emoPattern = Pattern.compile("\\[([^\\[|^\\]]+)\\]");
	
	/**
	 * 把输入的文本转化为拼wave消息体格式
	 * @param msg 输入的文本字符串
	 * @return 生成的消息包item
	 */
	public static List<PBWaveBody.Item> getContentItems(String msg) {
		// Known tokens become expression items and the text around them becomes text items; e.g.
		// "hi[x]yo" with [x] known gives text "hi", one expression item, then text "yo".
		List<PBWaveBody.Item> contentItems = new ArrayList<PBWaveBody.Item>();
		PBWaveBody.Item.Builder itemBuilder;
		int preEnd = 0;

		// The pattern matches '[' then one or more characters other than '[', ']', '|' and '^',
		// then ']'.
		Matcher matcher = emoPattern.matcher(msg);
		while (matcher.find()) {
			Emotion emo = new Emotion(null, matcher.group(), -1);
			// The lookup depends on Emotion equality against a probe built only from the matched
			// token.
			int index = EmotionUtil.emotionSearchList.indexOf(emo);
			// For an unknown token preEnd is not moved, so the token stays inside the next text
			// item.
			if (index != -1) {
				emo = EmotionUtil.emotionSearchList.get(index);
			} else {
				// 不是已知表情，保留为普通文本
				continue;
			}
			
			// Stops empty text items when the message starts with an emoticon or two emoticons are
			// adjacent.
			if (preEnd < matcher.start()) {
				//截取和前面不包含的文本部分
				itemBuilder = PBWaveBody.Item.newBuilder();
				itemBuilder.setText(msg.substring(preEnd, matcher.start()));
				itemBuilder.setType(Type.Type_Text);
				contentItems.add(itemBuilder.build());
			}
			
			itemBuilder = PBWaveBody.Item.newBuilder();
			itemBuilder.setType(Type.Type_Expression);
			itemBuilder.setExpressionId(Integer.valueOf(emo.getFace()));
			contentItems.add(itemBuilder.build());
			
			preEnd = matcher.end();
		}
		
		// Whatever follows the last known token, or the whole message when nothing matched,
		// becomes the final item.
		if (preEnd < msg.length()) {
			itemBuilder = PBWaveBody.Item.newBuilder();
			itemBuilder.setText(msg.substring(preEnd, msg.length()));
			contentItems.add(itemBuilder.build());
		}
		
		return contentItems;
	}
	
	/**
	 * 把消息包item转化为可以直接显示 的字符串
	 * @param items 消息包中的正文部分
	 * @return 文本字符串
	 */
	public static SpannableStringBuilder parseTextContent(List<PBWaveBody.Item> items) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

		// Items with other type numbers, such as links, add no text.
		for (Item waveBodyItem : items) {
			switch (waveBodyItem.getType().getNumber()) {
			case 1:
				if (waveBodyItem.hasText()) {
					spannableStringBuilder.append(waveBodyItem.getText());
				}
				break;
			// An expression id missing from emotionSearchMap is dropped from the output.
			case 3:
				Emotion emo = EmotionUtil.emotionSearchMap.get(String
						.valueOf(waveBodyItem.getExpressionId()));
				if (emo != null) {
					spannableStringBuilder.append(emo.getDesc());
				}
				break;
			default:
				break;
			}
		}

		// The second pass scans the finished string, so matcher offsets line up with the builder;
		// it also turns bracket tokens that came in as plain text into images.
		String s = spannableStringBuilder.toString();
		Matcher matcher = emoPattern.matcher(s);
		while (matcher.find()) {
			Emotion emo = new Emotion(null, matcher.group(), -1);
			int index = EmotionUtil.emotionSearchList.indexOf(emo);
			if (index != -1) {
				emo = EmotionUtil.emotionSearchList.get(index);
			}

			Context context = ApplicationUtil.getApplicationContext();
			if (emo.getRes() > 0) {
				Drawable emoDrawable = context.getResources().getDrawable(
						emo.getRes());

				if (emoDrawable != null) {
					// Each image is scaled to a square whose side is the in_text_emoticons_small
					// dimension in pixels.
					int hw = context.getResources().getDimensionPixelSize(
							R.dimen.in_text_emoticons_small);
					emoDrawable.setBounds(0, 0, hw, hw);

					ImageSpan imageSpan = new ImageSpan(emoDrawable);
					spannableStringBuilder.setSpan(imageSpan, matcher.start(),
							matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		
		return spannableStringBuilder;
	}

	/**
	 * Returns the link of the first item whose type number is 6 and that carries a link, or null
	 * if no item qualifies.
	 */
	public static PBWaveBody.Item.Link getLink(List<PBWaveBody.Item> items) {
		PBWaveBody.Item.Link link = null;
		for (Item waveBodyItem : items) {
			if (waveBodyItem.getType().getNumber() == 6 && waveBodyItem.hasLink()) {
				link = waveBodyItem.getLink();
				break;
			}
		}
		return link;
	}
	
	/**
	 * Returns the text of that same first link item, or null when there is no such item.
	 */
	public static String getLinkCustommerDescribe(List<PBWaveBody.Item> items) {
		String linkCustommerDescribe = null;
		for (Item waveBodyItem : items) {
			if (waveBodyItem.getType().getNumber() == 6 && waveBodyItem.hasLink()) {
				linkCustommerDescribe = waveBodyItem.getText();
				break;
			}
		}
		return linkCustommerDescribe;
	}
	
	/**
	 * Draws user names in comment text in a fixed color and without underline.
	 */
	public static class UserNameSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first so that the color and underline set after it win.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#586c93"));
            ds.setUnderlineText(false);
        }
    }
	
	/**
	 * Builds "author @ reply: content"; a party whose id is not positive is left out.
	 */
	public static SpannableStringBuilder getSpannableBuilderForComment(CommentInfo commentInfo) {
	    PBWaveComment pbComment = commentInfo.getPbComment();

	    SpannableStringBuilder authorPartBuilder = new SpannableStringBuilder();
	    if (pbComment.getFromPassportId() > 0) {
	        UserInfoWithAllName comment_author = DBHelper.getUserInfoWithAllNameByUid(pbComment.getFromPassportId());
	        if (comment_author != null) {
	            SpannableString spannableStr = new SpannableString(comment_author.getName());
	            spannableStr.setSpan(new UserNameSpan(),0,
	                    comment_author.getName().length(),
	                    0);
	            authorPartBuilder.append(spannableStr);
	        } else {
	            // A name not yet in the local database is requested through UserInfoProcessor and
	            // left out of this render; e.g. an unknown author with a known reply target gives
	            // " @ target: content".
	            SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class)
	                    .getUserinfo(pbComment.getFromPassportId(), null);
	        }
	    }

	    if (pbComment.getToPassportId() > 0) {
	        UserInfoWithAllName reply_user = DBHelper.getUserInfoWithAllNameByUid(pbComment.getToPassportId());
	        if (reply_user != null) {
	            SpannableString spannableStr = new SpannableString(reply_user.getName());
	            spannableStr.setSpan(new UserNameSpan(),0,
	                    reply_user.getName().length(),
	                    0);
	            authorPartBuilder.append(" @ ");
	            authorPartBuilder.append(spannableStr);
	        } else {
	            SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class)
	                    .getUserinfo(pbComment.getToPassportId(), null);
	        }
	    }

	    SpannableStringBuilder contentBuilder = parseTextContent(pbComment.getBody().getItemsList());

	    // The ": " separator is added even when both names were left out.
	    authorPartBuilder.append(": ");
	    authorPartBuilder.append(contentBuilder);
	    return authorPartBuilder;
	}

}
