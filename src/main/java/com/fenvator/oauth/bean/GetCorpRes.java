/*
 * Jackson response bean that holds company records from the JSON array "infos"; other keys are
 * ignored, and a missing array leaves the list null.
 */
package com.fenvator.oauth.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCorpRes {

	@JsonProperty("infos")
	private List<Corp> corpInfoList;

	/**
	 * @return the corpInfoList
	 */
	public List<Corp> getCorpInfoList() {
		return corpInfoList;
	}

	/**
	 * @param corpInfoList the corpInfoList to set
	 */
	public void setCorpInfoList(List<Corp> corpInfoList) {
		this.corpInfoList = corpInfoList;
	}

}
