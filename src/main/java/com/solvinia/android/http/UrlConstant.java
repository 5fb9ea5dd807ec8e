package com.solvinia.android.http;

import com.solvinia.android.http.client.HttpMethod;

/**
 * One server endpoint: a path relative to the web server (or a full URL) and its HTTP method.
 * "{name}" parts of the path are filled from the request's url context.
 */
public class UrlConstant {

	public static final UrlConstant FILE_UPLOAD_VOICE = new UrlConstant("/upload/voice/", HttpMethod.POST);
	public static final UrlConstant FILE_UPLOAD_IMG = new UrlConstant("/upload/image/", HttpMethod.POST);
	public static final UrlConstant FILE_UPLOAD_AVATAR = new UrlConstant("/upload/avatar/", HttpMethod.POST);

	private final String uri;
	private final HttpMethod httpMethod;

	public UrlConstant(String uri, HttpMethod httpMethod) {
		this.uri = uri;
		this.httpMethod = httpMethod;
	}

	public String getUri() {
		return uri;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	@Override
	public String toString() {
		return httpMethod + " " + uri;
	}
}
