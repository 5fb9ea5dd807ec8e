/*
 * Carries a user's profile from JSON: a nickname, face logo values, and creation and update dates
 * as longs. Unknown keys are ignored. The fixed serialVersionUID keeps Java serialization
 * compatible while the field set stays the same.
 */
package com.solvinia.oa.merchants.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UserInfoExtendObj implements Serializable{

	private static final long serialVersionUID = -5729450420372141446L;
	private String nickName;
	private String faceLogo;
	private String faceLogoFinalName;
	private long createDate;
	private long updateDate;
	
	public long getCreateDate() {
		return createDate;
	}
	public String getFaceLogo() {
		return faceLogo;
	}
	public String getNickName() {
		return nickName;
	}
	public long getUpdateDate() {
		return updateDate;
	}
	public String getFaceLogoFinalName() {
		return faceLogoFinalName;
	}
	
	
}
