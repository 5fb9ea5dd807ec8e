/*
 * Hosts the cost-management screen, a tab strip over a three-page ViewPager with the waiting,
 * finished and own-application list fragments. The pager adapter creates each child once and keeps
 * it in a field, so refresh, removeDealItem and onActivityResult can reach the lists directly.
 * onPageSelected records the current tab, which decides which search screen the search icon opens,
 * and passes the position to an optional listener. Results from child screens arrive in
 * onActivityResult and are sent to the matching child list, and the waiting-list count shown on
 * the first tab is kept in step.
 */
package com.solvinia.oa.cost.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.oa.cost.act.ActApplySearch;
import com.solvinia.oa.cost.act.ActApproveFinishedSearch;
import com.solvinia.oa.cost.act.ActApproveWaitSearch;
import com.solvinia.oa.cost.bean.IntentKey;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyApproveFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		MyApproveWaitFragment.WaitCountListener, View.OnClickListener {

	/**
	 * Must match the length of titles and the three cases in getItem.
	 */
	private static final int PAGE_COUNT = 3;

	private PagerSlidingTabStrip tabMyApprove = null;
	private ViewPager viewPager = null;
	private MyApprovePagerAdapter pagerAdapter = null;
	private MyApproveWaitFragment waitFragment;
	private MyApproveFinishedFragment finishedFragment;
	private MyApplyFragment applyFragment = null;
	private ApproveViewPageChangeListener listener;
	/**
	 * Last selected tab, 0 until the user switches; onClick reads it to pick the search screen.
	 */
	private int currentPos = 0;

	private String[] titles = { "待办", "已办", "申请" };

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_my_approve;
	}

	public void setListener(ApproveViewPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		TextView title = (TextView) view.findViewById(R.id.id_title);
		title.setText("成本管理");
		tabMyApprove = (PagerSlidingTabStrip) view.findViewById(R.id.tab_my_approve);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// Uses the child fragment manager, so the three list fragments are nested here and
		// getParentFragment() in them returns this fragment.
		pagerAdapter = new MyApprovePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabMyApprove.setViewPager(viewPager);
		// Page changes come through the tab strip's listener, which feeds onPageSelected.
		tabMyApprove.setOnPageChangeListener(this);
		view.findViewById(R.id.iv_search).setOnClickListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulls the support Fragment's private child-manager field by reflection; if the field
			// cannot be found or set, detach throws a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	class MyApprovePagerAdapter extends FragmentPagerAdapter {

		public MyApprovePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Creates each page fragment on first request and caches it in a field; getCount limits
		 * positions to 0 to 2, so the default branch is not reached.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				if (waitFragment == null) {
					waitFragment = new MyApproveWaitFragment();
				}
				// The listener is set again on every call, so waiting-count updates always reach
				// setCount here.
				waitFragment.setListener(MyApproveFragment.this);
				fragment = waitFragment;
				break;
			case 1:
				if (finishedFragment == null) {
					finishedFragment = new MyApproveFinishedFragment();
				}
				fragment = finishedFragment;
				break;
			case 2:
				if (applyFragment == null) {
					applyFragment = new MyApplyFragment();
				}
				fragment = applyFragment;
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPos = position;
		if (listener != null) {
			listener.changePage(position);
		}
	}

	public void refresh() {
		if (waitFragment != null) {
			waitFragment.onRefresh();
		}
		if (finishedFragment != null) {
			finishedFragment.onRefresh();
		}
		if (applyFragment != null) {
			applyFragment.onRefresh();
		}
	}

	public interface ApproveViewPageChangeListener {
		void changePage(int pos);
	}

	@Override
	public void setCount(long count) {
		// Caps the badge at two digits: 0 or less shows the bare title, 42 shows the title with
		// (42), and 150 shows 99+.
		if (count <= 0) {
			tabMyApprove.reSetTabTitle(0, "待办");
		} else if (count <= 99) {
			tabMyApprove.reSetTabTitle(0, "待办(" + count + ")");
		} else {
			tabMyApprove.reSetTabTitle(0, "待办(99+)");
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_search) {
			// Only the waiting-list search is started for a result; the ids it returns are handled
			// under REQUEST_CODE_FORM_SEARCH.
			if (currentPos == 0) {
				// 搜索待办
				Intent intent = new Intent(getActivity(), ActApproveWaitSearch.class);
				startActivityForResult(intent, IntentKey.REQUEST_CODE_FORM_SEARCH);
			} else if (currentPos == 1) {
				// 搜索已办审批
				Intent intent = new Intent(getActivity(), ActApproveFinishedSearch.class);
				startActivity(intent);
			} else if (currentPos == 2) {
				// 搜索我的申请
				Intent intent = new Intent(getActivity(), ActApplySearch.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("ZLOVE", "onActivityResult---MyApproveFragment");
		// Every branch needs RESULT_OK; a cancelled child screen changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IntentKey.REQUEST_CODE_CHANGE_CORP) {
				refresh();
				if (applyFragment != null) {
					applyFragment.onRefresh();
				}
			} else if (requestCode == IntentKey.REQUEST_CODE_DEAL_FORM) {
				if (data != null) {
					// A missing extra yields 0, which is still passed to removeDealItem.
					long formId = data.getLongExtra("_form_id", 0);
					removeDealItem(formId);
				}
			} else if (requestCode == IntentKey.REQUEST_CODE_FORM_DEAL_BACK) {
				// The update is dropped if the application list has not been created yet.
				if (data != null && applyFragment != null) {
					applyFragment.changeDealItem(data.getStringExtra("_process_id"));
				}
			} else if (requestCode == IntentKey.REQUEST_CODE_FORM_SEARCH) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Long> delIds = (ArrayList<Long>) data.getSerializableExtra("ids");
					if (delIds != null) {
						// Ids are removed one at a time, and each removal also reloads the
						// finished list, once per id.
						for (long id : delIds) {
							removeDealItem(id);
						}
						if (waitFragment != null) {
							// New badge count is the waiting list's totalCount minus the ids
							// returned: 12 in total and 3 ids gives 9.
							long count = waitFragment.totalCount - delIds.size();
							setCount(count);
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the form from the waiting list and reloads the finished list from offset 0; a list
	 * not yet created is skipped.
	 */
	public void removeDealItem(long formId) {
		if (waitFragment != null) {
			waitFragment.removeDealItem(formId);
		}
		if (finishedFragment != null) {
			finishedFragment.onRefresh();
		}
	}

}
