package com.solvinia.oa.merchants.widget;

import android.content.Context;

import com.fenvator.base.widget.CommonDialog;

/**
 * Confirm dialog of the merchants screens (title, message, one button); the merchants CommonDialog.
 */
public class MerchantsDialog extends CommonDialog {

	public MerchantsDialog(Context context, String title, String msg, String button, ConfirmAction listener) {
		super(context, title, msg, button, listener);
	}
}
