/*
 * Row model for a sectioned list that pairs the AdapterType section type and text with one order
 * log entry. In ForDistributionDetailFragment, the header row carries only text and each item row
 * carries one log.
 */
package com.solvinia.oa.order.ibs.order.ui.bean;

import com.solvinia.common.adapter.AdapterType;

import solvinia.protobuf.php.dashboard.PhpDashboard;

public class OrderLogInfo implements AdapterType {

	private int sectionType;

	private String sectionText;

	private PhpDashboard.OrderLogs orderLog;

	@Override
	public int getSectionType() {
		return this.sectionType;
	}

	@Override
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	@Override
	public String getSectionText() {
		return this.sectionText;
	}

	@Override
	public void setSectionText(String sectionText) {
		this.sectionText = sectionText;
	}

	public PhpDashboard.OrderLogs getOrderLog() {
		return orderLog;
	}

	public void setOrderLog(PhpDashboard.OrderLogs orderLog) {
		this.orderLog = orderLog;
	}
}
