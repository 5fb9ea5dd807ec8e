/*
 * Holds one selectable date or time value plus the label a picker wheel shows for it. The
 * four-argument constructor moves a day that overflows the current month into the next month and
 * wraps the weekday into 1 to 7. It then builds a month-day label with either a today marker or a
 * weekday suffix from getDayOfWeekCN. The three-argument constructor builds an hour or a minute
 * label instead, chosen by isHourType.
 */
package com.solvinia.common.wediget.timepick;

import java.util.Calendar;

/**
 * <p>Description: 时间参数实体<p>
 */
public class DateObject {
	//年份 
	private   int year;
	//月份
	private   int month ;
	//日期
	private   int day;
	//时
	private   int hour ;
	//分
	private   int minute ;
	//每周几
	private   int week ;
	
	private   String listItem;
	
	public DateObject(int year,int month,int day,int week){
		this.year = year;
		// The overflow limit is the length of the current calendar month, not of the month
		// argument. With a limit of 31, month 12 and day 33 give month 1, year+1 and day 2.
		int maxDayOfMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		if(day>maxDayOfMonth){
		    this.month = month%12+1;
		    this.year = month==12?year+1:year;
		    this.day = day%maxDayOfMonth;
		}else{
		    this.month = month;
		    this.day = day;
		}
		
		// Maps the count onto Calendar's 1 (Sunday) to 7 (Saturday). For example 9 becomes 2, and
		// multiples of 7 become 7.
		this.week = week%7==0?7:week%7;
		// Only the day of month is compared with today's, and a match puts the today marker in
		// place of the weekday suffix.
		if(this.day==Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
			listItem = String.format("%02d", this.month)+"月"+String.format("%02d", this.day)+"日(今天)";
		}else{
			listItem = String.format("%02d", this.month)+"月"+String.format("%02d", this.day)+"日"+getDayOfWeekCN(this.week);
		}
	}
	
	public DateObject(int hour,int minute,boolean isHourType){
	    
	    // -1 marks a field as absent. When the selected field is -1, neither branch runs and
	    // listItem stays null.
	    if(isHourType&&hour!=-1){
	        // Values above 24 wrap, e.g. 26 becomes 2, while 24 itself is kept.
	        if(hour>24){
	            this.hour = hour%24;
	        }else{
	            this.hour = hour;
	        }
	        listItem = this.hour+"时";
	    }else if(!isHourType&&minute!=-1){
	        if(minute>60){
                this.minute = minute%60;
            }else{
                this.minute = minute;
            }
	        listItem = this.minute+"分";
	    }
	}
	
	public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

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

	public String getListItem() {
		return listItem;
	}

	public void setListItem(String listItem) {
		this.listItem = listItem;
	}

	/**
	 * Returns null for any value outside 1 to 7.
	 */
	public static String getDayOfWeekCN(int day_of_week) {
        String result = null;
        switch (day_of_week) {
            case 1:
                result = "(周日)";
                break;
            case 2:
                result = "(周一)";
                break;
            case 3:
                result = "(周二)";
                break;
            case 4:
                result = "(周三)";
                break;
            case 5:
                result = "(周四)";
                break;
            case 6:
                result = "(周五)";
                break;
            case 7:
                result = "(周六)";
                break;

            default:
                break;
        }
        return result;
    }
}
