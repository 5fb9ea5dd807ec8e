/*
 * Builds a horizontal row of dot ImageViews, one per page, and marks one as selected. setTotal
 * rebuilds the row and then reapplies the stored selectIndex, so setSelectIndex may be called
 * before or after it. An index outside the row leaves every dot normal.
 */
package com.solvinia.common.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;

/**
 * A row of page dots; the selected page's dot is highlighted.
 */
public class ImageIndexUtil extends LinearLayout {

	private int selectIndex;

	public ImageIndexUtil(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	/** Shows one dot per page. */
	public void setTotal(int total) {
		removeAllViews();
		// Gives a 3 dp gap on each side of a dot, e.g. (int) 9.0 = 9 px at density 3.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < total; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
		setSelectIndex(selectIndex);
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.ic_indicator_selected
					: R.drawable.ic_indicator_normal);
		}
	}
}
