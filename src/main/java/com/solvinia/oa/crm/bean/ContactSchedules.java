/*
 * Wraps a list of ContactSchedule items; data is null until setData is called, not an empty list.
 */
package com.solvinia.oa.crm.bean;

import com.solvinia.android.bean.auth.ServerBean;

import java.util.List;

public class ContactSchedules extends ServerBean {

	private List<ContactSchedule> data;

	public List<ContactSchedule> getData() {
		return data;
	}

	public void setData(List<ContactSchedule> data) {
		this.data = data;
	}
}
