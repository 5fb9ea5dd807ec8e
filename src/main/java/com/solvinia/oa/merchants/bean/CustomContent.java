/*
 * Holds the custom payload of a push message parsed from JSON with snake_case names: a park id and
 * name, a project type, and a cid. Jackson skips unknown keys.
 */
package com.solvinia.oa.merchants.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CustomContent implements Serializable{

	private static final long serialVersionUID = 2188588705420860485L;

	
	
	private long park_id;

	private long proj_type;
	private long cid;
	private String park_name;
	public long getPark_id() {
		return park_id;
	}

	public long getProj_type() {
		return proj_type;
	}
	public long getCid() {
		return cid;
	}
	public String getPark_name() {
		return park_name;
	}

	
}
