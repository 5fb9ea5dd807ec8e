/*
 * Plays a fade-in on an ImageView the first time each uri finishes loading; later loads of a uri
 * already seen appear without animation.
 */
package com.solvinia.common.util.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the loaded image as it is, fading it in the first time its uri is shown.
 */
public class ImgLoaderNormalDisplayListener extends SimpleImageLoadingListener {

	private static final int FADE_MILLIS = 300;
	/**
	 * A static list of uris that have already faded in, shared by every instance; this class only
	 * adds to it. It is synchronized because it is read and written from all instances.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Null images and non-ImageView targets are skipped and not recorded, so they can still
		// fade in later.
		if (loadedImage != null && view instanceof ImageView && !displayedImages.contains(imageUri)) {
			FadeInBitmapDisplayer.animate(view, FADE_MILLIS);
			displayedImages.add(imageUri);
		}
	}
}
