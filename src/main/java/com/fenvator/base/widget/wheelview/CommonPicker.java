/*
 * A LinearLayout that holds one CommonWheelView built at runtime from a string array. init creates
 * and configures the wheel and hooks its change listener. Each wheel change, and also setting the
 * OnChangeListener, reports the current item's text and index. MARGIN_LEFT takes effect only if
 * set before init.
 */
package com.fenvator.base.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommonPicker extends LinearLayout {

	public CommonWheelView wheelView;
	private String[] commonTimesArr;
	private CommonPicker.OnChangeListener onChangeListener;
	public int MARGIN_LEFT = 60;

	public interface OnChangeListener {
		void onChange(String time, int currentItem);
	}

	public CommonPicker(Context context) {
		super(context);
	}

	public CommonPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, String[] dataArr, int visibleItemCount, int defaultItem,
			boolean cycle) {
		this.commonTimesArr = dataArr;
		wheelView = new CommonWheelView(context);

		// The wheel is fixed at 400 pixels wide and wraps its height.
		LinearLayout.LayoutParams params = new LayoutParams(400,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = MARGIN_LEFT;
		wheelView.setLayoutParams(params);
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(commonTimesArr);
		wheelView.setAdapter(adapter);
		wheelView.setCyclic(cycle);
		wheelView.setVisibleItems(visibleItemCount);
		wheelView.setCurrentItem(defaultItem);
		wheelView.addChangingListener(onMinsChangedListener);

		addView(wheelView);
	}
	
	public void setOnChangeListener(
			CommonPicker.OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		// Reports the current selection right away, so the listener starts with the default item.
		// This needs init to have run first, because it reads wheelView and commonTimesArr.
		change();
	}

	private void change() {
		if (onChangeListener != null) {
			// The wheel index is used directly on the array given to init, which is the same array
			// the adapter was built from.
			onChangeListener.onChange(commonTimesArr[wheelView.getCurrentItem()],
					wheelView.getCurrentItem());
		}
	}

	/**
	 * Listener for mins changed
	 */
	private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(CommonWheelView wheel, int oldValue, int newValue) {
			change();
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
