/*
 * Serializable detail record of one joint item: its content, the worker's department and avatar,
 * and an opattach attachment list.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.io.Serializable;
import java.util.List;

public class opjointdetails implements FieldIngnorableJsonBean, Serializable{

	private static final long serialVersionUID = -692474860665255101L;
	
	public String cot_content;
	public String cot_worker_deptname;
	public String cot_worker_avatar;
	
	public List<opattach> cot_attaches;

	
}
