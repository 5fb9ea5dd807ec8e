/*
 * Once loading completes, replaces the loader's bitmap in an ImageView with ImageUtil's centred
 * circular crop. A null image or a target that is not an ImageView is left as the loader showed
 * it.
 */
package com.solvinia.common.util.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solvinia.common.util.ImageUtil;

/**
 * Shows the loaded image cut to a circle (avatars).
 */
public class ImageLoaderDisplayAsCircleListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			((ImageView) view).setImageBitmap(ImageUtil.cutCirleOfBitmap(loadedImage));
		}
	}
}
