/*
 * Jackson request bean that carries company ids under the JSON key "cids"; unknown keys are
 * skipped when the bean is read.
 */
package com.fenvator.oauth.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCorpReq {

	@JsonProperty("cids")
	private List<Long> corpIdList;

	/**
	 * @return the corpIdList
	 */
	public List<Long> getCorpIdList() {
		return corpIdList;
	}

	/**
	 * @param corpIdList
	 *            the corpIdList to set
	 */
	public void setCorpIdList(List<Long> corpIdList) {
		this.corpIdList = corpIdList;
	}

}
