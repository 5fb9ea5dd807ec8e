/*
 * A gallery page showing one image. newInstance stores the uri in the arguments. onCreateView
 * builds a fit-to-centre ImageView and loads it through the app's shared GImageLoader with its
 * default options.
 */
package com.solvinia.circle.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvinia.common.global.GImageLoader;

/**
 * One page of the circle image gallery: the image at one uri, fitted to the screen; a tap closes
 * the gallery.
 */
public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_URI = "image_uri";

	public static ImageDetailFragment newInstance(String imageUri) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE_URI, imageUri);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the host activity closes the whole gallery, not just this page.
				getActivity().finish();
			}
		});
		// Guards against a fragment created without newInstance, which has no arguments bundle.
		String uri = getArguments() != null ? getArguments().getString(IMAGE_URI) : null;
		GImageLoader.getInstance().getImageLoader().displayImage(uri, imageView, GImageLoader.getInstance().getOptions());
		return imageView;
	}
}
