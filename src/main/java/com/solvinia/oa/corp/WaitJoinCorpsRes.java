/*
 * Pending-list response. extendObject holds the invitations and may be null, which
 * JoinCorpFragment treats the same as an empty list.
 */
package com.solvinia.oa.corp;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 
* 
* 待加入企业返回
* 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaitJoinCorpsRes implements Serializable {
	private List<WaitCorp> extendObject;

	public List<WaitCorp> getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(List<WaitCorp> extendObject) {
		this.extendObject = extendObject;
	}

}
