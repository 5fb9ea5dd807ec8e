package com.solvinia.oa.diary.bean;

import com.solvinia.chat.bean.response.BaseServerResponse;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the diary post and comment calls: result is numeric text (below 0 failure, 1 posted).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpReplyResult extends BaseServerResponse {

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

	/** A positive result means the post or comment was stored. */
	@JsonIgnore
	@Override
	public boolean isStatusSuccess() {
		try {
			return Integer.parseInt(result.trim()) > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	@JsonIgnore
	@Override
	public String getInfo() {
		return message;
	}
}
