/*
 * Collects text and file parameters in two ordered maps. Callers ask isMultipartParams to choose a
 * body: a SimpleMultipartEntity built from both maps, or the url-encoded text from getParamString.
 */
package com.galnetro.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: plain text pairs, and files that turn the request into a multipart one.
 */
public class RequestParam {
	/**
	 * LinkedHashMap keeps the order of put. Putting a key again replaces its value but keeps its
	 * first place.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// A null key or null value is dropped without any error.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// A missing file throws even when the key is null. The message is the path, or the key
		// when the file itself is null.
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(file == null ? key : file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public boolean isMultipartParams() {
		return !fileParams.isEmpty();
	}

	/**
	 * Text fields are written first, then files, each group in put order.
	 */
	public SimpleMultipartEntity getMuiltipartEntity() {
		SimpleMultipartEntity entity = new SimpleMultipartEntity();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			entity.addPart(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			entity.addPart(e.getKey(), e.getValue());
		}
		return entity;
	}

	/** url-encoded "k=v&k2=v2" of the text params */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Example: put("q","a b") and then put("n","1") give "q=a+b&n=1", because URLEncoder
			// writes a space as "+".
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is supported on every Java platform, so this branch is not reached in
			// practice.
			return s;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getParamString());
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A file is shown only as a marker, so "q=a+b" plus a file under "photo" prints as
			// "q=a+b&photo=FILE".
			sb.append(e.getKey()).append("=FILE");
		}
		return sb.toString();
	}
}
