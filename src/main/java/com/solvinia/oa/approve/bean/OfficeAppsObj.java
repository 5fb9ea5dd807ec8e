/*
 * Envelope for office apps: the JSON extendObject key binds to an OfficeApp holding the
 * OfficeAppCat list, other keys are ignored, and a null extendObject is not written.
 */
package com.solvinia.oa.approve.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficeAppsObj {
	@JsonProperty("extendObject")
	OfficeApp		extendObject;

	public OfficeApp getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(OfficeApp extendObject) {
		this.extendObject = extendObject;
	}

}
