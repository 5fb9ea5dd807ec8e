/*
 * Shows a list of image URIs as swipeable pages, opening at a chosen index. newInstance keeps the
 * list and the index both in fields and in the argument bundle. onCreateView falls back to the
 * bundle when the fields are empty, as happens after the system recreates the fragment. It then
 * hands the list to a state-saving pager adapter that builds one detail page per URI.
 */
package com.module.basicservice.apply.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BaseFragment {
	private List<String> imageUris;
	private int curIndex;
	private ViewPager viewPager;

	public static ImageGalleryFragment newInstance(List<String> imageUris,
			int curIndex) {
		ImageGalleryFragment frag = new ImageGalleryFragment();
		frag.imageUris = imageUris;
		frag.curIndex = curIndex;
		Bundle args = new Bundle();
		args.putStringArrayList("imageUris", new ArrayList<String>(imageUris));
		args.putInt("curIndex", curIndex);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (imageUris == null && getArguments() != null) {
			imageUris = getArguments().getStringArrayList("imageUris");
			curIndex = getArguments().getInt("curIndex");
		}
		View view = inflater.inflate(R.layout.gallery_image_fragment, null);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(new ImagePagerAdapter(getChildFragmentManager()));
		// An index at or past the end of the list leaves the pager on its first page.
		if (curIndex < imageUris.size()) {
			viewPager.setCurrentItem(curIndex);
		}
		return view;
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a one-based position label; for example, position 2 of 5 images
			// yields "3/5".
			return ImageGalleryDetailFragment.newInstance(
					imageUris.get(position), String.valueOf(position + 1) + "/"
							+ String.valueOf(imageUris.size()));
		}

		@Override
		public int getCount() {
			return imageUris.size();
		}
	}
}
