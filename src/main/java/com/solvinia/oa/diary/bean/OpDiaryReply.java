/*
 * Holds one reply tied to a diary by log_id; DiaryReplyListAdapter shows its worker_name,
 * review_cot and headpic_url.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

public class OpDiaryReply implements FieldIngnorableJsonBean{
	public int review_id;
	public int log_id;
	public int worker_id;
	public String worker_name;
	public String dept_id;
	public String review_cot;
	public String review_time;
	public String headpic_url;
}
