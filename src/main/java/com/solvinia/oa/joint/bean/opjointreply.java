/*
 * Plain record of one comment on a joint item: its wid, author name, department, content, creation
 * time and avatar.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

public class opjointreply implements FieldIngnorableJsonBean {

	public String comment_wid;;
	public String comment_worker_name;
	public String comment_worker_deptname;
	public String comment_content;
	public String comment_create_time;
	public String comment_worker_avatar;
	

	
}
