/*
 * Wraps a pinned-section list in the pull-to-refresh frame, which pulls only vertically. The base
 * class asks createRefreshableView for the inner list, and the inner subclass routes empty-view
 * calls between that list and the outer wrapper.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * Pull-to-refresh around a PinnedSectionListView (a list whose section headers stay pinned on top).
 */
public class PullToRefreshSectionListView extends PullToRefreshAdapterViewBase<PinnedSectionListView> {

	public PullToRefreshSectionListView(Context context) {
		super(context);
	}

	public PullToRefreshSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedSectionListView lv = new InternalSectionListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	class InternalSectionListView extends PinnedSectionListView implements EmptyViewMethodAccessor {

		public InternalSectionListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Empty-view requests made on the inner list are handed to the outer wrapper.
		 * setEmptyViewInternal instead calls the list's own inherited setEmptyView, and only that
		 * path reaches the inherited code.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshSectionListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
