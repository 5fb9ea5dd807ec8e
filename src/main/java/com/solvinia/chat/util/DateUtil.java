package com.solvinia.chat.util;

import com.solvinia.common.util.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat screens: the conversation list's short date and the time rows between
 * messages.
 */
public class DateUtil {

	/** Today "HH:mm", yesterday "昨天", this year "MM/dd", else "yyyy/MM/dd". */
	public static String getFormatedDate(long time) {
		return DateFormatUtil.getFormatedDate(time);
	}

	/** Today "HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm". */
	public static String getSimpleTimeStr(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		String pattern;
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
