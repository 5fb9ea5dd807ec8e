package com.solvinia.oa.pwp.calendar;

import java.util.Calendar;
import java.util.Locale;

import android.icu.util.ChineseCalendar;

/**
 * Chinese lunar dates of Gregorian days, computed by the platform's ICU ChineseCalendar.
 */
public class LunarCalendar {

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	private String lunarMonth = "";

	/**
	 * @param month counts from 1
	 * @param onlyDay unused distinction kept by callers: the day name is returned, and on the first
	 *        day of a lunar month the month name ("正月", "二月", ...) instead
	 */
	public String getLunarDate(int year, int month, int day, boolean onlyDay) {
		Calendar g = Calendar.getInstance(Locale.CHINA);
		g.clear();
		g.set(year, month - 1, day, 12, 0);
		ChineseCalendar cc = new ChineseCalendar(g.getTime());
		int m = cc.get(ChineseCalendar.MONTH);
		int d = cc.get(ChineseCalendar.DAY_OF_MONTH);
		boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		lunarMonth = (leap ? "闰" : "") + MONTHS[m] + "月";
		if (d == 1) {
			return lunarMonth;
		}
		return dayName(d);
	}

	/** Month name of the last date asked for, e.g. "正月". */
	public String getLunarMonth() {
		return lunarMonth;
	}

	private static String dayName(int d) {
		if (d == 10) {
			return "初十";
		}
		if (d == 20) {
			return "二十";
		}
		if (d == 30) {
			return "三十";
		}
		return TENS[d / 10] + DIGITS[d % 10];
	}
}
