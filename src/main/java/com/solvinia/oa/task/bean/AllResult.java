/*
 * Jackson 1.x envelope for a server reply that carries only code, message and result strings;
 * unknown fields are ignored on read and null fields are left out on write.
 */
package com.solvinia.oa.task.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AllResult {

	public String code;
	public String message;
	public String result;
	
}
