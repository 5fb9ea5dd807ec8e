/*
 * Lets merchants code pass its own PullableViewListener to the common pull list by wrapping it in
 * the common listener type.
 */
package com.fenvator.base.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of com.solvinia.common, taking the merchants package's listener.
 */
public class PullListView extends com.solvinia.common.wediget.pullableview.pulllistview.PullListView {

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPullableViewListener(final PullableViewListener l) {
		// A null listener is passed on as null. Otherwise each onRefresh and onLoadMore of the
		// common listener goes straight to l.
		super.setPullableViewListener(l == null ? null
				: new com.solvinia.common.wediget.pullableview.PullableViewListener() {
					@Override
					public void onRefresh() {
						l.onRefresh();
					}

					@Override
					public void onLoadMore() {
						l.onLoadMore();
					}
				});
	}
}
