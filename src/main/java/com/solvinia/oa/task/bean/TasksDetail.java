/*
 * Reply to the single-task request, wrapping one DetailExtendObject with the status strings.
 * Unlike TaskListWrapper, pager here is a plain string; nulls are left out on write.
 */
package com.solvinia.oa.task.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TasksDetail {
	
	public String code;
	public String message;
	public String result;
	public DetailExtendObject extendObject;
	public String pager;
}
