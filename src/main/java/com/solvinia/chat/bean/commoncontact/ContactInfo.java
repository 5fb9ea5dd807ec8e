package com.solvinia.chat.bean.commoncontact;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One "possible acquaintance" of the common-contact reply: a worker id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactInfo {
	private String wid;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}
}
