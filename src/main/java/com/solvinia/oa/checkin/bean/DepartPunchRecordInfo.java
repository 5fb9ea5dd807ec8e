/*
 * Pairs one Record from the PBFetchTeamKqRecordsResp protobuf message with the section type and
 * section text that AdapterType requires.
 */
package com.solvinia.oa.checkin.bean;

import com.solvinia.common.adapter.AdapterType;

import solvinia.protobuf.oa.kq.PhpKq;

public class DepartPunchRecordInfo implements AdapterType{
	
	/**
	 * Held by reference; the setter stores whatever Record it is given, including null, without
	 * copying.
	 */
	private PhpKq.PBFetchTeamKqRecordsResp.Record record;
	
	private int sectionType;
	private String sectionText;
	
	@Override
	public int getSectionType() {
		return sectionType;
	}

	@Override
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	@Override
	public String getSectionText() {
		return sectionText;
	}

	@Override
	public void setSectionText(String sectionText) {
		this.sectionText = sectionText;
	}
	public PhpKq.PBFetchTeamKqRecordsResp.Record getRecord() {
		return record;
	}

	public void setRecord(PhpKq.PBFetchTeamKqRecordsResp.Record record) {
		this.record = record;
	}

	

}
