/*
 * Single cyclic wheel for choosing a time of day within an opening window, with a separate list
 * for today. setOpenAndCloseTime stores the window and builds everything. initTime derives
 * commonTimesArr from a string-array resource, and todayTimesArr from the same times minus those
 * already past. The wheel starts on the today list, initAdapter swaps between the two lists, and
 * change() reports the selected string from whichever list dayIsToday marks as shown.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Description: once wheel(minute)<p>
 */
public class TimePicker extends LinearLayout {

    public int MARGIN_LEFT = 60;
    public TimeWheelView mins;

    private String[] commonTimesArr;
    private String[] todayTimesArr;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TimePicker(Context context) {
        super(context);
    }
    private void  init(Context context){
        initTime();
        mins = new TimeWheelView(context);
        LayoutParams params = new LayoutParams(400, LayoutParams.WRAP_CONTENT);
        params.leftMargin = MARGIN_LEFT;
        mins.setLayoutParams(params);
        mins.setAdapter(new ArrayWheelAdapter<String>(todayTimesArr));
        mins.setCyclic(true);
        mins.setVisibleItems(3);
        mins.setCurrentItem(0);
        mins.addChangingListener(onMinsChangedListener);
        addView(mins);
    }

    public void initTime() {
        String[] simpleMinutes = getResources().getStringArray(
                R.array.time_pick);
        // Each "HH:mm" entry becomes a long through DateFormatUtil.getStamp, with the same pattern
        // later used for the current time, so all comparisons share one scale.
        List<Long> initTimelist = new ArrayList<Long>();
        for (int i = 0; i < simpleMinutes.length; i++) {
            long tmp = DateFormatUtil
                    .getStamp(simpleMinutes[i], "HH:mm");
            initTimelist.add(tmp);
        }

        LogUtil.v("TW", "time222:" + openTime + ":" + closeTime + "  :"
                + DateFormatUtil.getFormatDate(openTime, "HH:mm") + " : "
                + DateFormatUtil.getFormatDate(closeTime, "HH:mm"));
        for (Iterator<Long> it = initTimelist.iterator(); it.hasNext();) {
            Long time = it.next();
            // Keeps times inside the window, with both ends inclusive, and removes the rest.
            if (time >= openTime && closeTime >= time) {
            } else {
                it.remove();
            }
        }

        commonTimesArr = new String[initTimelist.size()];
        for (int i = 0; i < initTimelist.size(); i++) {
            commonTimesArr[i] = DateFormatUtil.getFormatDate(initTimelist.get(i), "HH:mm");
        }

        // Example: resource entries 09:00, 12:00 and 18:00 with a 10:00 to 20:00 window give a
        // common list of 12:00 and 18:00. At 13:30 the today list keeps only 18:00.
        List<Long> list = new ArrayList<Long>();
        list.addAll(initTimelist);
        // The current time is formatted to HH:mm and parsed back, so it goes through the same
        // conversion as the resource times.
        long cur_time_stamp = DateFormatUtil. getStamp(DateFormatUtil.getFormatDate(
                System.currentTimeMillis(), "HH:mm"), "HH:mm");
        for (Iterator<Long> it = list.iterator(); it.hasNext();) {
            Long time = it.next();

            if (cur_time_stamp > time) {// 过滤掉早于当前时间的时间点
                it.remove();
            }
        }
        todayTimesArr = new String[list.size()+1];
        // Index 0 is a fixed deliver-immediately entry, so today's wheel has at least one item
        // even when every slot has passed.
        todayTimesArr[0] =  "立即送达";
        for(int i=1;i < (list.size() +1) ;i++){
            todayTimesArr[i] = DateFormatUtil.getFormatDate(list.get(i-1),
                    "HH:mm");
        }
    }

    private long openTime ;
    private long closeTime;
    /**
     * Must be called before initAdapter or setOnChangeListener, which use mins and the arrays this
     * call creates.
     */
    public void setOpenAndCloseTime(long openTime,long closeTime,Context context){
        this.openTime = openTime;
        this.closeTime = closeTime;
        init(context);
    }
    /**
     * Starts true to match init, which puts todayTimesArr on the wheel.
     */
    boolean dayIsToday = true;


    public void initAdapter(boolean isToday) {
        // Only a change of day swaps the adapter. The wheel then goes back to item 0 and the
        // listener is told the new selection.
        if (dayIsToday != isToday) {
            if (isToday == false) {
                mins.setAdapter(new ArrayWheelAdapter<String>(commonTimesArr));
                mins.setCurrentItem(0);
            } else {
                mins.setAdapter(new ArrayWheelAdapter<String>(todayTimesArr));
                mins.setCurrentItem(0);
            }
            dayIsToday = isToday;
            change();
        }
    }
    public interface OnChangeListener{
        public void onChange(String time);
    }

    private OnChangeListener onChangeListener;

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
            LogUtil.v("TW", "11111111111111111" + dayIsToday);
            // dayIsToday picks the array that the wheel's current index belongs to.
            if (dayIsToday) {
                onChangeListener.onChange(todayTimesArr[mins.getCurrentItem()]);
            } else {
                onChangeListener.onChange(commonTimesArr[mins.getCurrentItem()]);
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
