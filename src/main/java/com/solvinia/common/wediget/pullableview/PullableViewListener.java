/*
 * Callbacks for a pullable view's refresh and load-more requests.
 */
package com.solvinia.common.wediget.pullableview;

public interface PullableViewListener {

	public void onRefresh();

	public void onLoadMore();

}
