package com.fenvator.base.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps a text field to at most maxLength characters: longer text is cut back and the hint is
 * shown as a toast.
 */
public class WordsLimitationTextWatcher implements TextWatcher {
	private final int maxLength;
	private final String hint;
	private final EditText editText;

	public WordsLimitationTextWatcher(int maxLength, String hint, EditText editText) {
		this.maxLength = maxLength;
		this.hint = hint;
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
			String cut = s.toString().substring(0, maxLength);
			editText.setText(cut);
			editText.setSelection(cut.length());
			Toast.makeText(editText.getContext(), hint, Toast.LENGTH_SHORT).show();
		}
	}
}
