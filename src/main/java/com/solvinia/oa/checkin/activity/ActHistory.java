/*
 * Shows a "records" screen with two swipeable tabs: a ViewPager whose adapter builds one fragment
 * per page index, and a TabPageIndicator bound to it. The tab titles passed to the adapter must
 * stay in the same order as the cases in getFragment.
 */
package com.solvinia.oa.checkin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.adapter.TitleViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 历史记录：包括打卡记录、位置记录
 * 
 * 
 */
public class ActHistory extends ActSolviniaFragmentBase {

	/**
	 * Index 0 pairs with FragPunchHistory and index 1 with FragPositionHistory, so reordering
	 * these titles means reordering the switch too.
	 */
	private static String[] SWIPING_FRAG_TAGS = { "打卡记录", "签到记录" };

	private ViewPager viewPager;
	private TabPageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated indicator picks up the styled
		// tab attributes.
		setTheme(R.style.StyledIndicators);
		setContentView(R.layout.oa_act_punch_history);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("记录");

		viewPager.setAdapter(new InnerPagerAdapter(getSupportFragmentManager(), SWIPING_FRAG_TAGS));
		// Binding happens only after the adapter is set, since the indicator builds its tabs from
		// the pager's adapter.
		indicator.setViewPager(viewPager);
	}

	private class InnerPagerAdapter extends TitleViewPagerAdapter {

		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getFragment(int position) {
			// Any position other than 0 or 1 falls through to default and returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new FragPunchHistory();
				break;

			case 1:
				fragment = new FragPositionHistory();
				break;

			default:
				break;
			}
			return fragment;
		}

	}

}
