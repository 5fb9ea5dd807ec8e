/*
 * Single-wheel picker offering up to three upcoming weekdays, starting from today. init builds
 * DateObject entries for today and the next four days, skips those labelled Saturday or Sunday,
 * and feeds the rest to a cyclic TimeWheelView. Wheel changes and setOnChangeListener both go
 * through change(), which reports the year, month, day and week of the entry at the wheel's
 * current item.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>Description: date wheel<p>
 */
public class DatePicker extends LinearLayout {
	private Calendar calendar = Calendar.getInstance();
	public TimeWheelView newDays;
	private final int MARGIN_RIGHT = 2;
	private ArrayList<DateObject> dateList;
	private DateObject dateObject;
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DatePicker(Context context) {
		super(context);
		init(context);
	}
	public int getCurrentPos(){
		return newDays.getCurrentItem();
	}
	private void init(Context context){
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		
		dateList = new ArrayList<DateObject>();
		// Example: starting on a Thursday, i=0..4 gives Thu, Fri, Sat, Sun, Mon. The two weekend
		// entries are skipped, leaving three. Today's label carries the today marker instead of a
		// weekday, so the weekend filter never matches it.
		for(int i = 0;i<5;i++){
		    dateObject = new DateObject(year, month, day+i, week+i);
			//取5天,过滤周日,周六,最多保留3天
			if(dateObject.getListItem().contains("周六")||dateObject.getListItem().contains("周日")){
                continue;
            }
			// Checked before adding, so at most three entries are kept.
			if(dateList.size()>=3){
				break;
			}
			dateList.add(dateObject);
		}
		
		newDays = new TimeWheelView(context);
		// Fixed width of 500 pixels, with a 2-pixel right margin.
		LayoutParams newDays_param = new LayoutParams(500, LayoutParams.WRAP_CONTENT);
		newDays_param.setMargins(0, 0, MARGIN_RIGHT, 0);
		newDays.setLayoutParams(newDays_param);
		newDays.setAdapter(new StringWheelAdapter(dateList, dateList.size()));
		newDays.setVisibleItems(3);
		newDays.setCyclic(true);
		newDays.addChangingListener(onDaysChangedListener);
		addView(newDays);
	}
	
	private OnChangeListener onChangeListener;
	
	public interface OnChangeListener{
		public void onChange(int year,int month,int day,int week);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		// Calling change() here passes the current selection to the new listener at once.
		change();
	}
	
	private OnWheelChangedListener onDaysChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(TimeWheelView mins, int oldValue, int newValue) {
			calendar.set(Calendar.DAY_OF_MONTH, newValue+1);
			change();
		}
	};
	
	private void change(){
		if(onChangeListener!=null){
			// Every value comes from the DateObject at the wheel's current item, so that index
			// must stay within dateList, which holds at most three entries.
			onChangeListener.onChange(dateList.get(newDays.getCurrentItem()).getYear(), dateList.get(newDays.getCurrentItem()).getMonth(),dateList.get(newDays.getCurrentItem()).getDay(),dateList.get(newDays.getCurrentItem()).getWeek());
		}
	}
	
	/**
	 * Same mapping as DateObject.getDayOfWeekCN, returning null outside 1 to 7.
	 */
	public static String getDayOfWeekCN(int day_of_week) {
        String result = null;
        switch (day_of_week) {
            case 1:
                result = "(周日)";
                break;
            case 2:
                result = "(周一)";
                break;
            case 3:
                result = "(周二)";
                break;
            case 4:
                result = "(周三)";
                break;
            case 5:
                result = "(周四)";
                break;
            case 6:
                result = "(周五)";
                break;
            case 7:
                result = "(周六)";
                break;

            default:
                break;
        }
        return result;
    }
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
