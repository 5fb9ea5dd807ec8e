/*
 * Holds a push notification payload that Jackson binds from JSON.
 * @JsonIgnoreProperties(ignoreUnknown=true) makes extra JSON keys get skipped instead of failing
 * the mapping. type and contact are public fields, and the rest are read only through getters.
 */
package com.solvinia.chat.bean;

import com.solvinia.android.bean.auth.ServerBean;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PushMessage extends ServerBean{
	public int type;
	private int app_id;
	private long park_id;//项目编号
	private long proj_type;
	private long cid ;
	private String park_name;//项目名称
	private String order_id;//订单ID
	public HashMap<String ,Integer> contact;
	
	public int getApp_id() {
		return app_id;
	}
	public long getPark_id() {
		return park_id;
	}
	public long getProj_type() {
		return proj_type;
	}
	public long getCid() {
		return cid;
	}
	public String getPark_name() {
		return park_name;
	}
	public String getOrder_id() {
		return order_id;
	}
}
