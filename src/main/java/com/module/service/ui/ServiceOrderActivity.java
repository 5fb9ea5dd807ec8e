/*
 * Shows the service orders in five tabs of a ViewPager, each holding a ServiceOrderListFragment:
 * one with no status argument and four with statuses "0" to "3". The starting tab comes from the
 * "index" extra. The static needsRefresh flag lets other screens ask for a reload without holding
 * an instance; onResume clears it and refreshes each fragment that is attached. InnerPagerAdapter
 * points the five fields at the fragments the pager actually holds, so refreshFragment reaches the
 * fragments on screen.
 */
package com.module.service.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnetro.ui.PagerSlidingTabStrip;
import com.galnetro.ui.adapter.TitleViewPagerAdapter;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

public class ServiceOrderActivity extends BaseActivity {
	
	private static String[] TAB_TITLES = new String[] { "全部", "待付款", "待接单",
	"已接单", "已完成" };
	
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private ServiceOrderListFragment allFragment;
	private ServiceOrderListFragment waitFragment;
	private ServiceOrderListFragment deliveryFragment;
	private ServiceOrderListFragment deliveriedFragment;
	private ServiceOrderListFragment finishFragment;
	
	private int initIndex = 0;
	/**
	 * Static, so it is shared across instances and can be set before this activity exists; it is
	 * cleared before refreshing so that one request gives one refresh.
	 */
	private static boolean needsRefresh = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedsRefresh()) {
			setNeedsRefresh(false);
			refreshFragment();
		}
	}

	public static boolean isNeedsRefresh() {
		return needsRefresh;
	}

	public static void setNeedsRefresh(boolean needsRefresh) {
		ServiceOrderActivity.needsRefresh = needsRefresh;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.service_act_orders);
		
		// Defaults to 0, the unfiltered tab, when the extra is missing.
		initIndex = getIntent().getIntExtra("index", 0);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		viewPager.setAdapter(new InnerPagerAdapter(getSupportFragmentManager(), TAB_TITLES));
		
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceOrderActivity.this.finish();
			}
		});
		
		// A null status means no filter; statuses "0" to "3" go to tabs 1 to 4 in the order
		// getFragment uses.
		allFragment = ServiceOrderListFragment.newInstance(null);
		waitFragment = ServiceOrderListFragment.newInstance("0");
		deliveryFragment = ServiceOrderListFragment.newInstance("1");
		deliveriedFragment = ServiceOrderListFragment.newInstance("2");
		finishFragment = ServiceOrderListFragment.newInstance("3");
		
		viewPager.setCurrentItem(initIndex);
	}
	
	 public void refreshFragment() {
		// Each fragment is refreshed only if it is attached, so pages the pager has not added are
		// skipped.
		if ( allFragment != null && allFragment.isAdded() ) {
			allFragment.refresh();
		}
		if ( waitFragment != null && waitFragment.isAdded() ) {
			waitFragment.refresh();
		}
		if ( deliveryFragment != null && deliveryFragment.isAdded() ) {
			deliveryFragment.refresh();
		}
		if ( deliveriedFragment != null && deliveriedFragment.isAdded() ) {
			deliveriedFragment.refresh();
		}
		if ( finishFragment != null && finishFragment.isAdded() ) {
			finishFragment.refresh();
		}
    }

	private class InnerPagerAdapter extends TitleViewPagerAdapter implements
	PagerSlidingTabStrip.IconTabProvider {

		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getFragment(int position) {
			Fragment fragment = null;

			switch (position) {

			case 0:
				fragment = allFragment;
				break;
			case 1:
				fragment = waitFragment;
				break;
			case 2:
				fragment = deliveryFragment;
				break;
			case 3:
				fragment = deliveriedFragment;
				break;
				
			case 4:
				fragment = finishFragment;
				break;
			
			default:
				// Any position other than 0 to 4 gets a new unfiltered fragment that no field
				// refers to.
				fragment = ServiceOrderListFragment.newInstance(null);
				break;
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment other than the one getFragment built, such as one the
			// FragmentManager kept, so the matching field is pointed at the returned instance.
			Object item = super.instantiateItem(container, position);
			if (item instanceof ServiceOrderListFragment) {
				ServiceOrderListFragment f = (ServiceOrderListFragment) item;
				switch (position) {
				case 0:
					allFragment = f;
					break;
				case 1:
					waitFragment = f;
					break;
				case 2:
					deliveryFragment = f;
					break;
				case 3:
					deliveriedFragment = f;
					break;
				case 4:
					finishFragment = f;
					break;
				default:
					break;
				}
			}
			return item;
		}

		@Override
		public int getPageIconResId(int position) {
			// Returns 0 for each position, so no icon resource is supplied for any tab.
			return 0;
		}
	}
}
