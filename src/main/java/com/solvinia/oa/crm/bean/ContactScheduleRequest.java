package com.solvinia.oa.crm.bean;

/**
 * Request of the contact schedule list (index.php/mobile/lxjhlist).
 */
public class ContactScheduleRequest extends CRMBaseRequest {
	private int type;

	public ContactScheduleRequest(long caseid) {
		super(caseid);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
