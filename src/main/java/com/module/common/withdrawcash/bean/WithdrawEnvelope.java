/*
 * Holds the fields common to the withdraw replies, with extendObject typed by each subclass. code
 * and pager are boxed Integers, so a field missing from the reply stays null instead of reading as
 * 0.
 */
package com.module.common.withdrawcash.bean;

/**
 * The common envelope of the withdraw replies; E is the type of extendObject.
 */
public class WithdrawEnvelope<E> {

	private Integer code;
	private String result;
	private String message;
	private String ajaxRedirectUrl;
	private Integer pager;
	/**
	 * Each subclass fixes E; for example, WithDrawResponse uses Object.
	 */
	private E extendObject;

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

	public E getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(E extendObject) {
		this.extendObject = extendObject;
	}
}
