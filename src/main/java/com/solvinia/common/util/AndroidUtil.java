package com.solvinia.common.util;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.solvinia.android.utils.ApplicationUtil;

/**
 * Device helpers; screen, keyboard and storage ones come from the chat AndroidUtil.
 */
public class AndroidUtil extends com.solvinia.chat.util.AndroidUtil {

	/** Hides the soft keyboard of the dialog's focused view. */
	public static void hideKeyboard(Dialog dialog) {
		View focus = dialog.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showToast(String text, boolean longDuration) {
		Toast.makeText(ApplicationUtil.getApplicationContext(), text,
				longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** True when the field holds nothing but blanks. */
	public static boolean checkEditTextValueIsNullOrEmpty(EditText editText) {
		return editText == null || TextUtils.isEmpty(editText.getText().toString().trim());
	}

	/** The device's Android id. */
	public static String getDeviceId() {
		return Settings.Secure.getString(ApplicationUtil.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isGPSOn(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** An 11-digit mainland mobile number, e.g. 13800138000. */
	public static boolean isMobilePhone(String phone) {
		return phone != null && phone.trim().matches("1[3-9]\\d{9}");
	}
}
