/*
 * Holds a paged reply: the rs list of ApproveItem entries, a Pager and an integer result, skipping
 * unknown JSON keys through FieldIngnorableJsonBean.
 */
package com.solvinia.oa.approve.bean;

import java.util.ArrayList;

public class ApproveItemJson implements FieldIngnorableJsonBean {

	private ArrayList<ApproveItem> rs;
	private Pager pager;
	private int result;

	public ArrayList<ApproveItem> getRs() {
		return rs;
	}

	public void setRs(ArrayList<ApproveItem> rs) {
		this.rs = rs;
	}

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
