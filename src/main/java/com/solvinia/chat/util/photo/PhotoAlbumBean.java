package com.solvinia.chat.util.photo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. When a bean is serialized, its imageList and every PhotoSelectBean in it must also
 * be serializable, or serialization fails.
 */
public class PhotoAlbumBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String albumName;
	private List<PhotoSelectBean> imageList;
	private boolean isSelected;
	/**
	 * Public and defaults to 0. Nothing here derives it from imageList, so callers must keep the
	 * two in step.
	 */
	public int imageNum = 0;

	/**
	 * @return the albumName
	 */
	public String getAlbumName() {
		return albumName;
	}

	/**
	 * @param albumName
	 *            the albumName to set
	 */
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * @return the imageList
	 */
	public List<PhotoSelectBean> getImageList() {
		return imageList;
	}

	/**
	 * @param imageList
	 *            the imageList to set
	 */
	public void setImageList(List<PhotoSelectBean> imageList) {
		this.imageList = imageList;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
