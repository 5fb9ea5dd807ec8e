/*
 * Joins the zoomable image view to the url loader helper. Each constructor creates a helper bound
 * to this view with the subclass's placeholder and broken images and no circle cropping. setUrl
 * and onDestroy pass straight through to the helper.
 */
package com.solvinia.android.view.download;

import android.content.Context;
import android.util.AttributeSet;

import com.solvinia.android.view.gesture.GestureImageView;

/**
 * Zoomable ImageView that loads its picture from a url; subclasses give the placeholder images.
 */
public abstract class BaseLoadableGestureImageView extends GestureImageView implements ILoadImage {

	protected ImageLoaderWithLoadingHelper<GestureImageView> loaderHelper;

	public BaseLoadableGestureImageView(Context context) {
		super(context);
		init();
	}

	public BaseLoadableGestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		loaderHelper = new ImageLoaderWithLoadingHelper<GestureImageView>();
		// getDefaultImage and getBrokenImage run from the constructor, before subclass fields are
		// set, so their results must not depend on those fields.
		loaderHelper.init(this, getDefaultImage(), getBrokenImage(), false);
	}

	protected abstract int getDefaultImage();

	protected abstract int getBrokenImage();

	@Override
	public void setUrl(String url) {
		loaderHelper.setUrl(url);
	}

	public void onDestroy() {
		// Any running fling is stopped first, so no animation frame moves the picture after
		// teardown.
		stopAnimation();
		loaderHelper.onDestroy();
	}
}
