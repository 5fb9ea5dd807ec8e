/*
 * A serializable, Jackson-mapped wrapper whose only content is extendObject with the profile
 * details; unknown JSON keys are ignored.
 */
package com.fenvator.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {
	private static final long serialVersionUID = -7611464330643253350L;

	private UserInfoExtendObj extendObject;

	public UserInfoExtendObj getExtendObject() {
		return extendObject;
	}
}
