/*
 * Row model for a sectioned list that pairs the AdapterType section type and text with one cart
 * entry. In ForDistributionDetailFragment, the header row carries only text and each item row
 * carries one cart.
 */
package com.solvinia.oa.order.ibs.order.ui.bean;

import com.solvinia.common.adapter.AdapterType;

import solvinia.protobuf.php.dashboard.PhpDashboard;

public class ProductInfo implements AdapterType {

	private int sectionType;

	private String sectionText;

	private PhpDashboard.Carts product;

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

	public void setProduct(PhpDashboard.Carts product) {
		this.product = product;

	}

	public PhpDashboard.Carts getProduct() {
		return product;
	}
}
