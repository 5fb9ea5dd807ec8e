/*
 * Limits a number field the way the OA watcher does, with the EditText handed straight to it.
 */
package com.fenvator.base.util;

import android.widget.EditText;

/**
 * Same number-field limit as com.solvinia.oa.common.NumberLimitationTextWatcher.
 */
public class NumberLimitationTextWatcher extends com.solvinia.oa.common.NumberLimitationTextWatcher {
	public NumberLimitationTextWatcher(EditText editText) {
		super(editText);
	}
}
