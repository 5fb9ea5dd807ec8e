/*
 * Holds a single diary's fields plus its attachment list; OpRDiaryDetail carries one of these in
 * ext.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.ArrayList;

public class OpDiaryDetail implements FieldIngnorableJsonBean{
	public int log_id;
	public int worker_id;
	public String log_title;
	public String log_cot;
	public String log_edit_time;
	public ArrayList<OpDiaryAttach> attach;	
}
