/*
 * Lets a subclass build pager fragments through getFragmentItem and remembers each one by
 * position. getItemInPosition can then return the fragment that getItem last created at that
 * position.
 */
package com.solvinia.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.WeakHashMap;

public abstract class SolviniaFragmentPagerAdapter extends FragmentPagerAdapter {

	private WeakHashMap<Integer, Fragment> fragmentsHashMap = new WeakHashMap<Integer, Fragment>();

	public SolviniaFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = getFragmentItem(position);
		fragmentsHashMap.put(position, fragment);
		return fragment;
	}

	public Fragment getItemInPosition(int position) {
		// Returns null for a position whose fragment was never created through getItem.
		return fragmentsHashMap.get(position);
	}
	
	public abstract Fragment getFragmentItem(int position);

}
