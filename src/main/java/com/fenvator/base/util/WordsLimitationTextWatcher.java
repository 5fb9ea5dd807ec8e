package com.fenvator.base.util;

import android.widget.EditText;

/**
 * Same length limit as com.solvinia.common.util.WordsLimitationTextWatcher, under the merchants
 * package.
 */
public class WordsLimitationTextWatcher extends com.solvinia.common.util.WordsLimitationTextWatcher {
	public WordsLimitationTextWatcher(int maxLength, String tip, EditText editText) {
		super(maxLength, tip, editText);
	}
}
