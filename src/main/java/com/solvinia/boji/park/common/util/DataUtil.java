/*
 * Formats a double as text with two decimal places, so 2 becomes "2.00".
 */
package com.solvinia.boji.park.common.util;

import java.text.DecimalFormat;

public class DataUtil {
	/**
	 * 格式化double
	 */
	public static String formatDouble(double money) {
		// 两位小数
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(money);
	}
}
