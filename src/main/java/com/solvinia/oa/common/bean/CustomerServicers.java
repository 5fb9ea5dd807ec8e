package com.solvinia.oa.common.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson binds through the getters and setters, so the JSON names are uid, remark and group.
 * Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CustomerServicers{
	private long Uid;
	private String Remark;
	private String Group;
	public long getUid() {
		return Uid;
	}
	public void setUid(long uid) {
		Uid = uid;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getGroup() {
		return Group;
	}
	public void setGroup(String group) {
		Group = group;
	}

}
