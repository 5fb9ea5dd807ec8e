/*
 * Builds a lowercase search key for a contact string from pinyin tokens, and falls back to the raw
 * text when the device has no Chinese collation locale. getTokens checks the available locales
 * once, caches the answer in two static flags, and only then asks HanziToPinyin for tokens.
 * getPinyinInitials joins those tokens into one key.
 */
package com.solvinia.android.utils.pinyin;

import android.text.TextUtils;

import com.solvinia.android.utils.pinyin.HanziToPinyin.Token;

import java.text.Collator;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PinyinComparatorUtil {

	private static boolean localesInit = false;

	private static boolean	hasLocale	= false;

	/**
	 * Returns the pinyin tokens of the string, or null if the device has no Chinese collation locale.
	 */
	private static List<Token> getTokens(String string) {
		// The locale lookup runs on the first call only, and every later call reuses hasLocale.
		if (!localesInit) {
			List<Locale> localeList = Arrays.asList(Collator.getAvailableLocales());
			hasLocale = localeList.contains(Locale.CHINA) || localeList.contains(Locale.CHINESE);
			localesInit = true;
		}

		if (!hasLocale) {
			return null;
		}

		
		return HanziToPinyin.getInstance().get(string);

	}

	public static String getPinyinInitials(String contactInfo) {

		if (TextUtils.isEmpty(contactInfo)) {
			return "#";
		}

		// Input made only of digits, once spaces are removed, also maps to "#".
		if (contactInfo.replaceAll(" ", "").trim().matches("\\d+")) {
			return "#";
		}

		StringBuilder sb = new StringBuilder();

		StringBuilder keyStringSb = new StringBuilder();
		StringBuilder firstLetterSb = new StringBuilder();

		List<Token> tokens = getTokens(contactInfo);

		if (tokens != null) {
			for (int i = 0; i < tokens.size(); i++) {
				Token token = tokens.get(i);
				sb.append(token.target);
				sb.append(' ');
				keyStringSb.append(token.target);
				
				firstLetterSb.append(token.target.charAt(0));
				
				/**
				 * if token is a Chinese character, the source is the Chinese string.
				 */
				if (token.type == Token.PINYIN) {
					sb.append(token.source);
					sb.append(' ');
				}
			}
		} else {
			keyStringSb.append(contactInfo);
		}

		// Example: targets AB and CD from sources x and y, both PINYIN, give "ab x cd y abcd ac".
		// With null tokens, only the input without spaces remains, and no initials follow.
		sb.append(keyStringSb.toString().replace(" ", ""));
		
		if (firstLetterSb.length() > 0) {
			sb.append(' ');
			sb.append(firstLetterSb);
		}

		return sb.toString().toLowerCase();
	
	}
}
