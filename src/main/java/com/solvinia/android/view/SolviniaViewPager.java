/*
 * A ViewPager whose swiping can be switched on and off at runtime. enableScroll starts false, so
 * paging by touch stays off until setEnableScroll(true) is called.
 */
package com.solvinia.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SolviniaViewPager extends ViewPager {

	private boolean enableScroll;

	public SolviniaViewPager(Context context) {
		super(context);
	}

	public SolviniaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isEnableScroll() ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false while disabled keeps the pager from taking touches away from its
		// children.
		return isEnableScroll() ? super.onInterceptTouchEvent(event) : false;
	}

	public boolean isEnableScroll() {
		return enableScroll;
	}

	public void setEnableScroll(boolean enableScroll) {
		this.enableScroll = enableScroll;
	}

}
