package com.solvinia.common.adapter;

import android.support.v4.app.FragmentManager;

/**
 * One page per title; the galnetro adapter under this package's name.
 */
public abstract class TitleViewPagerAdapter extends com.galnetro.ui.adapter.TitleViewPagerAdapter {

	public TitleViewPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm, titles);
	}
}
