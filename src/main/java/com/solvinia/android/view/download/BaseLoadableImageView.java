package com.solvinia.android.view.download;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that loads its picture from a url; subclasses give the placeholder images.
 */
public abstract class BaseLoadableImageView extends ImageView implements ILoadImage {

	protected ImageLoaderWithLoadingHelper<ImageView> loaderHelper;
	private boolean showLoading;

	public BaseLoadableImageView(Context context) {
		super(context);
		init();
	}

	public BaseLoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		loaderHelper = new ImageLoaderWithLoadingHelper<ImageView>();
		loaderHelper.init(this, getDefaultImage(), getBrokenImage(), isNeedCircleImage());
	}

	protected abstract int getDefaultImage();

	protected abstract int getBrokenImage();

	/** Whether the picture is cut to a circle; no by default. */
	protected boolean isNeedCircleImage() {
		return false;
	}

	@Override
	public void setUrl(String url) {
		setUrl(url, false);
	}

	/** With showLoading, a spinner is drawn over the picture while it loads. */
	public void setUrl(String url, boolean showLoading) {
		this.showLoading = showLoading;
		loaderHelper.setUrl(url);
	}

	public String getUrl() {
		return loaderHelper.getUrl();
	}

	public void setOnDisplayImageListener(ImageLoaderHelper.OnDisplayImageListener listener) {
		loaderHelper.setOnDisplayImageListener(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showLoading) {
			loaderHelper.onImageViewDraw(canvas);
		}
	}

	public void onDestroy() {
		loaderHelper.onDestroy();
	}
}
