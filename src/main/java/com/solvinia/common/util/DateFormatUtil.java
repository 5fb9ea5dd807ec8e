/*
 * Turns epoch-millisecond timestamps into Chinese display text and parses formatted text back into
 * timestamps. The outputs range from fixed patterns to relative phrases such as "3小时前" and "昨天",
 * weekday names, and dates that drop the year when it matches the current year. The relative
 * formatters compare the value with the clock read at call time, through System.currentTimeMillis
 * or Calendar.getInstance. Their output therefore depends on when they run and on the default time
 * zone. getFormatedDate(long) and getFormatedDateNoTime first render the stamp through getTimeStr
 * or getTimeStr2, then parse that text again, while getFormatedDateAll parses caller text and uses
 * getWeek for weekday names. Formatters are created inside each call, so no formatter instance is
 * kept between calls.
 */
package com.solvinia.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
	
	  /**
	   * getCircleDate divides the elapsed gap by these millisecond sizes; each value is the
	   * product shown beside it.
	   */
	  public static long DAY_IN_MILLIMS = 86400000;  // (long)1000*60*60*24;
      public static long HOUR_IN_MILLIMS = 3600000; // (long)1000*60*60;
      public static long MINIUS_IN_MILLIMS = 60000; // (long)1000*60;
      public static long SECOND_IN_MILLIMS = 1000; // (long)1000;
				
	/**
	 * 时间戳按指定格式转为时间字符串
	 * @return 特定格式的时间
	 */
	public static String getFormatedDate(long time, String format) {
		// Locale.CHINA fixes the language of text fields in the pattern, while the time zone stays
		// the default one.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		String date; 
		
		date = sdf.format(new Date(time));
		
		return date;
	}
	
	//过去的时间距离现在的时间
	public static String getCircleDate(long time) {
		// Both the gap and the year comparison below use this single clock reading, so they agree
		// with each other.
		long curStamp = System.currentTimeMillis();
		Date curDate = new Date(curStamp);
		long gap = curStamp - time;
		
		// Integer division counts whole 24-hour blocks, not calendar days: a stamp 23 hours old
		// gives days 0 and "23小时前" even if it fell on the previous date.
		int days = (int) (gap / DAY_IN_MILLIMS);
		
		String s;
				
		// Within one day the largest unit wins: a gap of 3h10m gives hour 3 and "3小时前", 45 minutes
		// gives "45分钟前", and under a minute gives "现在". A future stamp less than a day ahead
		// truncates to days 0 with non-positive hour and minute, so it also yields "现在".
		if (days == 0) { //当天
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
			int year = date.getYear(); //从1900年开始 
			int curYear = curDate.getYear();
			
			if (curYear == year) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
				s = sdf.format(date);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
				s = sdf.format(date);
			}			
		} else {
			// Only reached when days is negative, that is, when the stamp lies at least a full day
			// in the future.
			s = "时间解析错误";
		}
		
		return s;
	}	
	
	
	/**
	 * The result is just the stamp formatted with the given pattern; unlike getFormatedDateString,
	 * the year is kept even when it is the current year.
	 */
	public static String getFormatedDateStringWithYear(long time, String format) {
		 SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
	        
	        Date date;
	        String dateString;
	        
	        date = new Date(time);	       
	        dateString = sdf.format(date);
	        
	        int year = date.getYear() + 1900;
	        int month = date.getMonth() +1;
	        int day = date.getDate();  
	        
	        Calendar calendar = Calendar.getInstance();	  	        
	        calendar.get(Calendar.DATE); // 当天日期
	                   
	        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
	        int calendarYear = calendar.get(Calendar.YEAR);
	          
	        return dateString;
	}
	

	/**
	 * 时间戳按指定格式转为时间字符串，
	 * 时间为当前年时去掉前5个字符（年份）
	 * 
	 * @param time
	 * @return 特定格式的时间
	 */
	public static String getFormatedDateString(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        
        Date date;
        String dateString;
        
        date = new Date(time);	       
        dateString = sdf.format(date);
        
        // getYear counts from 1900, so 1900 is added to compare it with Calendar.YEAR, which holds
        // the full year.
        int year = date.getYear() + 1900;
        int month = date.getMonth() +1;
        int day = date.getDate();  
        
        Calendar calendar = Calendar.getInstance();	  	        
        int calendarDate = calendar.get(Calendar.DATE); // 当天日期
                   
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        int calendarYear = calendar.get(Calendar.YEAR);
              
        //当年          
        if(year == calendarYear ){
        	 // Dropping five characters assumes the pattern starts with a four-digit year plus one
        	 // separator, so "yyyy-MM-dd HH:mm" leaves "MM-dd HH:mm". A pattern whose output is
        	 // shorter than five characters would make substring throw.
        	 dateString = dateString.substring(5); //去掉年份
        }
        
        return dateString;
	}
	
    /**
     * Returns 0 when Util.isStringEmptyOrNull rejects the input or when parsing throws
     * ParseException, so callers cannot tell a failure apart from the epoch itself.
     */
    public static long getStamp(String formatedDate, String pattern) {

        long stamp = 0;

        if (!Util.isStringEmptyOrNull(formatedDate)) {
            // No locale is passed here, so month or weekday names in the pattern are matched
            // against the device's default locale.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            try {
                stamp = sdf.parse(formatedDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return stamp;
    }

	/**
	 * Picks a compact form by comparing year, month and day with today. An earlier year gives
	 * "yyyy/MM/dd", an earlier month "MM/dd", the same day "HH:mm", and the day before "昨天". An
	 * earlier day this month gives "MM/dd", and a later day or a later month gives "MM/dd HH:mm".
	 * A later year leaves the result empty.
	 */
	public static String getFormatedDate(long time) {
		String str =getTimeStr(time);
		String strTime;
		if(Util.isStringEmptyOrNull(str)){			
			strTime="时间获取错误";
		}else{
			strTime="";
			SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date date;		
			
			String date3=""; //2013-12-18 16:30:00
			int year=0;
			int month=0;
			int day=0;
			String hours="";
			String minutes="";
			try {
				// str was produced with this same pattern by getTimeStr, so parsing it back
				// rebuilds the same date fields in the default zone.
				date = sd.parse(str);
				date3=sd.format(date);
				
				year=date.getYear()+1900;
				month=date.getMonth() +1;
				day=date.getDate();  
				
				int hour=date.getHours();
				int minute=date.getMinutes();
				int second=date.getSeconds();
												
				// Pads to two digits, so 7 becomes "07" and a time of 9:05 is shown as "09:05".
				if(hour>=10){
					hours=hour+"";
				}else{
					hours="0"+hour;
				}
				if(minute>=10){
					minutes=minute+"";
				}else{
					minutes="0"+minute;
				}
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
				
	        Calendar calendar=Calendar.getInstance();	  	        
	        int calendarDate=calendar.get(Calendar.DATE); // 当天日期
	                   
	        int calendarMonth=calendar.get(Calendar.MONTH)+1;
	        int calendarYear=calendar.get(Calendar.YEAR);

	        getWeek(new Date());//获取当天是星期几
	        if(year<calendarYear){//非当年:2012/12/11格式显示 	        	        	
	        	// Characters 0 to 9 of "yyyy-MM-dd HH:mm:ss" are the date part; swapping "-" for
	        	// "/" gives "yyyy/MM/dd".
	        	strTime=date3.substring(0,10);
	        	strTime=strTime.replace("-","/");
	        }else if(year==calendarYear){//当年	        	
	        	if(month<calendarMonth){//当年之前的月份:12/11
	        		
	        		strTime=date3.substring(5,10);
	        		strTime=strTime.replace("-","/");
	            }else if(month==calendarMonth){//当月	            		

	            		// The day difference is only checked inside the same month. If today is
	            		// the 1st, a stamp from the last day of the previous month takes the
	            		// earlier-month branch and shows "MM/dd" instead of "昨天".
	            		if((calendarDate-day)==0){//当天	

	            			strTime+=hours+":"+minutes;
	            		}else if((calendarDate-day)==1){//昨天:昨天	           			
	            			strTime+="昨天";
	            		}else if((calendarDate-day)>1){//本月,2天前
	            			strTime=date3.substring(5,10);
	            			strTime=strTime.replace("-","/");
	            		}else if((calendarDate-day)<0){//负数
	        				strTime=date3.substring(5,10);
	        				strTime=strTime.replace("-","/");
							strTime=strTime+" "+hours+":"+minutes;
						}
	            	}else{
	            		//当年之后的月份：10/01 02:14
	            		strTime=date3.substring(5,10);	         
	            		strTime=strTime.replace("-","/");
	            		strTime=strTime+" "+hours+":"+minutes;
	            	}

	        }else if(year>calendarYear){	        	
	        	//非当年,下一年,大于当前年出错
	        	System.out.println("此条数据为无效数据！");
	        }
		}
		return strTime;
	}	
	//get date only
	public static String getFormatedDateNoTime(long time) {
		String str =getTimeStr2(time);
		String strTime;
		if(Util.isStringEmptyOrNull(str)){			
			strTime="时间获取错误";
		}else{
			strTime="";
			SimpleDateFormat sd=new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss", Locale.CHINA);
			Date date;		
			
			String date3=""; //2013年12月18号
			int year=0;
			int month=0;
			int day=0;
			String hours="";
			String minutes="";
			try {
				date = sd.parse(str);
				date3=sd.format(date);
				
				year=date.getYear()+1900;
				month=date.getMonth() +1;
				day=date.getDate();  
				
				int hour=date.getHours();
				int minute=date.getMinutes();
				int second=date.getSeconds();
												
				if(hour>=10){
					hours=hour+"";
				}else{
					hours="0"+hour;
				}
				if(minute>=10){
					minutes=minute+"";
				}else{
					minutes="0"+minute;
				}
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
				
	        Calendar calendar=Calendar.getInstance();	  	        
	        int calendarDate=calendar.get(Calendar.DATE); // 当天日期
	                   
	        int calendarMonth=calendar.get(Calendar.MONTH)+1;
	        int calendarYear=calendar.get(Calendar.YEAR);

	        getWeek(new Date());//获取当天是星期几
	        if(year<calendarYear){//非当年
	        	// In "yyyy年MM月dd号 ..." the characters 0 to 9 stop before "号", so the year case
	        	// shows "yyyy年MM月dd". Characters 5 to 9 below give just "MM月dd", for example
	        	// "03月04".
	        	strTime=date3.substring(0,10);
	        }else if(year==calendarYear){//当年	        	
	        	if(month<calendarMonth){//当年之前的月份
	        		
	        		strTime=date3.substring(5,10);
	            }else if(month==calendarMonth){//当月	            		

	            		if((calendarDate-day)==0){//当天	

	            			strTime+="今天";
	            		}else if((calendarDate-day)==1){//昨天:昨天	           			
	            			strTime+="昨天";
	            		}else if((calendarDate-day)>1){//本月,2天前
	            			strTime=date3.substring(5,10);
	            		}else if((calendarDate-day)<0){//负数
	        				strTime=date3.substring(5,10);
						}
	            	}else{
	            		//当年之后的月份
	            		strTime=date3.substring(5,10);	         
	            	}

	        }else if(year>calendarYear){	        	
	        	//非当年,下一年,大于当前年出错
	        	System.out.println("此条数据为无效数据！");
	        }
		}
		return strTime;
	}	
	
	/**
	 * Input must match "yyyy-MM-dd HH:mm:ss". A same-month stamp more than a day old is shown as
	 * its weekday name when it falls in the current Monday-based week, otherwise as "MM/dd". A
	 * later day in this month, a later month or a later year all return an empty string.
	 */
	public static String getFormatedDateAll(String str) {
		String strTime;
		if(Util.isStringEmptyOrNull(str)){			
			strTime="时间获取错误";
		}else{
			strTime="";
			SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date date;		
			
			String date3=""; //2013-12-18 16:30:00
			int year=0;
			int month=0;
			int day=0;
			String hours="";
			String minutes="";
			try {
				date = sd.parse(str);
				date3=sd.format(date);
				
				year=date.getYear()+1900;
				month=date.getMonth() +1;
				day=date.getDate();  
				
				int hour=date.getHours();
				int minute=date.getMinutes();
				int second=date.getSeconds();
												
				if(hour>=10){
					hours=hour+"";
				}else{
					hours="0"+hour;
				}
				if(minute>=10){
					minutes=minute+"";
				}else{
					minutes="0"+minute;
				}
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
				
	        Calendar calendar=Calendar.getInstance();	  	        
	        int calendarDate=calendar.get(Calendar.DATE); // 当天日期
	                   
	        int calendarMonth=calendar.get(Calendar.MONTH)+1;
	        int calendarYear=calendar.get(Calendar.YEAR);

	        String DayStr=getWeek(new Date());//获取当天是星期几，本周。
	        // A failed parse leaves date3 empty; returning here keeps the substring calls below
	        // from running on an empty string.
	        if(date3.isEmpty()){//解析失败
	        	return "时间获取错误";
	        }
	        if(year<calendarYear){//非当年:2012/12/11格式显示 	        	        	
	        	strTime=date3.substring(0,10);
	        	strTime=strTime.replace("-","/");
	        }else if(year==calendarYear){//当年	        	
	        	if(month<calendarMonth){//当年之前的月份:12/11
	        		
	        		strTime=date3.substring(5,10);
	        		strTime=strTime.replace("-","/");
	            }else if(month==calendarMonth){//当月	            		

	            		if((calendarDate-day)==0){//当天	

	            			strTime+=hours+":"+minutes;
	            		}else if((calendarDate-day)==1){//昨天:昨天	           			
	            			strTime+="昨天";
	            		}else if((calendarDate-day)>1){//本月,2天前
	            				// Today's weekday decides how far back "this week" reaches: the
	            				// threshold is the weekday's number counting Monday as 1. On
	            				// Wednesday a gap of 2 reaches Monday and shows getWeek(str), such
	            				// as "星期一", while a gap of 3 shows "MM/dd". On Monday or Tuesday,
	            				// any gap above 1 is already in the previous week, so only the
	            				// date is shown.
	            				if(DayStr.equals("星期一")){
	    	            			strTime=date3.substring(5,10);
	    	            			strTime=strTime.replace("-","/");
	    	            		}
	        	            	if(DayStr.equals("星期二")){
	        	            		strTime=date3.substring(5,10);	
	        	            		strTime=strTime.replace("-","/");
	        	            	}
	        	            	if(DayStr.equals("星期三")){
	        	            		if((calendarDate-day)<3){//本周之内显示星期
	        		            		strTime=getWeek(str);
	        		            	}else{	        		            			        	            			
	        	            			strTime=date3.substring(5,10);	         	            			
	        	            			strTime=strTime.replace("-","/");
	        	            		}
	        	            	}
	        	            	if(DayStr.equals("星期四")){
	        	            		if((calendarDate-day)<4){//本周之内显示星期
	        		            		strTime=getWeek(str);
	        		            	}else{
	        	            			strTime=date3.substring(5,10);
	        	            			strTime=strTime.replace("-","/");

	        	            		}
	        	            	}
	        	            	if(DayStr.equals("星期五")){
	        	            		if((calendarDate-day)<5){//本周之内显示星期
	        		            		strTime=getWeek(str);
	        		            	}else{
	        	            			strTime=date3.substring(5,10);
	        	            			strTime=strTime.replace("-","/");

	        	            		}
	        	            	}
	        	            	if(DayStr.equals("星期六")){
	        	            		if((calendarDate-day)<6){//本周之内显示星期
	        		            		strTime=getWeek(str);
	        		            	}else{
	        	            			strTime=date3.substring(5,10);
	        	            			strTime=strTime.replace("-","/");

	        	            		}
	        	            	}
	        	            	if(DayStr.equals("星期日")){
	        	            		// Sunday is the last day of the week, so gaps 2 to 6 still
	        	            		// reach back to Monday and show a weekday name.
	        	            		if((calendarDate-day)<7){//本周之内显示星期
	        		            		strTime=getWeek(str);
	        		            	}else{
	        	            			strTime=date3.substring(5,10);
	        	            			strTime=strTime.replace("-","/");

	        	            		}
	        	            	}
	            		}else if((calendarDate-day)<0){//负数错误
							System.out.println("此条数据为无效数据！");
						}
	            	}

	        }else if(year>calendarYear){	        	
	        	//非当年,下一年,大于当前年出错
	        	System.out.println("此条数据为无效数据！");
	        }
		}
		return strTime;
	}	
	
	/**
	 * Parses the text as "yyyy-MM-dd HH:mm:ss" and returns the full Chinese weekday name, such as
	 * "星期三", that the EEEE field gives under Locale.CHINA.
	 */
	public static String getWeek(String str){
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);  //解析传入时间的年月日时分秒
		Date dates = null;
		try {
			dates = sdfs.parse(str);
		} catch (ParseException e1) {
			e1.printStackTrace();
		} 
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE" ,Locale.CHINA);
		String week=sdf.format(dates);
		return week;
     }
	public static String getWeek(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE" ,Locale.CHINA);
		String week=sdf.format(date);
		return week;
	}


	/**
	 * Works from the gap in whole seconds between the two stamps. A gap under 60 seconds gives "",
	 * 60 seconds or more gives getFormatedDate(newTime), and a negative gap gives "时间不正确!". For
	 * example, old 10000 and new 70000 give 60 seconds, so the formatted time is returned.
	 */
	public static String getTimeCompare(Long oldTime,Long newTime) {
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		int timeCompare=0;
		try{
				// When oldTime is null, unboxing throws NullPointerException. The empty catch
				// swallows it and leaves timeCompare at 0, so the null check below can still
				// return the formatted newTime.
				long ss=(newTime-oldTime)/1000; 
				timeCompare=new Long(ss).intValue();
		} catch (Exception exception) {
		} 
		String formatTime="";
		if("".equals(oldTime) || oldTime==null){
			return DateFormatUtil.getFormatedDate(newTime);
		}
		if(timeCompare>=0){
			if(timeCompare<60){
        		formatTime="";
			}else{
				formatTime=DateFormatUtil.getFormatedDate(newTime);		
			}				
		} 
		if(timeCompare<0){
			formatTime="时间不正确!";
        }
		return formatTime;
	}	
	
	/*
	 * 时间戳转时间字符串--格式：yyyy年MM月dd号 HH:mm:ss
     * */
	public static String getTimeStr2(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss", Locale.CHINA);
        Date date = new Date(time);
        return formatter.format(date);
    }
	/*
	 * 时间戳转时间字符串--格式：yyyy-MM-dd HH:mm:ss
     * */
	public static String getTimeStr(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(time);
        return formatter.format(date);
    }
    /**
     * Same as getTimeStr but only to the minute, without seconds.
     */
    public static String getTaskTime(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(time);
        return formatter.format(date);
    }
    /**
     * 获取剩余时间；
     * */
    public static String getLastTime(String time) {
        long nowTime = System.currentTimeMillis();
        System.out.println(nowTime);
        long dayTime = 1000 * 60 * 60 * 24;
        long times = Long.parseLong(time) - nowTime;
        if (times < 0) {
        	// Overdue days are the whole days past, raised to at least 1 and then incremented.
        	// Overdue by 3 hours: 0, raised to 1, shows "超期 2 天". Overdue by 36 hours: 1 plus 1
        	// shows "超期 2 天" as well.
        	int day = (int) ((times * (-1)) / dayTime);
        	if(day==0){
        		day=1;
        	}
            return "超期 " + (day+1) + " 天";
        } else {
            int day = 0;
            if (times > 0) {
                // Remaining days are the whole days left plus one, so 3 hours left shows "剩余 1 天"
                // and 36 hours left shows "剩余 2 天".
                day = (int) (times / dayTime)+1;
                return "剩余 " + day + " 天";
            } else {
                return "剩余 " + 1 + " 天";
            }
        }
    }
    /**
     * Returns 0 once the deadline has passed and 1 otherwise, including when the deadline equals
     * the current millisecond.
     */
    public static int getLastTimeFlag(String time) {
        long nowTime = System.currentTimeMillis();
        long times = Long.parseLong(time) - nowTime;
        if (times < 0) {        	
            return 0;
        } else {
            return 1;
        }
    }
    public static String getSysTime(String format) {
        // Uses the default locale, unlike the Locale.CHINA formatters above, and also echoes the
        // result to standard output.
        SimpleDateFormat tempDate = new SimpleDateFormat(format);
        String datetime = tempDate.format(new java.util.Date());
        System.out.println("getSysTime:" + datetime);
        return datetime;
    }
	/*
	 * 根据时间戳，获取小时和分钟
	 */
	public static String getTime(long stamp){

		Date date = new Date(stamp);
		int hours = date.getHours();
		int mins = date.getMinutes();
		String hourString = null;
		String minString = null;
		
		if(hours >= 10){
			hourString = hours + "";
		}else{
			hourString = "0" + hours;
		}
		
		if(mins >= 10){
			minString = mins + "";
		}else{
			minString = "0" + mins;
		}
		
		return hourString + ":" + minString;
	}
	
	/*
	 * 根据时间戳，获取月日
	 */
	public static String getDate(long stamp){

		Date date = new Date(stamp);
		int month = date.getMonth() + 1;
		int day = date.getDate();
		
		return month+ "月" + day + "日";
	}
	
	/**
	 * 获取异常打卡的时间
	 * @param stamp
	 * @return
	 */
	public static String getAbnormalPunchTime(long stamp){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// The long is boxed to a Long, and DateFormat.format(Object) accepts any Number as epoch
		// milliseconds.
		String dateString = formatter.format(stamp);
		return dateString;
	}
	
	/**
	 * 根据时间戳获取日期 yyyy-MM-dd
	 * @param stamp
	 * @return
	 */
	public static String getCurrentDate(long stamp){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(stamp);
		return dateString;
	}
	
	/**
	 * 根据年月日，获取当前星期几的
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getWeekday(int year, int month, int day){
		Calendar mCalendar = Calendar.getInstance();    
		mCalendar.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the empty first entry of
		// weekNames is never picked.
		int number = mCalendar.get(Calendar.DAY_OF_WEEK) ;
		String[] weekNames = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		return weekNames[number];
	}
	
	/**
	 * 根据时间戳，获取显示套日期
	 * @param stamp
	 * @return
	 */
	public static String getOutsidePunchRecordTime(long stamp){
		
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		int year = getYearByStamp(stamp);
		int month = getMonthByStamp(stamp);
		int day = getDayByStamp(stamp);
		String dateString = null; 
		
		if(year != curYear){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			dateString = formatter.format(stamp);
		}else{
			if(month == curMonth){
				if(day == curDay){
					dateString = "今天";
				}else if(day == curDay - 1){
					dateString = "昨天";
				}else{
					SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
					dateString = formatter.format(stamp);
				}
			}else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
				dateString = formatter.format(stamp);
			}
		}
		
		return dateString;
	}
	
	/**
	 * Formats just the year field and parses it back to an int, falling back to 0 if the text were
	 * empty.
	 */
	private static int getYearByStamp(long stamp){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String dateString = formatter.format(stamp);
		return !TextUtils.isEmpty(dateString) ? Integer.valueOf(dateString) : 0;
	}
	
	private static int getMonthByStamp(long stamp){
		// The single-letter pattern gives an unpadded number, so March yields "3" and parses to 3.
		SimpleDateFormat formatter = new SimpleDateFormat("M");
		String month = formatter.format(stamp);
		return !TextUtils.isEmpty(month) ? Integer.valueOf(month) : 0;
	}
	
	private static int getDayByStamp(long stamp){
		SimpleDateFormat formatter = new SimpleDateFormat("d");
		String day = formatter.format(stamp);
		return !TextUtils.isEmpty(day) ? Integer.valueOf(day) : 0;
	}
	
	/**
	 * 获取当前系统日期 yyyy-MM-dd
	 * @return
	 */
	public static String getCurMonthAndDay(){
		
		// Despite the name, the result includes the year, as today's "yyyy-MM-dd" in the default
		// zone.
		long curStamp = System.currentTimeMillis();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(curStamp);
		return dateString;
	}
	
	/**
	 * 时间戳生成特定格式的时间字符串
	 * @param stamp
	 * @return
	 */
	public static String getFormatDate(long stamp, String format){
		// Unlike getFormatedDate(long, String), no locale is given, so text fields such as EEEE
		// follow the device locale rather than Chinese.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(stamp);
		return dateString;
	}
}
