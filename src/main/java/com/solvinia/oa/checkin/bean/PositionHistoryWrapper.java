/*
 * Jackson-mapped reply carrying a code, a text and ext, the list of position records. Unknown JSON
 * fields are skipped, and ext stays null when the reply has no such key.
 */
package com.solvinia.oa.checkin.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of api/reports/: one page of position records in ext.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PositionHistoryWrapper {

	private String code;
	private String text;
	private List<PositionHistoryListItem> ext;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<PositionHistoryListItem> getExt() {
		return ext;
	}

	public void setExt(List<PositionHistoryListItem> ext) {
		this.ext = ext;
	}
}
