package com.solvinia.circle.bean.ui;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Preview of a shared link, as the link parser answers it: its title and image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkInfor {
	private String title;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
