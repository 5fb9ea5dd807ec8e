/*
 * A fragment page that shows one picture. newInstance puts the address into the arguments bundle,
 * and onCreateView reads it back there. The view is a plain full-size ImageView scaled to fit, and
 * Universal Image Loader loads the picture into it.
 */
package com.solvinia.chat.util.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One page of the picture preview: the picture at the given uri ("file://..." or a web address),
 * fitted to the screen.
 */
public class ImageDetailFragment extends Fragment {
	private static final String KEY_URI = "uri";

	public static ImageDetailFragment newInstance(String uri) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URI, uri);
		// Arguments survive the fragment being recreated by the system, which a constructor
		// parameter would not.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader loader = ImageLoader.getInstance();
		// The shared loader is set up on first use with the default configuration, since
		// displayImage needs an initialised instance.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		}
		// Shows a download placeholder while loading and a failure image on error, keeps decoded
		// bitmaps in memory and honours EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_download)
				.showImageOnFail(R.drawable.ic_image_download_fail).cacheInMemory(true).considerExifParams(true).build();
		loader.displayImage(getArguments().getString(KEY_URI), imageView, options);
		return imageView;
	}
}
