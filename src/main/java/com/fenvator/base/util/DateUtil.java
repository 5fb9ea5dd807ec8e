/*
 * Turns millisecond timestamps into display strings. getFriendlyTime picks a relative Chinese
 * label from the gap between the timestamp and the current clock, using the public unit constants
 * above. getFormateDate applies a pattern supplied by the caller.
 */
package com.fenvator.base.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	public static long DAY_IN_MILLIMS = 24 * 60* 60 * 1000;
	
	public static long HOUR_IN_MILLIMS = 60 * 60 * 1000;
	
	public static long MINIUS_IN_MILLIMS = 60 * 1000;
	
	public static long SECOND_IN_MILLIMS = 1000;
	
	public static String getFriendlyTime(long time) {
		String friendly = "";
		long curStamp = System.currentTimeMillis();
		Date curDate = new Date(curStamp);
		// A positive gap means the timestamp is in the past. A future time less than a day ahead
		// gives days 0 and negative smaller units, so it falls through to the 现在 (now) label.
		long gap = curStamp - time;
		// Integer division truncates. A gap of 47 hours gives days 1 and the 昨天 (yesterday) label.
		// A gap of 5,400,000 ms gives days 0, then hour 1 and 1小时前.
		int days = (int) (gap / DAY_IN_MILLIMS);
		if (days == 0) {
			// hours
			int hour = (int) (gap / HOUR_IN_MILLIMS);
			if (hour > 0) {
				friendly = String.valueOf(hour) + "小时前";
			} else {
				// minutes
				int min = (int) (gap / MINIUS_IN_MILLIMS);
				if (min > 0) {
					friendly = String.valueOf(min) + "分钟前";
				} else {
					// second
					int second = (int)(gap / SECOND_IN_MILLIMS);
					if (second > 0) {
						friendly = String.valueOf(second) + "秒前";
					} else {
						friendly = "现在";
					}
				}
			}
		} else if (days == 1) {
			friendly = "昨天";
		} else if (days > 1 && days < 29) {
			friendly = String.valueOf(days) + "天前";
		} else if (days >= 29) {
			Date date = new Date(time);
			// getYear returns the year minus 1900 for both dates, so comparing the two values
			// still compares calendar years.
			int year = date.getYear();
			int curYear = curDate.getYear();
			if (curYear == year) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
						Locale.CHINA);
				friendly = sdf.format(date);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
						Locale.CHINA);
				friendly = sdf.format(date);
			}
		}  else {
			// Reached only when days is negative, that is, when the timestamp lies more than a day
			// in the future.
			friendly = "时间解析错误";
		}
		return friendly;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getFormateDate(long stamp, String format) {
		// The pattern uses the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(stamp));
	}
}
