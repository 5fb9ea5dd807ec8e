/*
 * Response wrapper holding code, result and message strings, with an ArrayList of opjointreply
 * comment entries in ext.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class opRjointreply implements FieldIngnorableJsonBean{
	
	public String code;
	public String result;
	public String message;
	
	
	public ArrayList<opjointreply> ext;

}
