package com.fenvator.base.widget.wheelview;

/**
 * The OA wheel's array adapter, also a merchants WheelAdapter.
 */
public class ArrayWheelAdapter<T> extends com.solvinia.oa.common.widget.wheelview.ArrayWheelAdapter<T>
		implements WheelAdapter {
	public ArrayWheelAdapter(T[] items) {
		super(items);
	}
}
