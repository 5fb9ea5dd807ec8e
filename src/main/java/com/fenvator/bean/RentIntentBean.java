/*
 * Carries one customer requirement as plain fields with getters and setters, and no logic of its
 * own. Several values come in pairs: payUnit is the shown text and payUnitType its code, and the
 * same holds for decoration and decoratyionType. Implementing Serializable lets the whole object
 * travel as one Serializable extra between Android screens.
 */
package com.fenvator.bean;

import java.io.Serializable;

/**
 * Rent or buy requirement of a customer, handed from the view screen to the edit screen.
 */
public class RentIntentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Distinguishes rent from buy; the shown code does not say which number means which.
	 */
	private int type;
	private String area;
	private String pay;
	private String payUnit;
	/**
	 * Code that matches the payUnit text; the two setters are separate, so callers must keep them
	 * in step.
	 */
	private long payUnitType;
	private String term;
	private String floorReq;
	private String decoration;
	/**
	 * Code that matches the decoration text, kept in step by the caller in the same way as
	 * payUnitType.
	 */
	private long decoratyionType;
	private String remark;
	/**
	 * A long with no unit stated here; it is copied as is, with no conversion.
	 */
	private long houseTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPayUnit() {
		return payUnit;
	}

	public void setPayUnit(String payUnit) {
		this.payUnit = payUnit;
	}

	public long getPayUnitType() {
		return payUnitType;
	}

	public void setPayUnitType(long payUnitType) {
		this.payUnitType = payUnitType;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getFloorReq() {
		return floorReq;
	}

	public void setFloorReq(String floorReq) {
		this.floorReq = floorReq;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public long getDecoratyionType() {
		return decoratyionType;
	}

	public void setDecoratyionType(long decoratyionType) {
		this.decoratyionType = decoratyionType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getHouseTime() {
		return houseTime;
	}

	public void setHouseTime(long houseTime) {
		this.houseTime = houseTime;
	}
}
