/*
 * Jackson-mapped, serializable profile details: avatar path and file name, nickname, and creation
 * and update values held as longs. Only getters are exposed, and unknown JSON keys are ignored.
 */
package com.fenvator.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoExtendObj implements Serializable {
	private static final long serialVersionUID = -5729450420372141446L;

	/** 用户头像图片路径 **/
	private String faceLogo;

	/** 头像图片命名 **/
	private String faceLogoFinalName;

	/** 昵称 **/
	private String nickName;

	/**
	 * Both stay 0 when the JSON omits them.
	 */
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
