/*
 * Holds a search reply whose rs is one ApproveSearchRsItem rather than a list, alongside a Pager
 * and an integer result, with FieldIngnorableJsonBean's JSON rules.
 */
package com.solvinia.oa.approve.bean;

public class ApproveSeachItemJson implements FieldIngnorableJsonBean {

	private ApproveSearchRsItem rs;
	private Pager pager;
	private int result;

	public ApproveSearchRsItem getRs() {
		return rs;
	}

	public void setRs(ApproveSearchRsItem rs) {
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
