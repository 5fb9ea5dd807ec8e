/*
 * Hosts three swipeable pages in a ViewPager, each a CockpitFragment loading a web address read
 * from a string resource, with a tab strip bound to the pager and a back button that finishes the
 * activity.
 */
package com.solvinia.boji.park.office.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnetro.ui.PagerSlidingTabStrip;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.android.utils.ApplicationUtil;

public class CockpitActivity extends BaseActivity {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private MyViewPagerAdapter adapter;
	/**
	 * Order must match the positions in getItem (0 income, 1 invest, 2 parks); getPageTitle
	 * indexes this array directly, so getCount must not exceed its length.
	 */
	private String[] titles = {"收入", "招商", "园区"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_office_cockpit);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
		// FragmentPagerAdapter keeps created pages in the fragment manager and only calls getItem
		// when no fragment exists yet for a position.
		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// The tab strip reads page count and titles from the pager's adapter, so it must be bound
		// after setAdapter.
		tabs.setViewPager(viewPager);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class MyViewPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return CockpitFragment.newInstance(ApplicationUtil.getApplicationContext().getResources().getString(R.string.cockpit_income));
			} else if (position == 1) {
				return CockpitFragment.newInstance(ApplicationUtil.getApplicationContext().getResources().getString(R.string.cockpit_invest));
			} else if (position == 2) {
				return CockpitFragment.newInstance(ApplicationUtil.getApplicationContext().getResources().getString(R.string.cockpit_parks));
			} else {
				// Not reached while getCount returns 3; an empty Fragment keeps the method total
				// for other positions.
				return new Fragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getPageIconResId(int position) {
			return 0;
		}
	}
}
