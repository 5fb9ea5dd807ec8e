/*
 * Lets callers use this package's WheelAdapter and OnWheelChangedListener with CommonWheelView by
 * wrapping each in the base class's interface. Each wrapper delegates every call to the object it
 * wraps.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;

import com.solvinia.oa.common.widget.wheelview.CommonWheelView;

/**
 * The common wheel view, taking this package's adapters and listeners.
 */
public class TimeWheelView extends CommonWheelView {

	public TimeWheelView(Context context) {
		super(context);
	}

	public TimeWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final WheelAdapter adapter) {
		// The given adapter is captured, not copied, so calls are answered by it at the time they
		// are made.
		super.setAdapter(new com.solvinia.oa.common.widget.wheelview.WheelAdapter() {
			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			public String getItem(int index) {
				return adapter.getItem(index);
			}

			@Override
			public int getMaximumLength() {
				return adapter.getMaximumLength();
			}
		});
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		super.addChangingListener(new com.solvinia.oa.common.widget.wheelview.OnWheelChangedListener() {
			@Override
			public void onChanged(CommonWheelView wheel, int oldValue, int newValue) {
				// Reports TimeWheelView.this as the wheel, so the listener receives this package's
				// type.
				listener.onChanged(TimeWheelView.this, oldValue, newValue);
			}
		});
	}
}
