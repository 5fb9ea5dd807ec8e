/*
 * One pending invitation. wid is parsed to long when joining, and msg is shown as the row's name.
 */
package com.solvinia.oa.corp;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 
 * 待加入企业 
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaitCorp implements Serializable {
	 public String wid;
	 public String   msg; 
}
