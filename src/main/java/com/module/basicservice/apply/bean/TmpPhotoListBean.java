/*
 * Serializable holder for a list of PostWavePhotoBean objects, so a photo list can be passed
 * around as one serializable value.
 */
package com.module.basicservice.apply.bean;

import com.solvinia.circle.bean.ui.PostWavePhotoBean;

import java.io.Serializable;
import java.util.List;

public class TmpPhotoListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	List<PostWavePhotoBean> photoBeans;

	public List<PostWavePhotoBean> getPhotoBeans() {
		return photoBeans;
	}

	public void setPhotoBeans(List<PostWavePhotoBean> photoBeans) {
		this.photoBeans = photoBeans;
	}
	
}
