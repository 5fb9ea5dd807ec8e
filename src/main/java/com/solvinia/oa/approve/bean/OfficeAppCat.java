package com.solvinia.oa.approve.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One category of the office app list: key "office" or "IBS", its name and its apps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficeAppCat {
	private String key;
	private String name;
	private List<OfficeAppInfo> instanceList;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OfficeAppInfo> getInstanceList() {
		return instanceList;
	}

	public void setInstanceList(List<OfficeAppInfo> instanceList) {
		this.instanceList = instanceList;
	}
}
