package com.solvinia.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: the formatting lives in DateFormatUtil, inherited here for the callers of DateUtil.
 */
public class DateUtil extends DateFormatUtil {

	/** Formats a millisecond time with the pattern. */
	public static String getSimpleTimeStr(long time, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
	}
}
