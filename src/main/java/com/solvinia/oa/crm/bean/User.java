package com.solvinia.oa.crm.bean;

/**
 * The user a CRM request is made for.
 */
public class User {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
