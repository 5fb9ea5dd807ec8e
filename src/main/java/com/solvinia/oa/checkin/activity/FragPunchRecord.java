/*
 * Hosts the attendance record screen as a two-page pager: page 0 is the user's own history and
 * page 1 the department records. The leader flag read from the activity intent in setUpView
 * decides whether the tab strip is shown and swiping is enabled. The flag is also handed to the
 * department page each time the adapter supplies it. For non-leaders the pager is locked on page
 * 0, and onPageSelected shows a notice if page 1 is reached anyway.
 */
package com.solvinia.oa.checkin.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.view.SolviniaViewPager;
import com.solvinia.common.wediget.PagerSlidingTabStrip;

/**
 * 考勤记录 - 主界面
 */
public class FragPunchRecord extends BaseFragment implements ViewPager.OnPageChangeListener{
	/**传递标识是否为领导*/
	public static final String INTENT_KEY_IS_LEADER = "_intent_key_is_leader";
	/**tab标题*/
	private static String[] TAB_TITLES = new String[]{"我的记录", "部门记录"};
	
	/**
	 * Must equal TAB_TITLES.length, since getPageTitle indexes that array with every position
	 * below this count.
	 */
	private static int TAB_COUNT = 2;
	
	/**tab指示器*/
	private PagerSlidingTabStrip tabStrip;
	/**SolviniaViewPager*/
	private SolviniaViewPager viewPager;
	/**打卡记录适配器*/
	private PunchRecordAdapter punchRecordAdapter;
	/**我的考勤记录*/
	private FragPunchHistory myPunchRecordFrag;
	/**部门考勤记录*/
	private FragDepartPunchRecord departPunchRecordFrag;
	/**是否为领导*/
	private boolean isLeader = false;
	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_punch_record;
	}

	@Override
	protected void setUpView(View rootView) {
		// Without the extra, isLeader keeps its default false and the restricted layout is used.
		if(getActivity().getIntent() != null && getActivity().getIntent().hasExtra(INTENT_KEY_IS_LEADER)) {
			isLeader = getActivity().getIntent().getBooleanExtra(INTENT_KEY_IS_LEADER, false);
		}
		setBackButton(rootView.findViewById(R.id.id_back));
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_punch_record);
		viewPager = (SolviniaViewPager) rootView.findViewById(R.id.viewpager);
		// 注意此处要用getChildFragmentManager
		punchRecordAdapter = new PunchRecordAdapter(getChildFragmentManager());
		// The child fragment manager ties the pages' lifecycle to this fragment rather than to the
		// activity.
		viewPager.setAdapter(punchRecordAdapter);
		
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
		
		if(!isLeader){ //非领导角色,则隐藏Tab 直接跳转到个人考勤记录
			tabStrip.setVisibility(View.GONE);
			viewPager.setEnableScroll(false);
			((TextView)rootView.findViewById(R.id.id_title)).setText("我的记录");
		}else{
			tabStrip.setVisibility(View.VISIBLE);
			viewPager.setEnableScroll(true);
			((TextView)rootView.findViewById(R.id.id_title)).setText("考勤记录");
		}
		
	}

	private class PunchRecordAdapter extends FragmentPagerAdapter {

		public PunchRecordAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment f = null;
			switch (position) {
			case 0: // 我的考勤记录
				// Pages are cached in fields, so repeated getItem calls return the same instance.
				if(myPunchRecordFrag == null) {
					myPunchRecordFrag = new FragPunchHistory();
				}
				f = myPunchRecordFrag;
				break;
			case 1: // 部门考勤记录
				// The leader flag is reapplied on every request for this page, not just when it is
				// first created.
				if(departPunchRecordFrag == null) {
					departPunchRecordFrag = new FragDepartPunchRecord();
				}
				//传递是否为领导信息
				departPunchRecordFrag.setLeader(isLeader);
				f = departPunchRecordFrag;
				break;
			}
			// Positions other than 0 and 1 return null; getCount keeps requests within that range.
			return f;
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TAB_TITLES[position];
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	/*
	 * 非领导角色选中部门记录时显示权限提示
	 */
	@Override
	public void onPageSelected(int position) {
		// Only a non-leader landing on page 1 sees the notice; the page itself is not switched
		// back.
		if (position == 1 && !isLeader) {
			showShortToast("抱歉,您没有查看部门考勤记录的权限");
		}
	}
}
