/*
 * Holds one approval row for display, with plain getters and setters, and is Serializable so it
 * can travel as an Intent extra. equals and hashCode look only at id, so rows with the same id
 * match in lists and sets even when their other fields differ.
 */
package com.solvinia.oa.approve.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the approval lists, passed to the detail screen as an Intent extra. Two rows are
 * equal when their ids are.
 */
public class ApproveListItemUIBean implements Serializable {
	/**
	 * This is the identity used by equals and hashCode. Changing it while the bean is in a HashSet
	 * or is a HashMap key makes it unfindable there.
	 */
	private String id;
	private String name;
	private long processId;
	private String taskId;
	/**
	 * Serializing the bean also writes these Attach objects, so they must be Serializable too.
	 */
	private ArrayList<Attach> attachs;
	private String author;
	private String date;
	private String create_time;
	private String status;
	private String summary;
	private String iconPath;
	private String deptsNName;
	private String current_apply_wname;
	/**
	 * -1 until set, the same default as in ApproveItem.
	 */
	private int approval_result = -1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getProcessId() {
		return processId;
	}

	public void setProcessId(long processId) {
		this.processId = processId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public ArrayList<Attach> getAttachs() {
		return attachs;
	}

	public void setAttachs(ArrayList<Attach> attachs) {
		this.attachs = attachs;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDeptsNName() {
		return deptsNName;
	}

	public void setDeptsNName(String deptsNName) {
		this.deptsNName = deptsNName;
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
		this.approval_result = approval_result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A bean with a null id equals only itself, even when the other id is also null.
		if (!(o instanceof ApproveListItemUIBean) || id == null) {
			return false;
		}
		// Other fields are ignored, e.g. two rows with id "7" and different names are equal.
		return id.equals(((ApproveListItemUIBean) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals because such beans equal only
		// themselves.
		return id == null ? 0 : id.hashCode();
	}
}
