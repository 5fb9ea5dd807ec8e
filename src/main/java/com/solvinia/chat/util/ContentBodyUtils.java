/*
 * Converts between a typed message string and a list of protobuf message items. getContentItems
 * cuts the string at bracketed keywords found in EmotionUtil's emotion search list. It makes text
 * items for the runs between keywords and expression items that carry the emotion's face id.
 * parseTextContent goes the other way: it turns items back into text, with keywords for
 * expressions and string resources for pictures, voices and files. When asked, it also covers each
 * known keyword with an image span. Both directions use the same bracket pattern and EmotionUtil's
 * tables.
 */
package com.solvinia.chat.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pb.im.Msg.PBMsgBody.Item;
import pb.im.Msg.PBMsgBody.Item.Type;

/**
 * Converts between typed text and chat message items (text and expression items), the chat
 * counterpart of circle's ContentBodyUtils.
 */
public class ContentBodyUtils {

	/**
	 * Matches one bracketed run with no bracket inside, e.g. "[smile]" in "hi[smile]!"; the
	 * character class also excludes '|' and '^'.
	 */
	private static Pattern emoPattern = Pattern.compile("\\[([^\\[|^\\]]+)\\]");

	/** Splits the text into text items and expression items for the known emotion keywords. */
	public static List<Item> getContentItems(String msg) {
		List<Item> contentItems = new ArrayList<Item>();
		int preEnd = 0;
		Matcher matcher = emoPattern.matcher(msg);
		while (matcher.find()) {
			// Emotion equality compares keywords only, so a key holding just the matched text
			// finds the table entry. An unknown bracketed word is skipped and stays inside the
			// next text item.
			int index = EmotionUtil.emotionSearchList.indexOf(new Emotion(null, matcher.group(), -1));
			if (index == -1) {
				continue;
			}
			Emotion emo = EmotionUtil.emotionSearchList.get(index);
			// For "hi[smile]!" with [smile] known, "hi" (0 to 2) becomes a text item, then the
			// expression follows, preEnd moves to 9, and the tail "!" is added after the loop.
			if (preEnd < matcher.start()) {
				contentItems.add(Item.newBuilder().setType(Type.Type_Text)
						.setText(msg.substring(preEnd, matcher.start())).build());
			}
			// The expression id is the face string parsed as an integer, so every emotion in the
			// search list needs a numeric face here.
			contentItems.add(Item.newBuilder().setType(Type.Type_Expression)
					.setExpressionId(Integer.valueOf(emo.getFace())).build());
			preEnd = matcher.end();
		}
		// Adds the text after the last keyword, or the whole message when no keyword matched; an
		// empty message gives an empty list.
		if (preEnd < msg.length()) {
			contentItems.add(Item.newBuilder().setType(Type.Type_Text)
					.setText(msg.substring(preEnd)).build());
		}
		return contentItems;
	}

	/**
	 * Text of the items: expressions as their keywords, pictures, voices and files as a short
	 * label. With showEmo the keywords become emotion images, small or normal sized.
	 */
	public static SpannableStringBuilder parseTextContent(List<Item> items, boolean showEmo, boolean small) {
		Context context = ApplicationUtil.getApplicationContext();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (Item item : items) {
			// Switches on the type's wire number. 1 and 9 append their text, 3 and 10 look up
			// expression ids in the normal and gif maps, 2, 4 and 7 get fixed labels, and anything
			// else adds nothing.
			switch (item.getType().getNumber()) {
			case 1:
			case 9:
				builder.append(item.getText());
				break;
			case 3:
				Emotion emo = EmotionUtil.emotionSearchMap.get(String.valueOf(item.getExpressionId()));
				if (emo != null) {
					builder.append(emo.getDesc());
				}
				break;
			case 2:
				builder.append(context.getString(R.string.message_image));
				break;
			case 4:
				builder.append(context.getString(R.string.message_voice));
				break;
			case 7:
				builder.append(context.getString(R.string.message_file));
				break;
			case 10:
				Emotion gif = EmotionUtil.gifEmotionSearchMap.get(String.valueOf(item.getExpressionId()));
				if (gif != null) {
					builder.append(gif.getDesc());
				}
				break;
			default:
				break;
			}
		}
		// Spans are set over the finished text, so keywords typed literally inside text items
		// become images too, not only those from expression items.
		if (showEmo) {
			String s = builder.toString();
			Matcher matcher = emoPattern.matcher(s);
			while (matcher.find()) {
				int index = EmotionUtil.emotionSearchList.indexOf(new Emotion(null, matcher.group(), -1));
				// Entries whose resource is 0 or less stay as plain keyword text.
				if (index != -1 && EmotionUtil.emotionSearchList.get(index).getRes() > 0) {
					ImageSpan span = MessageUtil.getImageSpaceInText(context,
							EmotionUtil.emotionSearchList.get(index).getRes(), small);
					// Exclusive-exclusive keeps text inserted at either edge outside the image
					// span.
					builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return builder;
	}
}
