package com.solvinia.common.wediget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义倒计时view
 */
public class LeftTimeTextView extends TextView implements Runnable {
    /**
     * Countdown that posts itself on the view every second until it reaches zero or stop() is
     * called.
     */
    private long mHour;
    private long mMin;
    private long mSecond;

    private String mOverInfo;
    private boolean mRun = false;
    private int flag = 0;// 对时间格式的强制约束，0:强制 x分x秒格式 1：强制 x时x分x秒格式

    private boolean forceClose = false;

    private long mDay;

    private OverListener listener;

    public LeftTimeTextView(Context context) {
        super(context);
    }

    public LeftTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeftTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置时间并开始倒计时
     */
    public void setTime(long min, long sec, OverListener listener) {
        mDay = 0;
        mHour = 0;
        mMin = min;
        mSecond = sec;
        this.listener = listener;
        // run() executes at once on the caller's thread, and the first tick already subtracts a
        // second: setTime(1, 0, l) shows "00分59秒". A tick still posted from an earlier start is
        // removed first, so only one countdown runs, and a stop() before is undone.
        removeCallbacks(this);
        forceClose = false;
        run();
    }

    public void setTimeWihtHour(long hor, long min, long sec, OverListener listener, int flag) {
        mDay = 0;
        mHour = hor;
        mMin = min;
        mSecond = sec;
        this.listener = listener;
        this.flag = flag;
        removeCallbacks(this);
        forceClose = false;
        run();
    }

    public void setOverInfo(String overInfo) {
        mOverInfo = overInfo;
    }

    public boolean isRun() {
        return mRun;
    }

    @Override
    public void run() {
        mRun = true;
        this.computeTime();// 开始进行秒的递减计算，当计算不为大于0时视同为0的情况。
        // A start of 0,0,0 borrows through every field, clamps to zero and fires the listener on
        // the first call; the listener must not be null.
        if (mHour == 0 && mMin == 0 && mSecond == 0) {
            listener.hasOverListener();
            mRun = false;
        } else if (mDay < 0) {
            this.setText(mOverInfo);
        } else {
            String strTime;
            // With flag 0 the hours are kept but not shown: hour 1, min 5, sec 0 first shows
            // "04分59秒".
            if (flag == 1) {// 此if为调用 x时x分x秒 时候，强制是这种格式，其他为x分x秒
                strTime = String.format("%02d", mHour) + "时" + String.format("%02d", mMin) + "分"
                        + String.format("%02d", mSecond) + "秒";
            } else {
                strTime = String.format("%02d", mMin) + "分" + String.format("%02d", mSecond) + "秒";
            }
            this.setText(strTime);
            // After stop() a tick already posted still runs once; a later setTime counts again.
            if (!forceClose) {
                this.postDelayed(this, 1000);
            }
        }
    }

    /**
     * 计算时间：每次递减一秒
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                // When every unit is used up, the fields clamp to zero instead of going negative.
                if (mHour < 0) {
                    mHour = 59;
                    mDay--;
                    if (mDay < 0) {
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    public void stop() {
        forceClose = true;
    }

    /**
     * 清空时间数据
     */
    public void clearData() {
        // This does not stop a running countdown; its next tick borrows down to zero and calls
        // hasOverListener.
        mHour = 0;
        mMin = 0;
        mSecond = 0;
    }

    public interface OverListener {
        public void hasOverListener();
    }
}
