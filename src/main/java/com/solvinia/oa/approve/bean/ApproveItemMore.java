package com.solvinia.oa.approve.bean;

/**
 * Whether more title hits and more creator hits exist: "1" yes, "0" no.
 */
public class ApproveItemMore implements FieldIngnorableJsonBean {
	private String title;
	private String creator;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
