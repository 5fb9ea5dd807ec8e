package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dornelio.ibs.R;
import com.solvinia.android.view.download.BaseLoadableImageView;

/**
 * Loadable picture of a chat message (or a dialog): a download placeholder while loading and a
 * failure image when loading fails.
 */
public class LoadableImageView extends BaseLoadableImageView {

	public LoadableImageView(Context context) {
		super(context);
	}

	public LoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getDefaultImage() {
		return R.drawable.ic_image_download;
	}

	@Override
	protected int getBrokenImage() {
		return R.drawable.ic_image_download_fail;
	}

	@Override
	protected boolean isNeedCircleImage() {
		return false;
	}
}
