/*
 * Holds one feedback reply: author id and name, creation time in seconds (TaskReplys scales it by
 * 1000), the text and attached files.
 */
package com.solvinia.oa.task.bean;

import java.util.List;

public class Feedback {

	public String id;
	public String createUser;
	public String createUserName;
	public String createTime;
	public String content;
	public List<Files> fileList;
	
}
