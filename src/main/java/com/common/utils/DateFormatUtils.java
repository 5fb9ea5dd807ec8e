/*
 * Converts between millisecond timestamps and formatted date text, and builds relative "time ago"
 * labels. The constants chain from 1000 ms per second up to 86,400,000 ms per day and drive the
 * bucketing in getCircleDate.
 */
package com.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
	
	public static long SECOND_IN_MILLIMS = 1000;
	public static long MINIUS_IN_MILLIMS = 60*SECOND_IN_MILLIMS;
	public static long HOUR_IN_MILLIMS = 60 * MINIUS_IN_MILLIMS;
	public static long DAY_IN_MILLIMS = 24 * HOUR_IN_MILLIMS;
	
	public static String getFormatedDate(Long time, String format) {
		// Returned unchanged when time is null.
		String dateString = "获取时间错误";
		if (time != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
			Date date = new Date(time.longValue());
			dateString = sdf.format(date);
		}
		return dateString;
	}
	
    @SuppressLint("SimpleDateFormat")
	public static long getStamp(String formatedDate, String format) {
		// Empty input or a ParseException yields 0. The pattern here uses the default locale,
		// unlike getFormatedDate.
		long stamp = 0;
		if (!TextUtils.isEmpty(formatedDate)) {
			SimpleDateFormat sdf=new SimpleDateFormat(format);
			try {
				stamp = sdf.parse(formatedDate).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return stamp;
	}
    
    /**
     * 获取circle更新时间
     * @param time
     * @return
     */
    public static String getCircleDate(long time) {
    	long curStamp = System.currentTimeMillis();
		Date curDate = new Date(curStamp);
		long gap = curStamp - time;
		// Integer division truncates. A gap of 3 h 20 min gives days 0 and hour 3, so the label is
		// the hours-ago form with 3. A gap of 40 days goes to the date branch, which shows the
		// year only when it differs from the current year.
		int days = (int) (gap / DAY_IN_MILLIMS);
		String s = "";
		if (days == 0) {
			int hour = (int) (gap / HOUR_IN_MILLIMS);
			if (hour > 0) {
				s = String.valueOf(hour) + "小时前";
			} else {
				int min = (int) (gap / MINIUS_IN_MILLIMS);
				if (min > 0) {
					s = String.valueOf(min) + "分钟前";
				} else {
					s = "现在";
				}
			}
		} else if (days == 1) {
			s = "昨天";
		} else if (days > 1 && days < 29) {
			s = String.valueOf(days) + "天前";
		} else if (days >= 29) {
			Date date = new Date(time);
			int year = date.getYear();
			int curYear = curDate.getYear();
			if (curYear == year) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
				s = sdf.format(date);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
				s = sdf.format(date);
			}
		} else {
			// Reached only for day counts of -1 or less, that is, times at least a full day in the
			// future.
			s = "时间解析错误";
		}
		return s;
	}
}
