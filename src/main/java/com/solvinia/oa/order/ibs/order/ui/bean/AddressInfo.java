/*
 * Row model for a sectioned list that pairs the AdapterType section type and text with a shipping
 * address. In ForDistributionDetailFragment, the header row carries only text and the following
 * item row carries only the address.
 */
package com.solvinia.oa.order.ibs.order.ui.bean;

import com.solvinia.common.adapter.AdapterType;

import solvinia.protobuf.php.dashboard.PhpDashboard;

public class AddressInfo implements AdapterType {

	private int sectionType;

	private String sectionText;

	private PhpDashboard.ShippingAddrs address;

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

	public PhpDashboard.ShippingAddrs getAddress() {
		return address;
	}

	public void setAddress(PhpDashboard.ShippingAddrs address) {
		this.address = address;
	}

}
