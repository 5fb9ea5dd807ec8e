/*
 * User-info reply parsed in ActMerchantsLogin.getUserInfo, holding a uid and two company id lists,
 * "cids" and "ibsCids"; only uid and ibsCids are stored there.
 */
package com.fenvator.oauth.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthUserInfoRes {

	@JsonProperty("cids")
	private List<Long> cidsList;
	@JsonProperty("uid")
	private Long uid;
	

	public List<Long> getCidsList() {
		return cidsList;
	}

	public void setCidsList(List<Long> cidsList) {
		this.cidsList = cidsList;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	/**
	 * This field has no setter; the field annotation lets Jackson fill it directly.
	 */
	@JsonProperty("ibsCids")
	private List<Long> ibsCids;

	/**
	 * @return the ibsCids
	 */
	public List<Long> getIbsCids() {
		return ibsCids;
	}

}
