/*
 * Opens a DatePickerDialog preset to today and turns the chosen day into milliseconds for the
 * listener.
 */
package com.fenvator.base.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date choice: the picked day (at 00:00 local time) goes to the listener in milliseconds.
 */
public class DatePickDialogUtil {

	public interface SetGetHouseTimeListener {
		public void setTime(long timeMillis);
	}

	private final Activity activity;
	private final SetGetHouseTimeListener listener;

	public DatePickDialogUtil(Activity activity, SetGetHouseTimeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void showDateSelectDialog(String title) {
		Calendar now = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar c = Calendar.getInstance();
				// clear zeroes the hour, minute, second and millisecond, so the value is local
				// midnight of the chosen day rather than the current time of day.
				c.clear();
				// DatePicker gives the month 0-based and Calendar.set takes it 0-based, so it
				// passes through unchanged.
				c.set(year, month, day);
				listener.setTime(c.getTimeInMillis());
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.show();
	}
}
