/*
 * Formats a double with exactly two decimals and no grouping; for example, 5 gives 5.00 and
 * 3.14159 gives 3.14.
 */
package com.common.utils;

import java.text.DecimalFormat;

public class StringFormatUtils {
	public static String getFormatedDoubleString(double d) {
		DecimalFormat df = new DecimalFormat("#################0.00");
		return df.format(d);
	}
}
