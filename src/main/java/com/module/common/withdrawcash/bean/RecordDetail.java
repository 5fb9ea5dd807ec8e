/*
 * Holds the full details of one withdrawal: amount, status, apply and approve times, bank name,
 * account number and record number. Every field is a String, unlike Record, whose amount is a
 * Double and status an int, so callers must parse values before any numeric use. No getter
 * replaces null, so any field left unset comes back null.
 */
package com.module.common.withdrawcash.bean;

public class RecordDetail {

	/** 提现金额 */
	private String postalAmount;

	/** 状态 */
	private String postalStatus;

	/** 提现申请时间 */
	private String postalApplyTime;

	/** 提现审核时间 */
	private String postalApproveTime;

	/** 提现户头 */
	private String postalBankName;

	/** 提现账号 */
	private String postalBankNo;

	/** 提现单号 */
	private String postalSn;

	public String getPostalAmount() {
		return postalAmount;
	}

	public void setPostalAmount(String postalAmount) {
		this.postalAmount = postalAmount;
	}

	/**
	 * A String, so a status check here compares text rather than the int used by Record.
	 */
	public String getPostalStatus() {
		return postalStatus;
	}

	public void setPostalStatus(String postalStatus) {
		this.postalStatus = postalStatus;
	}

	/**
	 * May return null, unlike Record.getPostalApplyTime, which returns an empty string instead.
	 */
	public String getPostalApplyTime() {
		return postalApplyTime;
	}

	public void setPostalApplyTime(String postalApplyTime) {
		this.postalApplyTime = postalApplyTime;
	}

	public String getPostalApproveTime() {
		return postalApproveTime;
	}

	public void setPostalApproveTime(String postalApproveTime) {
		this.postalApproveTime = postalApproveTime;
	}

	public String getPostalBankName() {
		return postalBankName;
	}

	public void setPostalBankName(String postalBankName) {
		this.postalBankName = postalBankName;
	}

	public String getPostalBankNo() {
		return postalBankNo;
	}

	public void setPostalBankNo(String postalBankNo) {
		this.postalBankNo = postalBankNo;
	}

	public String getPostalSn() {
		return postalSn;
	}

	public void setPostalSn(String postalSn) {
		this.postalSn = postalSn;
	}

}
