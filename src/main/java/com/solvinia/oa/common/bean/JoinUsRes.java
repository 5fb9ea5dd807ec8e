package com.solvinia.oa.common.bean;

import java.util.List;

public class JoinUsRes{
	/**
	 * Stays null when the response carries no servicers.
	 */
	private List<CustomerServicers> servicers;

	public List<CustomerServicers> getServicers() {
		return servicers;
	}

	public void setServicers(List<CustomerServicers> servicers) {
		this.servicers = servicers;
	}


}
