/*
 * Wraps a user's extended profile object for JSON parsing, ignoring every key other than the one
 * declared field.
 */
package com.solvinia.oa.merchants.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UserInfo implements Serializable{

	private static final long serialVersionUID = -7611464330643253350L;
	private UserInfoExtendObj extendObject;

	public UserInfoExtendObj getExtendObject() {
		return extendObject;
	}

	
	
}
