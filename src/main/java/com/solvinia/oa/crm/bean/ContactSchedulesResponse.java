/*
 * Response whose data holds a ContactSchedules, so the plans are read through getData().getData().
 */
package com.solvinia.oa.crm.bean;

public class ContactSchedulesResponse extends CRMServerResponse {

	private ContactSchedules data;

	public ContactSchedules getData() {
		return data;
	}

	public void setData(ContactSchedules data) {
		this.data = data;
	}
}
