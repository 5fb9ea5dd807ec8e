package com.solvinia.oa.pwp.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvinia.oa.pwp.constant.CalendarConstant;

/**
 * Arms the alarm of a schedule: at its time less the chosen lead, it opens the day view.
 */
public class AlarmHelper {

	private static final long DAY = AlarmManager.INTERVAL_DAY;

	private final Context context;

	public AlarmHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * @param redayID  lead time: index into CalendarConstant.reday
	 * @param remindID repeat: 0 once, 1 daily, 2 weekly, 3 every two weeks; monthly (4) and yearly
	 *                 (5) ring once and are armed again by ScheduleView.setAlart
	 * @param time     schedule time in milliseconds
	 */
	public void openAlarm(int id, String content, String title, int redayID, int remindID, long time) {
		int lead = redayID >= 0 && redayID < CalendarConstant.redayMinutes.length ? CalendarConstant.redayMinutes[redayID] : 0;
		long at = time - lead * 60000L;
		Intent intent = new Intent(context, CalendarDayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long interval = remindID == 1 ? DAY : remindID == 2 ? 7 * DAY : remindID == 3 ? 14 * DAY : 0;
		if (interval > 0) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, at, interval, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, at, pi);
		}
	}
}
