/*
 * Rewrites the watched field after every edit: it puts "0" before a leading dot, then cuts
 * anything past two decimals.
 */
package com.solvinia.oa.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to a decimal number with at most two decimals (e.g. "12.345" becomes
 * "12.34", a leading "." becomes "0.").
 */
public class NumberLimitationTextWatcher implements TextWatcher {
	private static final int DECIMALS = 2;
	private final EditText editText;

	public NumberLimitationTextWatcher(EditText editText) {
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
		String text = s.toString();
		String fixed = text;
		if (fixed.startsWith(".")) {
			fixed = "0" + fixed;
		}
		int dot = fixed.indexOf('.');
		// For example, "12.345" has its dot at index 2 and three decimals, more than 2, so
		// substring(0, 5) keeps "12.34".
		if (dot >= 0 && fixed.length() - dot - 1 > DECIMALS) {
			fixed = fixed.substring(0, dot + DECIMALS + 1);
		}
		// setText fires this watcher again. The second pass finds nothing to change, and this
		// check then stops the loop; the cursor is moved to the end.
		if (!fixed.equals(text)) {
			editText.setText(fixed);
			editText.setSelection(fixed.length());
		}
	}
}
