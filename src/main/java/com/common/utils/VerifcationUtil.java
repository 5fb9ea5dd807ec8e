/*
 * Whole-string regex checks: one for an 11-digit number starting with 1 whose second digit is
 * nonzero, one for any non-empty run of digits.
 */
package com.common.utils;

import android.text.TextUtils;

public class VerifcationUtil {

	public static String PHONE_REGEX = "[1][123456789]\\d{9}";
	public static String NUMBER_REGEX = "[0-9]*";

	public static boolean verifyPhoneNumner(String phoneNumber) {
		return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(PHONE_REGEX);
	}

	public static boolean verifyeNumner(String number) {
		return !TextUtils.isEmpty(number) && number.matches(NUMBER_REGEX);
	}

}
