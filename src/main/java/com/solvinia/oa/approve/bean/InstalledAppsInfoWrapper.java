/*
 * Envelope for the installed-apps payload: the JSON extendObject key binds to an
 * InstalledAppsInfo, other keys are ignored, and a null extendObject is omitted when written.
 */
package com.solvinia.oa.approve.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 用户已安装应用
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstalledAppsInfoWrapper {
	@JsonProperty("extendObject")
	InstalledAppsInfo		extendObject;

	public InstalledAppsInfo getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(InstalledAppsInfo extendObject) {
		this.extendObject = extendObject;
	}

}
