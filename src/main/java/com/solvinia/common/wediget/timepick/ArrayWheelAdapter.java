/*
 * Serves an array's elements to a wheel as text through String.valueOf. A null array counts as
 * empty, and an index out of range gives null.
 */
package com.solvinia.common.wediget.timepick;

/**
 * Wheel items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Width in characters of the longest item text, e.g. 2 for {"1", "12"}.
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
