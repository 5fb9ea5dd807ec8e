/*
 * Holds one row of the park picker list, with plain getters and setters over five fields, and
 * implements Serializable so whole rows can be put into an Android Bundle or Intent.
 */
package com.fenvator.bean;

import java.io.Serializable;

/**
 * One row of the park picker: a company header (sectionType 1) or one of its parks (0).
 */
public class ParkChangeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Selects which of the other fields a row uses: header rows show sectionText, park rows carry
	 * cid, parkId and parkType.
	 */
	private int sectionType;
	private String sectionText;
	private long cid;
	private long parkId;
	private long parkType;

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public String getSectionText() {
		return sectionText;
	}

	public void setSectionText(String sectionText) {
		this.sectionText = sectionText;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getParkId() {
		return parkId;
	}

	public void setParkId(long parkId) {
		this.parkId = parkId;
	}

	public long getParkType() {
		return parkType;
	}

	public void setParkType(long parkType) {
		this.parkType = parkType;
	}
}
