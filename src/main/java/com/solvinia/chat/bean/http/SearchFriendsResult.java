/*
 * Jackson binding for the friend-search reply: a result code, a message and the one found user as
 * a nested Friend, with unknown fields ignored at both levels.
 */
package com.solvinia.chat.bean.http;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of search_friends_url: {"result": "1", "message": ..., "extendObject": {id, faceLogo, userName}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFriendsResult {
	private String result;
	private String message;
	/**
	 * Bound from the JSON key "extendObject" even though its type is Friend; it stays null when
	 * the reply has no such key.
	 */
	private Friend extendObject;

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

	public Friend getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(Friend extendObject) {
		this.extendObject = extendObject;
	}

	/** The user found. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Friend {
		/**
		 * Held as a string; Jackson also accepts a JSON number here and stores its text.
		 */
		private String id;
		private String faceLogo;
		private String userName;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFaceLogo() {
			return faceLogo;
		}

		public void setFaceLogo(String faceLogo) {
			this.faceLogo = faceLogo;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}
}
