/*
 * Shows a four-tab cost screen (to do, done, mine, copied to me) over a ViewPager, with a cursor
 * image under the tabs. setUpView finds the views and sizes the cursor to a quarter of the screen
 * width. It then attaches a four-page adapter and registers a page listener. Tapping a tab text
 * moves the pager, and each page change recolours the tab texts and slides the cursor from the
 * previous tab's x position to the new one. The fields offset, bmpW and currentIndex are shared
 * between the setup code and the listener.
 */
package com.solvinia.oa.cost.fragment;

import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.view.SolviniaViewPager;

/**
 * 费用管控界面
 */
public class CostControlFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvBack = null;
	private ImageView ivCursor = null;

	private TextView tvCostTodo = null;// 待办
	private TextView tvCostDone = null;// 已办
	private TextView tvCostMine = null;// 我的
	private TextView tvCostCC = null;// 抄送我的

	private SolviniaViewPager viewPager = null;

	private IndexViewPageAdapter indexViewPageAdapter;

	private int offset = 0;// 动画图片偏移量
	private int currentIndex = 0;// 当前页卡编号
	/**
	 * Width in pixels of one tab slot, which is also the distance the cursor moves per tab; set in
	 * setUpView before the page listener reads it.
	 */
	private int bmpW;

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_cost_control;
	}

	@Override
	protected void setUpView(View view) {
		tvBack = (TextView) view.findViewById(R.id.id_back);
		setBackButton(tvBack);

		ivCursor = (ImageView) view.findViewById(R.id.iv_cursor);
		tvCostTodo = (TextView) view.findViewById(R.id.tv_cost_todo);
		tvCostDone = (TextView) view.findViewById(R.id.tv_cost_done);
		tvCostMine = (TextView) view.findViewById(R.id.tv_cost_mine);
		tvCostCC = (TextView) view.findViewById(R.id.tv_cost_cc);

		viewPager = (SolviniaViewPager) view.findViewById(R.id.id_viewpager);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Each of the four tabs gets a quarter of the width: on a 1080-pixel screen bmpW is 270
		// and offset is 270 - 270 = 0, so the cursor starts at the left edge.
		bmpW = screenW / 4;
		offset = (screenW / 4 - bmpW);

		// Shifts the cursor image by offset inside its ImageView so it sits under the first tab
		// before any page change.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivCursor.setImageMatrix(matrix);

		viewPager.setEnableScroll(true);
		// The adapter reports four pages, matching the four tab texts and the four cases in
		// onPageSelected.
		indexViewPageAdapter = new IndexViewPageAdapter(getActivity().getSupportFragmentManager());
		viewPager.setAdapter(indexViewPageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// These are read once when the listener is created, after offset and bmpW are set
			// above; with bmpW 270 they are 270, 540 and 810, the x positions of tabs two to four.
			int one = offset + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = offset + bmpW * 2;// 页卡1 -> 页卡3 偏移量
			int three = offset + bmpW * 3;// 页卡1 -> 页卡4 偏移量

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each case builds a TranslateAnimation from the x of the tab at currentIndex to
				// the x of the selected tab; going from page 1 to page 3, for example, slides from
				// 270 to 810.
				Animation animation = null;
				switch (position) {
					case 0:
						setTextColorOne();
						if (currentIndex == 1) {
							animation = new TranslateAnimation(one, 0, 0, 0);
						} else if (currentIndex == 2) {
							animation = new TranslateAnimation(two, 0, 0, 0);
						} else if (currentIndex == 3) {
							animation = new TranslateAnimation(three, 0, 0, 0);
						}
						break;
					case 1:
						setTextColorTwo();
						if (currentIndex == 0) {
							animation = new TranslateAnimation(offset, one, 0, 0);
						} else if (currentIndex == 2) {
							animation = new TranslateAnimation(two, one, 0, 0);
						} else if (currentIndex == 3) {
							animation = new TranslateAnimation(three, one, 0, 0);
						}
						break;
					case 2:
						setTextColorThree();
						if (currentIndex == 0) {
							animation = new TranslateAnimation(offset, two, 0, 0);
						} else if (currentIndex == 1) {
							animation = new TranslateAnimation(one, two, 0, 0);
						} else if (currentIndex == 3) {
							animation = new TranslateAnimation(three, two, 0, 0);
						}
						break;
					case 3:
						setTextColorFour();
						if (currentIndex == 0) {
							animation = new TranslateAnimation(offset, three, 0, 0);
						} else if (currentIndex == 1) {
							animation = new TranslateAnimation(one, three, 0, 0);
						} else if (currentIndex == 2) {
							animation = new TranslateAnimation(two, three, 0, 0);
						}
						break;
				}
				// currentIndex is updated here so that the next page change starts its slide from
				// this tab.
				currentIndex = position;
				// setFillAfter keeps the cursor at the end x after the 300 ms slide, instead of
				// returning it to its matrix position.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivCursor.startAnimation(animation);
			}
		});

		tvCostTodo.setOnClickListener(this);
		tvCostDone.setOnClickListener(this);
		tvCostMine.setOnClickListener(this);
		tvCostCC.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// setCurrentItem changes the page, which fires onPageSelected above and runs the cursor
		// slide; the colour call here recolours the tabs as well.
		switch (v.getId()) {
			case R.id.tv_cost_todo:
				viewPager.setCurrentItem(0);
				setTextColorOne();
				break;
			case R.id.tv_cost_done:
				viewPager.setCurrentItem(1);
				setTextColorTwo();
				break;
			case R.id.tv_cost_mine:
				viewPager.setCurrentItem(2);
				setTextColorThree();
				break;
			case R.id.tv_cost_cc:
				viewPager.setCurrentItem(3);
				setTextColorFour();
				break;
		}
	}

	/**
	 * Highlights the first tab text and dims the other three. The Two, Three and Four variants do
	 * the same for the other tabs, so after any of them exactly one tab uses app_tag_selected.
	 */
	private void setTextColorOne() {
		tvCostTodo.setTextColor(getActivity().getResources().getColor(R.color.app_tag_selected));
		tvCostDone.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostMine.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostCC.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
	}

	private void setTextColorTwo() {
		tvCostTodo.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostDone.setTextColor(getActivity().getResources().getColor(R.color.app_tag_selected));
		tvCostMine.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostCC.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
	}

	private void setTextColorThree() {
		tvCostTodo.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostDone.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostMine.setTextColor(getActivity().getResources().getColor(R.color.app_tag_selected));
		tvCostCC.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
	}

	private void setTextColorFour() {
		tvCostTodo.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostDone.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostMine.setTextColor(getActivity().getResources().getColor(R.color.app_tag_unselected));
		tvCostCC.setTextColor(getActivity().getResources().getColor(R.color.app_tag_selected));
	}

	private class IndexViewPageAdapter extends FragmentPagerAdapter {

		public IndexViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
