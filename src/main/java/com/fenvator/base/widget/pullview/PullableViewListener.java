package com.fenvator.base.widget.pullview;

/**
 * Pull View listerner
 */
public interface PullableViewListener {
	/**
	 * Receives refresh and load-more requests from a pullable view.
	 */
	void onRefresh();

	void onLoadMore();
}
