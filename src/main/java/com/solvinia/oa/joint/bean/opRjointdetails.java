/*
 * Serializable response wrapper holding code, result and message strings, plus one opjointdetails
 * record in ext.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.io.Serializable;

public class opRjointdetails implements  FieldIngnorableJsonBean, Serializable{

	private static final long serialVersionUID = -3809586826868544887L;
	
	public String code;
	public String result;
	public String message;
	public opjointdetails ext;



	
}
