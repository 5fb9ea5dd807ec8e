/*
 * Holds one withdrawal record as shown in RecordAdapter's list: apply time, amount, status and
 * record id. The apply-time getter returns an empty string in place of null, so the adapter's
 * emptiness check covers both cases.
 */
package com.module.common.withdrawcash.bean;

import java.io.Serializable;

public class Record implements Serializable {

	private String postalApplyTime;
	
	private Double postalAmount;

	/**
	 * An int, so it is 0 unless set; RecordAdapter treats 0 as under review and any other value as
	 * reviewed.
	 */
	private int postalStatus;
	
	/** 提现单编号 */
	private String uuid;

	public String getPostalApplyTime() {
		// An empty string stands for a missing time.
		return postalApplyTime == null ? "" : postalApplyTime;
	}

	public void setPostalApplyTime(String postalApplyTime) {
		this.postalApplyTime = postalApplyTime;
	}

	public Double getPostalAmount() {
		return postalAmount;
	}

	public void setPostalAmount(Double postalAmount) {
		this.postalAmount = postalAmount;
	}
	
	public int getPostalStatus() {
		return postalStatus;
	}

	public void setPostalStatus(int postalStatus) {
		this.postalStatus = postalStatus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
