package com.fenvator.base.widget.pullview;

import android.view.View;

/**
 * Pull View wrapper view scroll Listener
 */
public interface PullableViewScrollListener {
	/**
	 * Called with the view being scrolled inside a pullable wrapper.
	 */
	void onPullableViewScroll(View view);
}
