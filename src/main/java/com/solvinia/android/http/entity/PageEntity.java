/*
 * Holds an int code paired with an Apache HttpEntity, both fixed at construction and returned
 * unchanged by the getters.
 */
package com.solvinia.android.http.entity;

import org.apache.http.HttpEntity;

public class PageEntity {

	private final int code;

	private final HttpEntity httpEntity;

	public PageEntity(int code, HttpEntity httpEntity) {
		this.code = code;
		this.httpEntity = httpEntity;
	}

	public int getCode() {
		return code;
	}

	public HttpEntity getHttpEntity() {
		return httpEntity;
	}

}
