/*
 * Wraps a msgList of AnnMsgList entries for Jackson: unknown JSON keys are skipped when reading,
 * and a null msgList is left out when writing.
 */
package com.solvinia.oa.annoucement.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AnnExtendObj {
	private ArrayList<AnnMsgList> msgList;

	public ArrayList<AnnMsgList> getMsgList() {
		return msgList;
	}

	public void setMsgList(ArrayList<AnnMsgList> msgList) {
		this.msgList = msgList;
	}
	
}
