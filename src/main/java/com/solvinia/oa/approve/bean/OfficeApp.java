/*
 * Binds the instanceList key of a JSON object to a list of OfficeAppCat entries and ignores other
 * keys; OfficeAppsObj holds it as extendObject.
 */
package com.solvinia.oa.approve.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficeApp {
	@JsonProperty("instanceList")
	List<OfficeAppCat> instanceList;

	public List<OfficeAppCat> getInstanceList() {
		return instanceList;
	}

	public void setInstanceList(List<OfficeAppCat> instanceList) {
		this.instanceList = instanceList;
	}
}
