/*
 * Holds one task's full detail: its own and parent ids and titles, charger, partners, creator,
 * times and progress, plus nested feedback, file and sub-task lists.
 */
package com.solvinia.oa.task.bean;

import java.util.List;

public class DetailExtendObject {
	public String taskId;
	public String pTaskId;
	public String code;
	public String message;
	public String pTitle;
	public String title;
	public String description;
	public String charger;
	/**
	 * Starts as an empty string, so it reads as "" unless a value is assigned.
	 */
	public String chargerName = "";
	public String pager;
	public String createTime;
	public String createUser;
	public String createUserName;
	public List<Feedback> feedbackList;
	public List<Files> fileList;
	public List<SubTask> subTaskList;
	public String deadline;
	/**
	 * Typed as Object, unlike TaskItem.degree, so any JSON value type can bind here.
	 */
	public Object degree;
	public String partners;
	public String partnersName;
	public String progress;
}
