package com.module.common.withdrawcash.bean;

/**
 * Reply of postalApplyDetail: the common envelope, with the record in extendObject.postalTo.
 */
public class RecordDetailResponse {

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

	public static class ExtendObject {
		private RecordDetail postalTo;

		public RecordDetail getPostalTo() {
			return postalTo;
		}

		public void setPostalTo(RecordDetail postalTo) {
			this.postalTo = postalTo;
		}
	}
}
