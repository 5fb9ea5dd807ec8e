/*
 * Shows images through the shared Universal-Image-Loader instance that GImageLoader holds. The two
 * plain overloads use GImageLoader's normal options. The placeholder and circle variants build
 * their own options from placeholderOptions, so the caller's drawable covers loading, an empty uri
 * and failure.
 */
package com.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvinia.common.global.GImageLoader;

/**
 * Universal-Image-Loader calls for the module screens; the loader set-up is GImageLoader's.
 */
public class UniImageLoader {

	/**
	 * Builds a new options object on each call. It caches in memory and on disc, honours EXIF
	 * orientation, and uses resId for all three placeholder states.
	 */
	private static DisplayImageOptions placeholderOptions(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
	}

	public static void displayImage(String uri, ImageView imageView) {
		GImageLoader g = GImageLoader.getInstance();
		g.getImageLoader().displayImage(uri, imageView, g.getNormalOptions());
	}

	public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		GImageLoader g = GImageLoader.getInstance();
		g.getImageLoader().displayImage(uri, imageView, g.getNormalOptions(), listener);
	}

	/** resId is shown while loading, for an empty uri and on failure */
	public static void displayImage(String uri, int resId, ImageView imageView) {
		GImageLoader.getInstance().getImageLoader().displayImage(uri, imageView, placeholderOptions(resId));
	}

	/** the image cut to a circle; resId is the placeholder */
	public static void displayImageAsCircle(String uri, int resId, ImageView imageView) {
		// cloneFrom copies the placeholder and cache settings and only the displayer is replaced,
		// so the circle image keeps the same placeholders as the square one.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(placeholderOptions(resId))
				.displayer(new CircleBitmapDisplayer())
				.build();
		GImageLoader.getInstance().getImageLoader().displayImage(uri, imageView, options);
	}
}
