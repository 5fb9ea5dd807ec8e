package com.fenvator.oauth.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One company of the signed-in user, as listed under "infos" by the corp lookup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Corp {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
