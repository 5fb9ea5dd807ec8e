/*
 * Carries one schedule between the database, the screens and the alarm. ScheduleDAO fills and
 * stores its fields, and being Serializable lets ScheduleEditView receive it as an intent extra.
 * As a Comparator it orders schedules by alartime, earliest first, independent of the instance it
 * is called on.
 */
package com.solvinia.oa.pwp.vo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One schedule entry. Also the comparator MyComparator sorts with: by alarm time, earliest first.
 */
public class ScheduleVO implements Serializable, Comparator<ScheduleVO> {

	private static final long serialVersionUID = 1L;

	/**
	 * Row ID that the database assigns on insert; ScheduleDAO.update and delete match on it.
	 */
	private int scheduleID;
	/** index into CalendarConstant.sch_type */
	private int scheduleTypeID;
	/** repeat: index into CalendarConstant.remind (0 once .. 5 yearly) */
	private int remindID;
	/** alarm lead: index into CalendarConstant.reday */
	private int redayID;
	private String scheduleContent;
	/** "start-end" date text as the add screen builds it */
	private String scheduleDate;
	/** "9时" or "9时5分" */
	private String time;
	private String title;
	/** 0 all day, 1 timed */
	private int flag;
	/** alarm time in milliseconds */
	private long alartime;
	private String nowTime;
	private String nowTime2;

	public int getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(int scheduleID) {
		this.scheduleID = scheduleID;
	}

	public int getScheduleTypeID() {
		return scheduleTypeID;
	}

	public void setScheduleTypeID(int scheduleTypeID) {
		this.scheduleTypeID = scheduleTypeID;
	}

	public int getRemindID() {
		return remindID;
	}

	public void setRemindID(int remindID) {
		this.remindID = remindID;
	}

	public int getRedayID() {
		return redayID;
	}

	public void setRedayID(int redayID) {
		this.redayID = redayID;
	}

	public String getScheduleContent() {
		return scheduleContent;
	}

	public void setScheduleContent(String scheduleContent) {
		this.scheduleContent = scheduleContent;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getAlartime() {
		return alartime;
	}

	public void setAlartime(long alartime) {
		this.alartime = alartime;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public String getNowTime2() {
		return nowTime2;
	}

	public void setNowTime2(String nowTime2) {
		this.nowTime2 = nowTime2;
	}

	@Override
	public int compare(ScheduleVO a, ScheduleVO b) {
		// Compares the values instead of subtracting them, because the difference of two long
		// times cast to an int could overflow and flip the sign. Equal alarm times give 0.
		return a.alartime < b.alartime ? -1 : (a.alartime == b.alartime ? 0 : 1);
	}
}
