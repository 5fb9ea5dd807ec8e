package com.module.me.http;

/**
 * JSON reply of the password reset: result "1" means success.
 */
public class ParkModifyPwdRes {

	private String result;
	private String message;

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
}
