/*
 * Lets the user pick a date on a DatePicker and a time on a TimePicker inside a centred dialog,
 * then hands the combined string to an OnTimeSelectListener when confirm is pressed. Change
 * listeners on both pickers keep selectDate and selectTime current. The date listener also
 * rebuilds the time picker's items depending on whether the date picker is at position 0. Views
 * are only bound in onCreate, which runs on the first show(), so the pickers exist only after
 * showdialog has been called.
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

import com.dornelio.ibs.R;
import com.solvinia.common.wediget.timepick.DatePicker;
import com.solvinia.common.wediget.timepick.TimePicker;

public class CommonPickTimeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Activity activity;
    private OnTimeSelectListener listener;
    private DatePicker dpick;
    private TimePicker tpick;
    private Button canCleBtn;
    private Button confirmBtn;
    /**
     * Set only by the date change listener, in the form year年month月day日.
     */
    private String selectDate;
    private String selectTime;
    /**
     * Handed to the time picker in initView; constructors without these arguments leave both at 0.
     */
    private long openTime;
    private long closeTime;

    @Override
    public void onClick(View view) {
        if (view == canCleBtn) {
            this.cancel();
        } else if (view == confirmBtn) {
            // Joins the last reported date and time with one space, then closes the dialog with
            // cancel().
            listener.selectTime(selectDate + " " + selectTime);
            this.cancel();
        }
    }

    public CommonPickTimeDialog(Context context) {
        super(context, R.style.MessageBox);
        mContext = context;
    }

    public CommonPickTimeDialog(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Uses the default dialog theme, unlike the context-only constructor's MessageBox style.
     */
    public CommonPickTimeDialog(Context context, long openTime, long closeTime, OnTimeSelectListener listener) {
        super(context);
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.listener = listener;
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
        setContentView(R.layout.dialog_time_pick_);
        initView();
    }

    private void initView() {
        dpick = (DatePicker) findViewById(R.id.dp_test);
        tpick = (TimePicker) this.findViewById(R.id.tp_test);

        // The size chosen from the screen width is copied to the minute wheel below, so both
        // pickers draw text at the same size.
        dpick.newDays.TEXT_SIZE = adjustFontSize(getWindow().getWindowManager());
        tpick.MARGIN_LEFT = adjustMargin(getWindow().getWindowManager());
        tpick.setOpenAndCloseTime(openTime, closeTime, getContext());
        tpick.mins.TEXT_SIZE = dpick.newDays.TEXT_SIZE;
        canCleBtn = (Button) findViewById(R.id.btn_dialog_left);
        canCleBtn.setText("取消");
        canCleBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.btn_dialog_right);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(this);

        dpick.setOnChangeListener(dp_onchanghelistener);
        tpick.setOnChangeListener(tp_onchanghelistener);
    }

    // 根据屏幕宽度调节字体大小
    private int adjustFontSize(WindowManager windowManager) {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Widths up to 480 px give 24, 481–540 give 36, 541–800 give 38, and wider screens give
        // 46; a 720 px screen gets 38.
        if (screenWidth <= 320) {
            return 24;
        } else if (screenWidth <= 480) {
            return 24;
        } else if (screenWidth <= 540) {
            return 36;
        } else if (screenWidth <= 800) {
            return 38;
        } else {
            return 46;
        }
    }

    // 用来调节距离左边的margin边距
    private int adjustMargin(WindowManager windowManager) {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // A width of 480 px or less gives a 40 left margin, and anything wider gives 60.
        if (screenWidth <= 480) {
            return 40;
        } else {
            return 60;
        }
    }

    DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {

        @Override
        public void onChange(int year, int month, int day, int day_of_week) {

            // Position 0 selects initAdapter(true) and any other position selects
            // initAdapter(false), so the time items are rebuilt on every date change.
            if (dpick.getCurrentPos() == 0) {
                tpick.initAdapter(true);
            } else {
                tpick.initAdapter(false);
            }

            selectDate = year + "年" + month + "月" + day + "日";

        }
    };

    TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {

        @Override
        public void onChange(String time) {
            // A null time keeps the previously chosen value.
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
