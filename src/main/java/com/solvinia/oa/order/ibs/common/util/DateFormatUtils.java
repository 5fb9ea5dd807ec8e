/*
 * Formats timestamps: one method renders a millisecond time with a pattern, the other turns the
 * gap between two times into a relative Chinese label using the millisecond constants below.
 */
package com.solvinia.oa.order.ibs.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	public static String getFormatedDate(long time, String format) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
		// the device's default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		Date date = new Date(time);
		return sdf.format(date);
	}

	public static long DAY_IN_MILLIMS = 24 * 60 * 60 * 1000;

	public static long HOUR_IN_MILLIMS = 60 * 60 * 1000;

	public static long MINIUS_IN_MILLIMS = 60 * 1000;
	
	public static long SECOND_IN_MILLIMS = 1000;

	/**
	 * 时间和当前时间差，不足1秒返回“现在”，否则按天、小时、分钟、秒返回“几天前”“几小时前”“几分钟前”“几秒前”
	 * */
	public static String getCircleDate(long createTime,long curTime) {
		// A curTime of 0 means measure against the current system time.
		long curStamp = 0;
		if(curTime == 0){
			curStamp = System.currentTimeMillis();
		}else{
			curStamp = curTime;
		}
		
		String stamp = null;
		long gap = curStamp - createTime;
		// Integer division truncates: a gap of 90 minutes (5,400,000 ms) gives dayGap 0 and
		// hourGap 1, the one-hour label, and 47 hours gives one day. A createTime less than a day
		// after curStamp yields the now label, one further ahead a negative day count.
		int dayGap = (int) (gap / DAY_IN_MILLIMS);
		if (dayGap == 0) {
			int hourGap = (int) (gap / HOUR_IN_MILLIMS);
			if (hourGap > 0) {
				stamp = String.valueOf(hourGap) + "小时前";
			} else {
				int minusGap = (int) (gap / MINIUS_IN_MILLIMS);
				if (minusGap > 0) {
					stamp = String.valueOf(minusGap) + "分钟前";
				}else{
					int secondGap = (int) (gap / SECOND_IN_MILLIMS);
					if(secondGap > 0){
						stamp = String.valueOf(secondGap) + "秒前";
					}else{
						stamp = "现在";
					}
				}
				
			}
		} else {
			stamp = String.valueOf(dayGap) + "天前";
		}
		return stamp;
	}

}
