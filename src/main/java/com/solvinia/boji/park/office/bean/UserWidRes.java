/*
 * Jackson binding for the worker-id lookup reply, made of a result code, a message text and a
 * nested object with the worker id; unknown fields are ignored at both levels.
 */
package com.solvinia.boji.park.office.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the worker-id lookup (organization/employee): result "1" on success, with the user's
 * worker id in the given company.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserWidRes {
	private String result;
	private String message;
	private ExtendObject extendObject;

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

	public ExtendObject getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(ExtendObject extendObject) {
		this.extendObject = extendObject;
	}

	/**
	 * The nested type carries its own ignore-unknown annotation because the outer one does not
	 * cover it. The extendObject field stays null when the reply leaves that key out.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ExtendObject {
		private String solviniaWorkerId;

		public String getSolviniaWorkerId() {
			return solviniaWorkerId;
		}

		public void setSolviniaWorkerId(String solviniaWorkerId) {
			this.solviniaWorkerId = solviniaWorkerId;
		}
	}
}
