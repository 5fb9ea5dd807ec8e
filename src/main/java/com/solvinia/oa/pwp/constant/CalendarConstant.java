package com.solvinia.oa.pwp.constant;

/**
 * Choice labels of the schedule screen; the IDs stored with a schedule index these arrays.
 */
public class CalendarConstant {

	/** schedule type; the day view colours 0 green, 1 orange, 2 red */
	public static final String[] sch_type = { "普通", "重要", "紧急" };

	/** alarm lead time */
	public static final String[] reday = { "准时提醒", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时" };

	/** repeat: 0 once, 1 daily, 2 weekly, 3 every two weeks, 4 monthly, 5 yearly */
	public static final String[] remind = { "仅一次", "每天", "每周", "每两周", "每月", "每年" };

	/** lead time in minutes for each reday entry */
	public static final int[] redayMinutes = { 0, 5, 15, 30, 60 };
}
