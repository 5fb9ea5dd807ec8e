/*
 * Reply to an approval action. Jackson ignores ext when reading or writing, and fields left at
 * their default values are dropped when serialized.
 */
package com.solvinia.oa.costcontrol.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(value={"ext"})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
public class opreturncode {
	public int code;
	public String text;
	public Object ext;
}
