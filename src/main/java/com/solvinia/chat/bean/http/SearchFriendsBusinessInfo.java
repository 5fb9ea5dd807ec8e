/*
 * Jackson data bean for one user's business details in a friend search: trade ids, company name,
 * website, address and intro, position and experience, plus the nested account record. Unknown
 * JSON properties are skipped on read, and null fields are left out on write, so a partial object
 * round-trips without errors.
 */
package com.solvinia.chat.bean.http;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 搜索用户商务信息.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchFriendsBusinessInfo {
	private String id;
	/**
	 * Nested account record, mapped by Jackson as its own JSON object.
	 */
	private AccountInfo passport;
	private String tradeId;
	/**
	 * Kept separate from tradeId; the two are read and written independently.
	 */
	private String likeTradeId;
	private String corpName;
	private String positionName;
	private String corpWebsite;
	private String corpAddress;
	private String corpIntro;
	private String experience;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public AccountInfo getPassport() {
		return passport;
	}

	public void setPassport(AccountInfo passport) {
		this.passport = passport;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getLikeTradeId() {
		return likeTradeId;
	}

	public void setLikeTradeId(String likeTradeId) {
		this.likeTradeId = likeTradeId;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getCorpWebsite() {
		return corpWebsite;
	}

	public void setCorpWebsite(String corpWebsite) {
		this.corpWebsite = corpWebsite;
	}

	public String getCorpAddress() {
		return corpAddress;
	}

	public void setCorpAddress(String corpAddress) {
		this.corpAddress = corpAddress;
	}

	public String getCorpIntro() {
		return corpIntro;
	}

	public void setCorpIntro(String corpIntro) {
		this.corpIntro = corpIntro;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

}
