/*
 * POST request that sends a caller-supplied byte array unchanged with the given content type. Its
 * headers come only from addHeader calls, which must happen before the queue sends it.
 */
package com.galnetro.http;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

public class BytePostRequest extends BaseRequst {
	private byte[] body;
	private String contentType;
	private Map<String, String> headers = new HashMap<String, String>();

	public BytePostRequest(byte[] body, String contentType, String url,
			BaseHttpResponseListener listener) {
		super(Method.POST, url, listener);
		this.body = body;
		this.contentType = contentType;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return body;
	}

	/**
	 * Replaces any earlier value stored under the same key.
	 */
	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return contentType;
	}

}
