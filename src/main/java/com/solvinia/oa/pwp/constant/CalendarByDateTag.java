package com.solvinia.oa.pwp.constant;

import java.util.ArrayList;
import java.util.Calendar;

import com.solvinia.oa.pwp.vo.ScheduleDateTag;

/**
 * Expands a repeating schedule into the days it falls on within one month.
 */
public class CalendarByDateTag {

	private static final CalendarByDateTag CBT = new CalendarByDateTag();

	public static CalendarByDateTag getCBT() {
		return CBT;
	}

	/**
	 * @param remindID 0 once, 1 daily, 2 weekly, 3 every two weeks, 4 monthly, 5 yearly
	 * @param year     start date of the schedule (month counts from 1)
	 * @param viewYear month to list (viewMonth counts from 1)
	 * @return the days of viewYear/viewMonth on which the schedule falls
	 */
	public ArrayList<ScheduleDateTag> setScheduleDateTag(int remindID, String year, String month, String day,
			int scheduleID, int viewYear, int viewMonth) {
		ArrayList<ScheduleDateTag> tags = new ArrayList<ScheduleDateTag>();
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
		int startDay = cal.get(Calendar.DAY_OF_MONTH);
		Calendar end = Calendar.getInstance();
		end.clear();
		end.set(viewYear, viewMonth, 1); // first day after the viewed month
		int step;
		int field;
		switch (remindID) {
		case 1: field = Calendar.DATE; step = 1; break;
		case 2: field = Calendar.DATE; step = 7; break;
		case 3: field = Calendar.DATE; step = 14; break;
		case 4: field = Calendar.MONTH; step = 1; break;
		case 5: field = Calendar.YEAR; step = 1; break;
		default: field = -1; step = 0; break;
		}
		for (int n = 0;; n++) {
			Calendar cur = (Calendar) cal.clone();
			if (n > 0) {
				if (field < 0) {
					break;
				}
				cur.add(field, n * step);
			}
			if (!cur.before(end)) {
				break;
			}
			// monthly and yearly entries skip months that lack the start day
			boolean falls = (field != Calendar.MONTH && field != Calendar.YEAR) || cur.get(Calendar.DAY_OF_MONTH) == startDay;
			if (falls && cur.get(Calendar.YEAR) == viewYear && cur.get(Calendar.MONTH) + 1 == viewMonth) {
				ScheduleDateTag tag = new ScheduleDateTag();
				tag.setYear(viewYear);
				tag.setMonth(viewMonth);
				tag.setDay(cur.get(Calendar.DAY_OF_MONTH));
				tag.setScheduleID(scheduleID);
				tag.setRemindID(remindID);
				tags.add(tag);
			}
		}
		return tags;
	}
}
