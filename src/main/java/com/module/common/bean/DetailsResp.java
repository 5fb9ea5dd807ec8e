/*
 * Jackson binds a detail-page response into this class and ignores unknown fields. context holds
 * its list of DetailsItem entries. The two flags are kept as ints, as received.
 */
package com.module.common.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailsResp implements Serializable {

	private String id;
	private int isOrderByIndex;
	private int isSupportExtStyle;
	private String apparentModel;
	private String version;
	private List<DetailsItem> context;

	public String getId() {
		return id;
	}

	public int getIsOrderByIndex() {
		return isOrderByIndex;
	}

	public int getIsSupportExtStyle() {
		return isSupportExtStyle;
	}

	public String getApparentModel() {
		return apparentModel;
	}

	public String getVersion() {
		return version;
	}

	public List<DetailsItem> getContext() {
		return context;
	}
}
