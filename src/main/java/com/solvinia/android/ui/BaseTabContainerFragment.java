/*
 * Inflates a layout holding a pager and a tab indicator, then fills the pager with one child
 * fragment per entry of getTitle, each created by getFragmentItem when the pager asks for it. Tab
 * labels come from the same title resource ids, read through the application context, so getTitle
 * and getFragmentItem must agree on order and count.
 */
package com.solvinia.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.solvinia.android.library.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.view.SolviniaViewPager;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Tabs over a view pager: one page fragment per title.
 */
public abstract class BaseTabContainerFragment extends BaseFragment {

	@Override
	protected int getInflateLayout() {
		return R.layout.layout_frag_indicator_view_pager;
	}

	@Override
	protected void setUpView(View contentView) {
		SolviniaViewPager viewPager = (SolviniaViewPager) contentView.findViewById(R.id.id_viewpager);
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than to the activity's.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return getFragmentItem(position);
			}

			@Override
			public int getCount() {
				// The page count follows the title array: three titles give pages 0 to 2.
				return getTitle().length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return ApplicationUtil.getApplicationContext().getString(getTitle()[position]);
			}
		});
		TabPageIndicator indicator = (TabPageIndicator) contentView.findViewById(R.id.id_viewpager_indicator);
		// The indicator is bound after the adapter is set because it reads the page count and
		// titles from the pager's adapter.
		indicator.setViewPager(viewPager);
	}

	/** String resources of the tab titles, in page order. */
	protected abstract int[] getTitle();

	protected abstract Fragment getFragmentItem(int position);
}
