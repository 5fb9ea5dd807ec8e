/*
 * Single cyclic wheel that picks one string from a caller-supplied array and reports the chosen
 * string to a listener. The constructors create nothing, and init builds the wheel. Both wheel
 * changes and setOnChangeListener call change(), which looks up the current item in that same
 * array.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * <p>Description: once wheel(minute)<p>
 */
public class OneWheelTimePicker extends LinearLayout {
	public int MARGIN_LEFT = 60;
	public TimeWheelView mins;
	
	private String[] commonTimesArr;
	
	public OneWheelTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneWheelTimePicker(Context context) {
		super(context);
	}
	/**
	 * Must run before setOnChangeListener, because change() dereferences mins and indexes
	 * commonTimesArr. MARGIN_LEFT is read here, so any change to it must come first.
	 */
	public void  init(Context context,String[] timeArr,int itemsCount,int currentItem){
	    commonTimesArr = timeArr;
		
		mins = new TimeWheelView(context);
		LayoutParams params = new LayoutParams(400, LayoutParams.WRAP_CONTENT);
		params.leftMargin = MARGIN_LEFT;
		mins.setLayoutParams(params);
		mins.setAdapter(new ArrayWheelAdapter<String>(commonTimesArr));
		mins.setCyclic(true);
		mins.setVisibleItems(itemsCount);
		mins.setCurrentItem(currentItem);
		mins.addChangingListener(onMinsChangedListener);
		addView(mins);
	}
	
	private OnChangeListener onChangeListener;
	
	public interface OnChangeListener{
		public void onChange(String time);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		change();
	}
	
	private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(TimeWheelView mins, int oldValue, int newValue) {
			change();
		}
	};
	
	private void change(){
		if(onChangeListener!=null){
			onChangeListener.onChange(commonTimesArr[mins.getCurrentItem()]);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
