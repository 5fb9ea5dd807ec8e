/*
 * Volley request carrying a RequestParam. For GET, the URL parameters are put into the query
 * string at construction. For other methods they form the body, either as Volley's form encoding
 * or, for multipart params, as the serialised multipart entity. getBody stores that entity in a
 * field that getBodyContentType then reads, so for multipart params the content type is only
 * available after getBody has run. Every request also gets a fixed user-agent header.
 */
package com.galnetro.http;

import android.util.Log;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FastRequest extends BaseRequst {
	private boolean isUrlEncodingEnabled = true;
	private RequestParam params;
	private SimpleMultipartEntity multipartEntity;
	private String contentType;

	public FastRequest(int method, String url,
			BaseHttpResponseListener httpResponseListener) {
		super(method, url, httpResponseListener);
	}

	public FastRequest(int method, String url, RequestParam params,
			BaseHttpResponseListener httpResponseListener) {
		super(method, url, httpResponseListener);
		// Only GET with at least one URL parameter rewrites the URL; other methods keep the
		// parameters for the body.
		if (method == Method.GET) {
			if (params != null && params.getUrlParams() != null
					&& params.getUrlParams().size() > 0) {
				mUrl = getUrlWithQueryString(isUrlEncodingEnabled, url,
						params);
			}
		}
		this.params = params;
	}

	public FastRequest(int method, String url, RequestParam params,
			String contentType, BaseHttpResponseListener httpResponseListener) {
		super(method, url, httpResponseListener);
		if (method == Method.GET) {
			if (params != null && params.getUrlParams() != null
					&& params.getUrlParams().size() > 0) {
				mUrl = getUrlWithQueryString(isUrlEncodingEnabled, url,
						params);
			}
		}
		this.params = params;
		this.contentType = contentType;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returning null for multipart keeps Volley's form encoding out of the body.
		if (params == null || params.isMultipartParams()) {
			return null;
		}
		return params.getUrlParams();
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		if (params == null) {
			return null;
		}
		if (!params.isMultipartParams()) {
			// Non-multipart parameters use the superclass body, which is built from getParams.
			return super.getBody();
		}
		byte[] body = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			multipartEntity = params.getMuiltipartEntity();
			multipartEntity.writeTo(bos);
		} catch (IOException e) {
			Log.e("allan-volley", "file can not be found!");
			// Write failures are rethrown as AuthFailureError, the checked exception getBody is
			// allowed to throw.
			throw new AuthFailureError("file can not be found!", e);
		}
		body = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return body;
	}
	
	@Override
	public String getBodyContentType() {
		// With no params, the superclass type is returned. Multipart params give the entity's
		// type. Otherwise an explicit contentType wins, falling back to the superclass type.
		return params == null ? super.getBodyContentType()
				: params.isMultipartParams() ? multipartEntity
						.getContentTypeValue() : contentType != null ? contentType : super.getBodyContentType();
	}
	/**
	 * 获取url
	 * 
	 * @param shouldEncodeUrl
	 *            是否编码
	 * @param url
	 *            url
	 * @param baseParams
	 *            params
	 * @return String
	 */
	public static String getUrlWithQueryString(boolean shouldEncodeUrl,
			String url, RequestParam baseParams) {
		if (url == null)
			return null;

		if (shouldEncodeUrl) {
			url = url.replace(" ", "%20");
		}

		if (baseParams != null) {
			String paramString = baseParams.getParamString().trim();
			if (!paramString.equals("") && !paramString.equals("?")) {
				url += url.contains("?") ? "&" : "?";
				url += paramString;
			}
		}
		return url;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(super.getHeaders());
		// Overwrites any superclass entry under the exact key "user-agent"; a key differing only
		// in case would remain alongside it.
		headers.put("user-agent", "opark");
		return headers;
	}

}
