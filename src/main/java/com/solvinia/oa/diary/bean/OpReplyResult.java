package com.solvinia.oa.diary.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the diary post and comment calls: result is numeric text (below 0 failure, 1 posted).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpReplyResult {

	private String code;
	private String result;
	private String message;
	private String ext;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
