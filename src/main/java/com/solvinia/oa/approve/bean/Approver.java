package com.solvinia.oa.approve.bean;

/**
 * A picked person handed to the form page as {wid, name}.
 */
public class Approver implements FieldIngnorableJsonBean {
	private String wid;
	private String name;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
