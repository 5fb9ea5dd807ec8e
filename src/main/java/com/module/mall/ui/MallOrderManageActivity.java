/*
 * Shows a shop's orders in five swipeable tabs, each a MallOrderListFragment bound to one
 * StoreBody.OrderState, with the tab strip driven by the same ViewPager. The adapter's getFragment
 * hands out the five fragment fields, and instantiateItem writes back into those fields the
 * instances the pager actually attaches. A static needsRefresh flag, which any code can read or
 * set, is checked on every resume. When the flag is set, onResume clears it first and then
 * refreshFragment reloads each attached list.
 */
package com.module.mall.ui;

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
import com.pb.oshop.StoreBody;

public class MallOrderManageActivity extends BaseActivity {
	/**
	 * The order must match the position switches in InnerPagerAdapter: index 0 is the all-orders
	 * tab, followed by the four states in the order the fragments are created in onCreate.
	 */
	private static String[] TAB_TITLES = new String[] { "全部","待付款", "待发货", "已发货","已完成"};

	/**
	 * Static, so it outlives any one instance and can be set while this screen is not in front;
	 * the next onResume consumes it and resets it to false before refreshing.
	 */
	private static boolean needsRefresh= false;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private MallOrderListFragment allFragment;
	private MallOrderListFragment waitFragment;
	private MallOrderListFragment deliveryFragment;
	private MallOrderListFragment deliveriedFragment;
	private MallOrderListFragment finishFragment;
	private int initIndex=0;

	@Override
    public void onResume() {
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
		MallOrderManageActivity.needsRefresh = needsRefresh;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_orders);

		// The starting tab comes from the "index" extra and is 0 when the extra is absent; for
		// example, index 2 selects the third tab. It is applied again once the fragments exist.
		initIndex=getIntent().getIntExtra("index", 0);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new InnerPagerAdapter(getSupportFragmentManager(),TAB_TITLES));
		tabs.setViewPager(viewPager);

		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));	
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// One fragment per tab, in the same order as TAB_TITLES positions 0 to 4.
		allFragment=MallOrderListFragment.newInstance(StoreBody.OrderState.ALL);
		waitFragment=MallOrderListFragment.newInstance(StoreBody.OrderState.WAIT);
		deliveryFragment=MallOrderListFragment.newInstance(StoreBody.OrderState.DELIVERY);
		deliveriedFragment=MallOrderListFragment.newInstance(StoreBody.OrderState.DELIVERED);
		finishFragment=MallOrderListFragment.newInstance(StoreBody.OrderState.FINISH);
		viewPager.setCurrentItem(initIndex);	
	}


    /**
     * Only fragments that are non-null and currently added get refresh(); any other is skipped
     * without error.
     */
    public void refreshFragment() {
		if (allFragment != null&& allFragment.isAdded()) {
			allFragment.refresh();
		}
		if (waitFragment != null&& waitFragment.isAdded()) {
			waitFragment.refresh();
		}
		if (deliveryFragment != null&& deliveryFragment.isAdded()) {
			deliveryFragment.refresh();
		}
		if (deliveriedFragment != null&& deliveriedFragment.isAdded()) {
			deliveriedFragment.refresh();
		}
		if (finishFragment != null&& finishFragment.isAdded()) {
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
			Fragment f = null;
			switch (position) {
			case 0:
				f = allFragment;
				break;
			case 1:
				f = waitFragment;
				break;
			case 2:
				f = deliveryFragment;
				break;
			case 3:
				f = deliveriedFragment;
				break;
			case 4:
				f = finishFragment;
				break;
			default:
				f = allFragment;
				break;
			}
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Whatever instance the superclass returns is stored in the matching field. This lets
			// refreshFragment reach the fragment really held by the pager even when it is not the
			// one created in onCreate.
			Object item = super.instantiateItem(container, position);
			if (item instanceof MallOrderListFragment) {
				MallOrderListFragment f = (MallOrderListFragment) item;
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
		public int getPageIconResId(int index) {
			return 0;
		}

	}
}
