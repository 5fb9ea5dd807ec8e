/*
 * Value object for one day on which a schedule falls, with the schedule's ID and repeat.
 * ScheduleDAO stores each one as a tag row, and being Serializable lets it travel in intent extras
 * between the calendar screens.
 */
package com.solvinia.oa.pwp.vo;

import java.io.Serializable;

/**
 * A day on which a schedule falls; months count from 1.
 */
public class ScheduleDateTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private int year;
	private int month;
	private int day;
	private int scheduleID;
	/** repeat of the schedule: index into CalendarConstant.remind */
	private int remindID;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(int scheduleID) {
		this.scheduleID = scheduleID;
	}

	public int getRemindID() {
		return remindID;
	}

	public void setRemindID(int remindID) {
		this.remindID = remindID;
	}
}
