package com.galnetro.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/** lower-case hex MD5 of the UTF-8 bytes of s */
	public static String getMD5String(String s) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest;
		try {
			digest = md.digest(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			digest = md.digest(s.getBytes());
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
