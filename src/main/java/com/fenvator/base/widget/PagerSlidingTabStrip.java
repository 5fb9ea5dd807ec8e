/*
 * Adds nothing to the galnetro tab strip. Its three constructors pass straight through, so it can
 * be created in code or inflated from XML, with or without a default style.
 */
package com.fenvator.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of com.galnetro.ui, under the merchants package.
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
