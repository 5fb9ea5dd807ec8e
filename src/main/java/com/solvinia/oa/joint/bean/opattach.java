/*
 * Serializable record of one attachment, listed under opjointdetails.cot_attaches, with its
 * attach_url and attach_name strings.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.io.Serializable;

public class opattach implements FieldIngnorableJsonBean, Serializable{

	private static final long serialVersionUID = 2742629630161077039L;

	public String attach_url;
	public String attach_name;
}
