/*
 * Serializable row of the task list, bound from JSON with unknown fields ignored. NON_DEFAULT
 * inclusion makes Jackson write only the fields whose values differ from those of a newly
 * constructed TaskItem, so a chargerName still at its initial "" is left out, and so is any field
 * still null.
 */
package com.solvinia.oa.task.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class TaskItem implements Serializable {

	private static final long serialVersionUID = -4541881538659274138L;
	/**任务标签*/
	public String taskId;
	/**任务标题*/
	public String title;
	/**负责人*/
	public String charger;
	/**负责人名字*/
	public String chargerName = "";
	/**进度*/
	public String progress;
	/**更新时间*/
	public String updateTime;
	/**最后动态*/
	public String lastFeedback;
	/**创建人*/
	public String createUser;
	/**重要程度*/
	public String degree;
	public String deadline;
}
