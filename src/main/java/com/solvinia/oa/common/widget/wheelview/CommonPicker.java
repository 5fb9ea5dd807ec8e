/*
 * Builds a one-wheel picker over a string array. init creates a CommonWheelView, fills it through
 * ArrayWheelAdapter, and registers an internal change listener. That listener forwards every wheel
 * position change to the OnChangeListener as the selected string and its index. init must be
 * called before setOnChangeListener, because both change paths read wheelView and the array stored
 * by init.
 */
package com.solvinia.oa.common.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 通用选择器
 * 
 * 
 */
public class CommonPicker extends LinearLayout {
	/**
	 * 滚轮控件
	 */
	public CommonWheelView wheelView;

	/**
	 * Left margin in pixels, applied to the wheel only inside init, so changing it afterwards does
	 * not move an existing wheel.
	 */
	public int MARGIN_LEFT = 60;

	private OnChangeListener onChangeListener;

	private String[] commonTimesArr;

	public CommonPicker(Context context) {
		super(context);
	}

	public CommonPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context, String[] dataArr, int visibleItemCount, int defaultItem, boolean cycle) {
		this.commonTimesArr = dataArr;

		wheelView = new CommonWheelView(context);
		LayoutParams params = new LayoutParams(400, LayoutParams.WRAP_CONTENT);
		params.leftMargin = MARGIN_LEFT;
		wheelView.setLayoutParams(params);
		wheelView.setAdapter(new ArrayWheelAdapter<String>(commonTimesArr));
		wheelView.setCyclic(cycle);// 可循环滚动
		wheelView.setVisibleItems(visibleItemCount);
		wheelView.setCurrentItem(defaultItem);
		wheelView.addChangingListener(onMinsChangedListener);

		addView(wheelView);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		// Fires the listener once right away, so the caller receives the initial selection
		// (defaultItem) without waiting for a scroll.
		change();
	}

	private void change() {
		if (null != onChangeListener) {
			onChangeListener.onChange(commonTimesArr[wheelView.getCurrentItem()], wheelView.getCurrentItem());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 滚轮变化时, 回调该接口
	 * 
	 * 
	 */
	public interface OnChangeListener {
		void onChange(String channel, int index);
	}

	/************************ 滚轮变化监听器 *************************/
	private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(CommonWheelView wheel, int oldValue, int newValue) {
			change();
		}
	};

}
