package com.solvinia.oa.common.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the invite-code check: result "1" when answered, code "1" when invitations exist,
 * extendObject the inviting companies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckHasInviteCodeRes {
	private String result;
	private String code;
	private List<InviteCodeBean> extendObject;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<InviteCodeBean> getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(List<InviteCodeBean> extendObject) {
		this.extendObject = extendObject;
	}
}
