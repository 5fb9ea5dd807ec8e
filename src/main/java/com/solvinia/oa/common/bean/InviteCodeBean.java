/*
 * Jackson-mapped company name of an invitation. The field name matches the JSON key corp_name, and
 * other keys are ignored.
 */
package com.solvinia.oa.common.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A company that invited the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteCodeBean {
	private String corp_name;

	public String getCorp_name() {
		return corp_name;
	}

	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
}
