/*
 * Shows a single wheel of caller-supplied strings under a title, and returns the chosen entry to
 * an OnTimeSelectListener when confirm is pressed. The six-argument constructor stores the
 * entries, the visible count and the default index. onCreate runs on the first show(); it binds
 * the views, sizes and initialises the wheel, and registers a change listener that keeps
 * selectTime current. Cancel and confirm both close the dialog with cancel().
 */
package com.solvinia.common.wediget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.wediget.timepick.OneWheelTimePicker;

public class CommonTimeOneWheelDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Activity activity;
    private OnTimeSelectListener listener;
    private TextView titleView;
    private OneWheelTimePicker tpick;
    private Button canCleBtn;
    private Button confirmBtn;
    private String selectDate;
    private String selectTime;
    private String[] dataArr;
    private String title;
    private int visibleItemCount;
    /**
     * Index of the entry the wheel starts on, passed to tpick.init along with visibleItemCount.
     */
    private int defaultItem;

    @Override
    public void onClick(View view) {
        if (view == canCleBtn) {
            this.cancel();
        } else if (view == confirmBtn) {
            // Passes the last non-null value reported through tp_onchanghelistener, which is null
            // if none was reported.
            listener.selectTime(selectTime);
            this.cancel();
        }
    }

    public CommonTimeOneWheelDialog(Context context) {
        super(context, R.style.MessageBox);
        mContext = context;
    }

    public CommonTimeOneWheelDialog(Context context, String title, String[] dataArr, int visibleItemCount,
            int defaultItem, OnTimeSelectListener listener) {
        // Uses the default dialog theme, unlike the context-only constructor's MessageBox style.
        super(context);
        this.listener = listener;
        this.title = title;
        this.dataArr = dataArr;
        this.visibleItemCount = visibleItemCount;
        this.defaultItem = defaultItem;
    }

    public void showdialog() {
        getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_wheel_time_pick_);
        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        tpick = (OneWheelTimePicker) this.findViewById(R.id.tp_test);

        // The margin is set before init and the text size after it, and both are chosen from the
        // screen width.
        tpick.MARGIN_LEFT = adjustMargin(getWindow().getWindowManager());
        tpick.init(getContext(), dataArr, visibleItemCount, defaultItem);
        tpick.mins.TEXT_SIZE = adjustFontSize(getWindow().getWindowManager());
        canCleBtn = (Button) findViewById(R.id.btn_dialog_left);
        canCleBtn.setText("取消");
        canCleBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.btn_dialog_right);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(this);
        tpick.setOnChangeListener(tp_onchanghelistener);
        // dataArr must be non-null here, because its length is read for the log line.
        LogUtil.v("TW", "oneWheelDialog:" + dataArr.length);
    }

    // 根据屏幕宽度调节字体大小
    private int adjustFontSize(WindowManager windowManager) {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Up to 480 px gives 24, 481–540 gives 36, 541–800 gives 40 (38 in CommonPickTimeDialog),
        // and wider screens give 46; an 800 px screen gets 40.
        if (screenWidth <= 320) {
            return 24;
        } else if (screenWidth <= 480) {
            return 24;
        } else if (screenWidth <= 540) {
            return 36;
        } else if (screenWidth <= 800) {
            return 40;
        } else {
            return 46;
        }
    }

    // 用来调节距离左边的margin边距
    private int adjustMargin(WindowManager windowManager) {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // A width of 480 px or less gives a 40 margin, and wider screens give 60.
        if (screenWidth <= 480) {
            return 40;
        } else {
            return 60;
        }
    }

    OneWheelTimePicker.OnChangeListener tp_onchanghelistener = new OneWheelTimePicker.OnChangeListener() {

        @Override
        public void onChange(String time) {
            // A null report leaves the previous choice in place.
            if (time != null) {
                selectTime = time;
            }
        }
    };

    public interface OnTimeSelectListener {
        void selectTime(String time);

        void cancel();
    }

}
