/*
 * Plain holder for one approval from the list reply. Fields are named as the reply's keys, and
 * each has a getter and setter with no logic. Only approval_result has a default; every other
 * field is null or 0 until set.
 */
package com.solvinia.oa.approve.bean;

import java.util.ArrayList;

/**
 * One approval as the list API sends it (an element of rs). UIBeanManager turns it into an
 * ApproveListItemUIBean.
 */
public class ApproveItem implements FieldIngnorableJsonBean {
	private String form_list_id;
	private String title;
	/**
	 * Held as a long, while task_id and form_list_id are held as text.
	 */
	private long process_id;
	private String task_id;
	private String creator_name;
	private String avatar;
	private String dept_name;
	/** creation time, unix seconds as text; also the paging cursor ts */
	private String createtime;
	/**
	 * Kept as the reply's text, not mapped to a code.
	 */
	private String status;
	private String summary;
	private String current_apply_wname;
	/** -1 none, 1 agreed, 2 rejected, 3 agreed and ended, 4 sent back */
	private int approval_result = -1;
	/**
	 * Stays null unless set; it is not an empty list.
	 */
	private ArrayList<Attach> attachs;

	public String getForm_list_id() {
		return form_list_id;
	}

	public void setForm_list_id(String form_list_id) {
		this.form_list_id = form_list_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getProcess_id() {
		return process_id;
	}

	public void setProcess_id(long process_id) {
		this.process_id = process_id;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getCreator_name() {
		return creator_name;
	}

	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		// Stored as text with no parsing, so a bad value is only found by whoever converts it.
		this.createtime = createtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCurrent_apply_wname() {
		return current_apply_wname;
	}

	public void setCurrent_apply_wname(String current_apply_wname) {
		this.current_apply_wname = current_apply_wname;
	}

	public int getApproval_result() {
		return approval_result;
	}

	public void setApproval_result(int approval_result) {
		// No range check is made: any int is stored, including codes outside the listed ones.
		this.approval_result = approval_result;
	}

	public ArrayList<Attach> getAttachs() {
		return attachs;
	}

	public void setAttachs(ArrayList<Attach> attachs) {
		this.attachs = attachs;
	}
}
