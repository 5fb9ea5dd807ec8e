package com.solvinia.common.wediget.timepick;

import java.util.List;

/**
 * Wheel items from the list texts of dates or times.
 */
public class StringWheelAdapter implements WheelAdapter {

	private final List<DateObject> list;
	private final int length;

	/** length: how many of the list's items the wheel shows. */
	public StringWheelAdapter(List<DateObject> list, int length) {
		this.list = list;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return Math.min(length, list.size());
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return list.get(index).getListItem();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
