/*
 * Holds one attachment's fields; OpDiaryDetail keeps a list of these in attach.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

public class OpDiaryAttach implements FieldIngnorableJsonBean{
	public int attach_id;
	public int log_id;
	public String attach_name;
	public String attach_ext;
	public String attach_uri;
}
