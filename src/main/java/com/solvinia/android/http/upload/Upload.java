package com.solvinia.android.http.upload;

import java.util.List;

/**
 * One upload job: the objects to upload first, then the message that carries their results.
 */
public class Upload {
	private final Object msg;
	private final List<Object> content;

	public Upload(Object msg, List<Object> content) {
		this.msg = msg;
		this.content = content;
	}

	public Object getMsg() {
		return msg;
	}

	public List<Object> getContent() {
		return content;
	}
}
