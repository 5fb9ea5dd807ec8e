/*
 * Serializable envelope for a server reply with one typed payload. A status of "1" means success.
 * A null status reads as "0", and a null detail reads as the empty string.
 */
package com.common.bean;

import java.io.Serializable;

public class BaseServerResponse<T> implements Serializable {
	private static final long serialVersionUID = -531463761048108452L;
	private String key;
	private String status;
	private T data;
	private String detail;

	/**
	 * The null check is redundant with equals, but it keeps the rule explicit: only a status of
	 * exactly "1" passes.
	 */
	public boolean isSuccess() {
		return null != status && "1".equals(status);
	}

	public String getDetail() {
		return detail == null ? "" : detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getKey() {
		return key;
	}

	public String getStatus() {
		return status == null ? "0" : status;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
