/*
 * Serializable record of one sent joint item, shown by JointOutListAdapter by title, worker name,
 * avatar and cot_create_time. Unlike opinjoint, it has no task_id or cot_need_reply.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.io.Serializable;

/**************************
 * 发出的协同JSON
 * 
 *
 */
public class opoutjoint implements FieldIngnorableJsonBean, Serializable {

	private static final long serialVersionUID = 6808552385910142144L;

	public int cot_id;
	public String cot_wid;
	public String cot_title;
	public String cot_worker_name;
	
	public String cot_create_time;
	public String cot_worker_avatar;

}
