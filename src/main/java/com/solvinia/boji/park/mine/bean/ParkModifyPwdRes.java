package com.solvinia.boji.park.mine.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the change-password request; result "1" means changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkModifyPwdRes {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
