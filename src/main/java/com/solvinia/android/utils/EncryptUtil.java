/*
 * Computes MD5 and SHA-1 digests of strings and files as lowercase hex, and encrypts bytes with an
 * RSA public key in PKCS#1-padded chunks. Every digest goes through toHex. File hashing streams
 * the file in 8 KB reads, so the whole file is never held in memory.
 */
package com.solvinia.android.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Digests (lowercase hex) and RSA public-key encryption.
 */
public class EncryptUtil {

	/** Largest plain block for a 1024-bit key with PKCS#1 padding. */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	public static String getStringMd5(String text) throws NoSuchAlgorithmException {
		// getBytes uses the platform default charset, so the hash of a text depends on that
		// charset.
		return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
	}

	public static String getSHA1String(String text) throws NoSuchAlgorithmException {
		return toHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes()));
	}

	/** Null when the file cannot be read to its end. */
	public static String getFileMd5(File file) throws NoSuchAlgorithmException, FileNotFoundException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			// digest finishes the computation; the 16 MD5 bytes become 32 hex characters.
			return toHex(md.digest());
		} catch (IOException e) {
			// A read error partway through gives null, and the finally block still closes the
			// stream.
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Encrypts the data in blocks with the Base64 X.509 public key; each encrypted block comes back
	 * Base64-encoded.
	 */
	public static List<String> encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		List<String> result = new ArrayList<String>();
		// Each chunk of at most 117 bytes is encrypted on its own: 250 bytes give chunks of 117,
		// 117 and 16, so three strings. Empty data gives an empty list.
		for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
			int len = Math.min(MAX_ENCRYPT_BLOCK, data.length - offset);
			// NO_WRAP keeps each Base64 block on one line with no line breaks.
			result.add(Base64.encodeToString(cipher.doFinal(data, offset, len), Base64.NO_WRAP));
		}
		return result;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as ff and not as
			// a sign-extended value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
