package com.solvinia.android.utils.pinyin;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a string into tokens: runs of Latin characters, and single Chinese characters with their
 * pinyin (upper case, no tones), by the platform's ICU transliterator.
 */
public class HanziToPinyin {

	private static HanziToPinyin sInstance;

	private final Transliterator mPinyinTransliterator;

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		/** One of LATIN, PINYIN, UNKNOWN. */
		public int type;
		/** The original text. */
		public String source;
		/** Pinyin for PINYIN tokens, else the source. */
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		mPinyinTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
	}

	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	/**
	 * Tokens of the input; blanks separate tokens and are dropped.
	 */
	public List<Token> get(String input) {
		List<Token> tokens = new ArrayList<Token>();
		if (TextUtils.isEmpty(input)) {
			return tokens;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (Character.isWhitespace(c)) {
				addLatin(tokens, latin);
			} else if (c < 256) {
				latin.append(c);
			} else {
				addLatin(tokens, latin);
				String source = String.valueOf(c);
				if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
					String target = mPinyinTransliterator.transliterate(source);
					if (!TextUtils.isEmpty(target) && !target.equals(source)) {
						tokens.add(new Token(Token.PINYIN, source, target));
						continue;
					}
				}
				tokens.add(new Token(Token.UNKNOWN, source, source));
			}
		}
		addLatin(tokens, latin);
		return tokens;
	}

	private static void addLatin(List<Token> tokens, StringBuilder latin) {
		if (latin.length() > 0) {
			String s = latin.toString();
			tokens.add(new Token(Token.LATIN, s, s));
			latin.setLength(0);
		}
	}
}
