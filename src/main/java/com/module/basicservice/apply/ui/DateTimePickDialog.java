/*
 * Builds a dialog holding a date picker and a 24-hour time picker, both preset from the calendar
 * given to the constructor. Each call to setOnDateTimeSetListener inflates, shows and returns a
 * new dialog. Its positive button reports the pickers' current values to the listener, and its
 * negative button only closes it.
 */
package com.module.basicservice.apply.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dornelio.ibs.R;

import java.util.Calendar;

/**
 * Date and time picker in one dialog, opening at the given calendar. Setting the listener shows
 * the dialog; the listener gets the picked values when the user confirms.
 */
public class DateTimePickDialog {

	public interface OnDateTimeSetListener {
		void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth,
				int hourOfDay, int minute);
	}

	private final Activity activity;
	private final Calendar calendar;

	public DateTimePickDialog(Activity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	public AlertDialog setOnDateTimeSetListener(final OnDateTimeSetListener listener) {
		View view = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		// Months are zero-based on both sides: a calendar in March gives Calendar.MONTH 2, the
		// picker shows March, and getMonth reports 2 back to the listener as monthOfYear. Passing
		// null here means date changes are read only when the user confirms.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// With a null listener, confirming just closes the dialog.
						if (listener != null) {
							listener.onDateTimeSet(datePicker, timePicker, datePicker.getYear(), datePicker.getMonth(),
									datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						}
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
		return dialog;
	}
}
