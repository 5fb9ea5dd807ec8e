/*
 * Wraps a string as a UTF-8 application/json multipart part, and offers a static helper that gzips
 * a string into a byte array.
 */
package com.solvinia.android.http.entity.impl;

import com.solvinia.android.http.entity.SendEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class JsonSendEntity implements SendEntity {
	private String paraName;
	private ContentBody contenBody;

	@Override
	public String getParaName() {
		return paraName;
	}

	@Override
	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	@Override
	public ContentBody getContenBody() {
		return this.contenBody;
	}

	@Override
	public void setContenBody(String value) {
		this.contenBody = StringBody.create(value, "application/json", Charset.forName("UTF-8"));
	}

	/**
	 * Gzips the string in the given encoding and returns null for null or empty input. If writing
	 * fails, null is returned.
	 */
	public static byte[] compressToByte(String str, String encoding) {
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		try {
			gzip = new GZIPOutputStream(out);
			// An unknown encoding name makes getBytes throw UnsupportedEncodingException, which is
			// an IOException, so that case also returns null.
			gzip.write(str.getBytes(encoding));
			// Closing the gzip stream before toByteArray writes the remaining compressed data and
			// the gzip trailer; without it the returned bytes would be incomplete.
			gzip.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return out.toByteArray();
	}
}
