/*
 * NormalDialog preset whose confirm button places a phone call to the given number, while cancel
 * does nothing beyond NormalDialog's own dismissal.
 */
package com.common.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.utils.VerifcationUtil;

public class MakePhoneCallDialog extends NormalDialog {
	
	public MakePhoneCallDialog(Context context, String notification, final String phoneNumber) {
		super(context);
		setMessage(notification);
		setDialogListener(new OnDialogClickListener() {

			@Override
			public void onConfirmClick() {
				// Only a non-empty, all-digit string passes, and otherwise confirm just dismisses.
				// A number without the tel: scheme gets it prepended before ACTION_CALL starts.
				if (VerifcationUtil.verifyeNumner(phoneNumber)) {
					if (phoneNumber.contains("tel:")) {
						// 用intent启动拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse(phoneNumber));
						getContext().startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoneNumber));
						getContext().startActivity(intent);
					}
				}
			}

			@Override
			public void onCancelClick() {
			}
		});
	}
	
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
		}
	}

}
