/*
 * Serializable summary of one sub-task inside a task's detail, with every field a string;
 * TaskSubTask reads deadline as seconds and shows progress as a percent.
 */
package com.solvinia.oa.task.bean;

import java.io.Serializable;

public class SubTask implements Serializable{

	private static final long serialVersionUID = -926472477294463178L;
	
	public String taskId;
	public String title;
	public String charger;
	public String chargerName;
	public String progress;
	public String deadline;
	public String lastFeedback;
	public String createUser;
	public String createUserName;
}
