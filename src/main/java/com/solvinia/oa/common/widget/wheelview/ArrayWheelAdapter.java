package com.solvinia.oa.common.widget.wheelview;

/**
 * Wheel items from an array; each shown as its toString(). The time picker's array adapter, also
 * an OA WheelAdapter (not the other way round: TimeWheelView takes both kinds of adapter).
 */
public class ArrayWheelAdapter<T> extends com.solvinia.common.wediget.timepick.ArrayWheelAdapter<T>
		implements WheelAdapter {

	public ArrayWheelAdapter(T[] items) {
		super(items);
	}
}
