/*
 * Keeps its own lists of merchants change and scroll listeners and calls them from the base's
 * notify hooks. Each hook runs the base version first, so the OA listeners hear an event before
 * these.
 */
package com.fenvator.base.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The OA picker wheel, telling the merchants package's listeners too.
 */
public class CommonWheelView extends com.solvinia.oa.common.widget.wheelview.CommonWheelView {
	/**
	 * Kept in the order they were added. Nothing removes an entry, and a listener added twice
	 * hears each event twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public CommonWheelView(Context context) {
		super(context);
	}

	public CommonWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelChangedListener l : changingListeners) {
			// Passes this as the wheel, so listeners receive the merchants subclass along with the
			// old and new values.
			l.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingStarted() {
		super.notifyScrollingStarted();
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		super.notifyScrollingFinished();
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingFinished(this);
		}
	}
}
