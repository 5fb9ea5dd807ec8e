package com.galnetro.utils;

import com.solvinia.android.utils.EncryptUtil;

import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/** hex MD5 of the text (EncryptUtil's) */
	public static String getMD5String(String s) throws NoSuchAlgorithmException {
		return EncryptUtil.getStringMd5(s);
	}
}
