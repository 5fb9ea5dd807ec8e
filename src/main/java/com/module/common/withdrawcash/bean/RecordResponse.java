package com.module.common.withdrawcash.bean;

import java.util.List;

/**
 * Reply of postalRecordList: the common envelope, with the record page in extendObject.
 */
public class RecordResponse {

	private Integer code;
	private String result;
	private String message;
	private String ajaxRedirectUrl;
	private Integer pager;
	private ExtendObject extendObject;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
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

	public String getAjaxRedirectUrl() {
		return ajaxRedirectUrl;
	}

	public void setAjaxRedirectUrl(String ajaxRedirectUrl) {
		this.ajaxRedirectUrl = ajaxRedirectUrl;
	}

	public Integer getPager() {
		return pager;
	}

	public void setPager(Integer pager) {
		this.pager = pager;
	}

	public ExtendObject getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(ExtendObject extendObject) {
		this.extendObject = extendObject;
	}

	// One page of records; lastIndex is the cursor for the next page
	public static class ExtendObject {
		private List<Record> list;
		private long lastIndex;

		public List<Record> getList() {
			return list;
		}

		public void setList(List<Record> list) {
			this.list = list;
		}

		public long getLastIndex() {
			return lastIndex;
		}

		public void setLastIndex(long lastIndex) {
			this.lastIndex = lastIndex;
		}
	}
}
