/*
 * Join response read by JoinCorpHandler. result and toCorporationId arrive as strings and are
 * parsed to long there.
 */
package com.solvinia.oa.corp;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 
 * 加入企业返回 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinCorpRes implements Serializable {
	 public String  result; //是否加入成功
	 public String message; 
	 public String toCorporationId;//公司id
}
