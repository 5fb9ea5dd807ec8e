package com.solvinia.chat.util.photo;

import java.io.Serializable;

/**
 * One picture of the album grid: its "file://" uri and whether the user ticked it.
 */
public class PhotoSelectBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uri;
	private boolean selected;

	public PhotoSelectBean(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// Used by the park-service photo pickers (com.module.basicservice): an empty bean filled by
	// setUri, and the id and thumbnail that the upload returns.
	private String thumbnailPath;
	private long imageId;

	public PhotoSelectBean() {
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}
}
