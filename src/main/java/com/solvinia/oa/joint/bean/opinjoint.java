/*
 * Serializable record of one received joint item; JointInListAdapter shows its title, worker name,
 * avatar and task_create_time, and matches items by cot_id.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.io.Serializable;

/********************
 * 收到的协同JSON
 * 
 *
 */
public class opinjoint implements FieldIngnorableJsonBean, Serializable {
	
	private static final long serialVersionUID = 522700667801864055L;
	
	public int cot_id;
	public String cot_wid;
	public String cot_title;
	public String task_create_time; //协同创建时间
	/**
	 * Starts at -1 when the value is absent; the list adapter shows the reply flag only for
	 * exactly 1.
	 */
	public int cot_need_reply=-1;  //是否需要回复，0表示不用回复，1表示需要回复
	public String cot_worker_name;	 //协同发布人姓名 
	public int task_id;
	public String cot_worker_avatar; 
}
