/*
 * Reply to the task-list request: status code, message and result, one page of TaskItem rows in
 * extendObject, and the paging counters in a Pager.
 */
package com.solvinia.oa.task.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskListWrapper {

	public String code;
	public String message;
	public String result;
	public List<TaskItem> extendObject;
	public Pager pager;
}
