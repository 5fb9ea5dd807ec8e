/*
 * Lets the user pick a start and an end time for a meeting room and returns both to the calling
 * screen. Tapping the start row opens a date-time dialog that accepts only times not earlier than
 * now. Tapping the end row needs a start first and accepts only a later time on the same day. Both
 * dialogs share one Calendar, which each accepted pick moves, so the next dialog opens at that
 * moment. The chosen values live only as yyyy-MM-dd HH:mm text in the two TextViews, which
 * confirm() reads back and returns as result extras.
 */
package com.module.basicservice.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.DateFormatUtils;

import java.util.Calendar;

public class MeetingRoomChanceTimeActivity extends BaseActivity {
    /**
     * Launches the screen with request code 2, so the caller's onActivityResult must check for 2
     * to read the begintime and endtime extras set in confirm().
     */
    public static void startChanceActivityForResult(Activity from) {
        Intent intent = new Intent(from, MeetingRoomChanceTimeActivity.class);
        from.startActivityForResult(intent, 2);
    }

    /**
     * Hold the chosen start and end as formatted text; this text is the only record of the picks
     * and is parsed again for every check.
     */
    private TextView beginTimeView;
    private TextView endTimeView;
    /**
     * Bound to the apply_container view; tapping it submits the result.
     */
    private RelativeLayout saveContainer;
    private RelativeLayout beginTimeContainer;
    private RelativeLayout endTimeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkservice_act_meeting_room_chance_time);

        beginTimeView = (TextView) findViewById(R.id.begin_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        saveContainer = (RelativeLayout) findViewById(R.id.apply_container);
        beginTimeContainer = (RelativeLayout) findViewById(R.id.begin_time_container);
        endTimeContainer = (RelativeLayout) findViewById(R.id.end_time_container);

        saveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // Shared by both pickers: each dialog opens at its current value, and each accepted pick
        // writes its fields back, so opening the end picker after choosing a start shows that
        // start. Rejected picks leave it unchanged.
        final java.util.Calendar c = java.util.Calendar.getInstance();

        beginTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DateTimePickDialog(MeetingRoomChanceTimeActivity.this, c).setOnDateTimeSetListener(new DateTimePickDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                        // Builds zero-padded parts so the text matches the yyyy-MM-dd HH:mm
                        // pattern. DatePicker months start at 0, so month index 2 becomes 3 and is
                        // written as 03, and hour 9 is written as 09.
                        String formatedYear = String.valueOf(year);
                        String formatedMonth = "";
                        if ((monthOfYear + 1) < 10) {
                            formatedMonth = "0" + (monthOfYear + 1);
                        } else {
                            formatedMonth = "" + (monthOfYear + 1);
                        }
                        String fornmatedDay = "";
                        if (dayOfMonth < 10) {
                            fornmatedDay = "0" + dayOfMonth;
                        } else {
                            fornmatedDay = "" + dayOfMonth;
                        }

                        String fornmatedHour = "";
                        if (hourOfDay < 10) {
                            fornmatedHour = "0" + hourOfDay;
                        } else {
                            fornmatedHour = "" + hourOfDay;
                        }

                        String fornmatedMinute = "";
                        if (minute < 10) {
                            fornmatedMinute = "0" + minute;
                        } else {
                            fornmatedMinute = "" + minute;
                        }

                        if (formatedYear != null) {
                            String formatedDate = formatedYear + "-" + formatedMonth + "-" + fornmatedDay + " " +
                                    fornmatedHour + ":" + fornmatedMinute;
                            // The text is parsed back with the same pattern it was built from,
                            // then compared with now. A pick equal to the current millisecond
                            // passes; anything earlier is rejected and changes nothing.
                            long pickStamp = DateFormatUtils.getStamp(formatedDate, "yyyy-MM-dd HH:mm");
                            long currentStamp = System.currentTimeMillis();
                            long result = pickStamp - currentStamp;
                            if (result < 0) {
                                showInfoDialog("您选择的日期不正确");
                            } else {
                                beginTimeView.setText(formatedDate);
                                // An end that no longer lies later on the same day is cleared.
                                String formatedEndDate = endTimeView.getText().toString();
                                if (!TextUtils.isEmpty(formatedEndDate)
                                        && (DateFormatUtils.getStamp(formatedEndDate, "yyyy-MM-dd HH:mm") <= pickStamp
                                        || DateFormatUtils.getStamp(formatedEndDate, "yyyy-MM-dd") != DateFormatUtils.getStamp(formatedDate, "yyyy-MM-dd"))) {
                                    endTimeView.setText("");
                                }
                                // Moves the shared Calendar to the accepted start so the end
                                // dialog opens on the same day and time.
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                            }
                        }
                    }
                });
            }
        });

        endTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end can only be judged against a start, so the dialog is not opened while
                // the start text is empty.
                String formatedBeginDate = beginTimeView.getText().toString();
                if (TextUtils.isEmpty(formatedBeginDate)) {
                    showInfoDialog("请先选择开始时间");
                    return;
                }
                // 结束时间须与开始时间同一天且晚于开始时间
                new DateTimePickDialog(MeetingRoomChanceTimeActivity.this, c).setOnDateTimeSetListener(new DateTimePickDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                        // The start text is read again when the pick arrives rather than captured
                        // when the dialog opened, so the comparison uses whatever start is shown
                        // at that moment.
                        String startFormatedDate = beginTimeView.getText().toString();
                        if (TextUtils.isEmpty(startFormatedDate)) {
                            showInfoDialog("请先选择开始时间");
                            return;
                        }
                        String formatedYear = String.valueOf(year);
                        String formatedMonth = "";
                        if ((monthOfYear + 1) < 10) {
                            formatedMonth = "0" + (monthOfYear + 1);
                        } else {
                            formatedMonth = "" + (monthOfYear + 1);
                        }
                        String fornmatedDay = "";
                        if (dayOfMonth < 10) {
                            fornmatedDay = "0" + dayOfMonth;
                        } else {
                            fornmatedDay = "" + dayOfMonth;
                        }

                        String fornmatedHour = "";
                        if (hourOfDay < 10) {
                            fornmatedHour = "0" + hourOfDay;
                        } else {
                            fornmatedHour = "" + hourOfDay;
                        }

                        String fornmatedMinute = "";
                        if (minute < 10) {
                            fornmatedMinute = "0" + minute;
                        } else {
                            fornmatedMinute = "" + minute;
                        }

                        if (formatedYear != null) {
                            String formatedDate = formatedYear + "-" + formatedMonth + "-" + fornmatedDay + " " +
                                    fornmatedHour + ":" + fornmatedMinute;
                            long pickStamp = DateFormatUtils.getStamp(formatedDate, "yyyy-MM-dd HH:mm");
                            long startStamp = DateFormatUtils.getStamp(startFormatedDate, "yyyy-MM-dd HH:mm");
                            // Day-only stamps compare calendar days while the full stamps compare
                            // times. A start at 09:30 and a pick at 09:30 on the same day give
                            // dateTag 0 and delta 0, so the pick is rejected; a pick at 10:00
                            // gives a positive delta and is accepted.
                            long startdate = DateFormatUtils.getStamp(startFormatedDate, "yyyy-MM-dd");
                            long pickdate = DateFormatUtils.getStamp(formatedDate, "yyyy-MM-dd");
                            long dateTag = pickdate - startdate;
                            long delta = pickStamp - startStamp;
                            if (dateTag != 0) {
                                showInfoDialog("您选择的日期不正确");
                            } else if (delta <= 0) {
                                showInfoDialog("您选择的日期不正确");
                            } else {
                                // An accepted end also moves the shared Calendar, so reopening
                                // either dialog starts from this end time.
                                endTimeView.setText(formatedDate);
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                            }
                        }
                    }
                });
            }
        });

        // Finishing without setResult leaves the result as cancelled, so the caller receives no
        // times.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Submits only when both times are set, checking the start first. The returned begintime and
     * endtime are the exact text shown, in yyyy-MM-dd HH:mm form, and the screen closes with
     * RESULT_OK.
     */
    private void confirm() {
        if (TextUtils.isEmpty(beginTimeView.getText().toString())) {
            showInfoDialog("请先选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTimeView.getText().toString())) {
            showInfoDialog("请先选择结束时间");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("begintime", beginTimeView.getText().toString());
        intent.putExtra("endtime", endTimeView.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
