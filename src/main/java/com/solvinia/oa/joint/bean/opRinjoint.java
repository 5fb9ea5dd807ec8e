/*
 * Response wrapper holding code, result and message strings, with an ext list of opinjoint items
 * that starts null.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.List;

@SuppressWarnings("serial")
public class opRinjoint implements FieldIngnorableJsonBean {
	public String code;
	public String result;
	public String message;
	
	
	public List<opinjoint> ext=null;

}
