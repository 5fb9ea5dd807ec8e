/*
 * Splits search hits into three lists: title and creator hold ApproveItem entries, while more
 * holds ApproveItemMore entries. No field is initialized, so each list is null when its JSON key
 * is absent.
 */
package com.solvinia.oa.approve.bean;

import java.util.ArrayList;

public class ApproveSearchRsItem implements FieldIngnorableJsonBean {

	private ArrayList<ApproveItem> title;
	private ArrayList<ApproveItem> creator;
	private ArrayList<ApproveItemMore> more;

	public ArrayList<ApproveItem> getTitle() {
		return title;
	}

	public void setTitle(ArrayList<ApproveItem> title) {
		this.title = title;
	}

	public ArrayList<ApproveItem> getCreator() {
		return creator;
	}

	public void setCreator(ArrayList<ApproveItem> creator) {
		this.creator = creator;
	}

	public ArrayList<ApproveItemMore> getMore() {
		return more;
	}

	public void setMore(ArrayList<ApproveItemMore> more) {
		this.more = more;
	}

}
