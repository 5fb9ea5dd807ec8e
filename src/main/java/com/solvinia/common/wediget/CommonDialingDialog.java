package com.solvinia.common.wediget;

import android.content.Context;

import com.common.ui.dialog.MakePhoneCallDialog;

/**
 * Asks whether to call the number, and calls it on confirm.
 */
public class CommonDialingDialog extends MakePhoneCallDialog {

	public CommonDialingDialog(Context context, String phoneNumber) {
		super(context, "拨打 " + phoneNumber + " ?", phoneNumber);
	}
}
