package com.solvinia.common.wediget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The galnetro tab strip for view pagers, under this package's name.
 */
public class PagerSlidingTabStrip extends com.galnetro.ui.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
