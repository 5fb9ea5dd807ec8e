/*
 * Holds one diary list entry as public fields; DiaryListAdapter reads log_id, log_title,
 * worker_name, created and headpic_url from it for each row.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.io.Serializable;

public class OpDiary implements FieldIngnorableJsonBean,Serializable {
	
	private static final long serialVersionUID = 5916538846365436814L;
	public int log_id;
	public int worker_id=0;
	public String log_title;
	public String log_cot;
	public String created;
	public String log_time;
	public String headpic_url;
	public String worker_name;
	public String dept_id;
}
