/*
 * Trims the text after each edit so the field never stays longer than maxLength, then puts the
 * cursor at the end and shows the tip. The other two callbacks do nothing.
 */
package com.solvinia.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an EditText at most maxLength characters; cuts the excess and shows the tip.
 */
public class WordsLimitationTextWatcher implements TextWatcher {

	private final int maxLength;
	private final String tip;
	private final EditText editText;

	public WordsLimitationTextWatcher(int maxLength, String tip, EditText editText) {
		this.maxLength = maxLength;
		this.tip = tip;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			// Deleting here fires afterTextChanged again; that pass sees exactly maxLength
			// characters and does nothing.
			s.delete(maxLength, s.length());
			// The cursor is set on the stored editText, so the watcher belongs on that same field.
			editText.setSelection(s.length());
			Toast.makeText(editText.getContext(), tip, Toast.LENGTH_SHORT).show();
		}
	}
}
