/*
 * Runs a two-step add-friend flow in a non-swipeable ViewPager, with page 0 holding an
 * AddRosterVMsgFragemt and page 1 an AddRosterInfoFragemt that receives the user_info extra. Both
 * pages report back through the PageNavigatorListener callbacks, which step the pager one page
 * from currentPage. The page-change listener keeps currentPage in step with the pager. Without
 * user_info the activity finishes at once.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.AbstractFragment;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.view.SolviniaViewPager;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.ui.fragment.AddRosterInfoFragemt;
import com.solvinia.chat.ui.fragment.AddRosterVMsgFragemt;

/**
 * 添加好友TAB容器
 */
public class ActSolviniaAddRoster extends ActSolviniaFragmentBase implements AbstractFragment.PageNavigatorListener {

	private SolviniaViewPager viewPager = null;
	/**
	 * Index of the selected page, updated only by onPageSelected; onClickPre and onClickNext step
	 * from it.
	 */
	private int currentPage = 0;

	private UserInfo userInfo;

	private AddRosterInfoFragemt addRosterInfoFragemt;

	private AddRosterVMsgFragemt addRosterVMsgFragemt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().hasExtra("user_info")) {
			userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");

			setContentView(R.layout.layout_base_viewpager_fragment);
			viewPager = (SolviniaViewPager) findViewById(R.id.id_viewpager);
			// Swiping is turned off, so pages change only through the fragments' pre and next
			// callbacks.
			viewPager.setEnableScroll(false);
			viewPager.setAdapter(new RosterFragmentPagerAdapter(getSupportFragmentManager()));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int arg0) {
					currentPage = arg0;
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
		} else {
			finish();
		}
	}

	private class RosterFragmentPagerAdapter extends FragmentPagerAdapter {

		public RosterFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			switch (arg0) {
			case 0:
				// Fragments are created once and cached in fields so the navigation callbacks can
				// reach them.
				if (addRosterVMsgFragemt == null) {
					addRosterVMsgFragemt = new AddRosterVMsgFragemt();
					addRosterVMsgFragemt.setPageChangeListener(ActSolviniaAddRoster.this);
				}
				return addRosterVMsgFragemt;
			case 1:
				if (addRosterInfoFragemt == null) {
					addRosterInfoFragemt = new AddRosterInfoFragemt();
					addRosterInfoFragemt.setUserInfo(userInfo);
					addRosterInfoFragemt.setPageChangeListener(ActSolviniaAddRoster.this);
				}
				return addRosterInfoFragemt;
			default:
				return null;
			}
		}

		/**
		 * After recreation the FragmentManager can hand back existing fragments without calling
		 * getItem, so the cached fields, user info and listener are reattached here; otherwise
		 * onClickNext would find addRosterInfoFragemt null and skip setting the verify message.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0 && fragment instanceof AddRosterVMsgFragemt) {
				addRosterVMsgFragemt = (AddRosterVMsgFragemt) fragment;
				addRosterVMsgFragemt.setPageChangeListener(ActSolviniaAddRoster.this);
			} else if (position == 1 && fragment instanceof AddRosterInfoFragemt) {
				addRosterInfoFragemt = (AddRosterInfoFragemt) fragment;
				addRosterInfoFragemt.setUserInfo(userInfo);
				addRosterInfoFragemt.setPageChangeListener(ActSolviniaAddRoster.this);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * On page 0 there is no earlier step, so back ends the activity; otherwise the pager moves one
	 * page left.
	 */
	@Override
	public void onClickPre(Fragment currentFragment, Object obj) {
		if (currentPage == 0) {
			finish();
		} else {
			int tempPage = currentPage - 1;

			viewPager.setCurrentItem(tempPage);
			if (tempPage == 1) {
				if (addRosterInfoFragemt != null) {
					addRosterInfoFragemt.setGroupName((String) obj);
				}
			}
		}
	}

	/**
	 * Example: from page 0, tempPage is 1, so the pager moves to the info page and the message is
	 * cast to String and set as its verify message.
	 */
	@Override
	public void onClickNext(Fragment currentFragment, Object message) {
		int tempPage = currentPage + 1;
		viewPager.setCurrentItem(tempPage);
		if (tempPage == 1) {
			if (addRosterInfoFragemt != null) {
				addRosterInfoFragemt.setVerifyMessage((String) message);
			}
		}
	}

}
