/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into short display labels relative to the current date,
 * and adds weekday and day-shift helpers. getFormatedDate parses the input, takes out its date
 * fields and compares them with Calendar's current date. It calls getWeek(Date) on today and
 * getWeek(String) on the input to decide whether a weekday name applies. getTimeCompare calls
 * getFormatedDate only when there is no earlier time or the gap is at least a minute.
 * getWeek(int,int,int) passes a built midnight timestamp through getWeek(String) and then
 * getWeekMap. The methods share no state; each builds its own SimpleDateFormat.
 */
package com.solvinia.oa.pwp.constant;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间类型格式化辅助类,由时间的字符串格式转换为需要显示的格式
 * 1.当天的表示为 小时数:分钟数 如 07:08 
 * 2.昨天的表示为 昨天
 * 3.本周以内的显示为 星期几 小时数:分钟数 如 星期一 07:08
 * 4.其它今年的 显示时间格式 如 09/03 07:08
 * 5.今年以外的 显示时间格式为 2013/09/03
 */
public class CheckDate {
	/**
	 * Returns "" when the input does not parse, when its year is after the current one, when it is
	 * in this year but a later month, or when it is a later day of this month, because no branch
	 * assigns strTime in those cases.
	 */
	public static String getFormatedDate(String time) {
		String strTime = "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA); 
        
        String date ="";
        int year = 0;
        int month = 0;
        int day = 0 ;
        String hours = "";
        String minutes = "";
        
        try {
			Date mydate = sdf.parse(time);
            // Re-formatting gives a zero-padded string, so the fixed substring offsets below find
            // yyyy-MM-dd at 0 to 10 and MM-dd at 5 to 10.
            date = sdf.format(mydate);
            
            // The deprecated Date getters count years from 1900 and months from 0, hence the two
            // adjustments; e.g. getYear() 113 and getMonth() 8 become 2013 and 9.
            year = mydate.getYear() + 1900;
            month = mydate.getMonth()+1;
            day = mydate.getDate();
            final int hour = mydate.getHours();
            final int minute = mydate.getMinutes();
            mydate.getSeconds();
            // Pads to two digits, e.g. hour 7 becomes "07" and 14 stays "14".
            if(hour >= 10){
                hours = hour+"";
            }else{
                hours = "0"+hour;
            }
            if(minute >= 10){
                minutes = minute+"";
            }else{
                minutes = "0"+minute;
            }
            
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// date is only filled by a successful parse, so an empty value means the input was
		// unreadable.
		if (date.length() == 0) {
			return strTime;
		}
		Calendar calendar = Calendar.getInstance();
        int dayBase = calendar.get(Calendar.DATE);
        // Calendar.MONTH is also zero-based, matching the +1 applied to the parsed month.
        int monthBase = calendar.get(Calendar.MONTH)+1;
        int yearBase = calendar.get(Calendar.YEAR);
        // Today's full weekday name decides how far back a date still counts as this week, with
        // the week taken to start on Monday.
        String DayStr = getWeek(new Date());
		// Branches on year, then month, then the day-of-month gap dayBase-day, which compares days
		// within the current month only; e.g. today the 10th and input the 9th gives 1 and the
		// label "昨天".
		if(year < yearBase){
			//今年以外的 显示时间格式为 2013/09/03
			strTime =  date.substring(0, 10).replace("-", "/");
		}else if(year == yearBase){
			//今年
			if(month < monthBase){
				//今年之前月份的
				strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
			}else if(month == monthBase){
				//当月	
				if(dayBase-day == 0){
					//当天
					strTime = strTime + hours + ":" + minutes;
				}else if(dayBase-day == 1){
					//昨天
					strTime = strTime + "昨天";
				}else if (dayBase-day > 1) {
					//本周以内显示星期几,否则显示日期
					
					if(DayStr.equals("星期一")){
	                	// On Monday or Tuesday a gap of two or more days falls before Monday, so
	                	// the date form MM/dd HH:mm is used, e.g. "09/03 07:08".
	                	strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                }
	                if(DayStr.equals("星期二")){
	                	strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                }
	                if(DayStr.equals("星期三")){
	                    // From Wednesday on, a gap smaller than today's position in the week
	                    // (Wednesday 3 up to Sunday 7) still lands on or after Monday and shows
	                    // the input's weekday; e.g. Friday the 15th and input the 12th gives 3 <
	                    // 5, so "星期二 07:08".
	                    if(dayBase-day<3){
	                        // getWeek(time) re-parses the raw input rather than reusing mydate.
	                        strTime = getWeek(time)+" "+hours+":"+minutes;
	                    }else{
	                        strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                    }
	                }
	                if(DayStr.equals("星期四")){
	                    if(dayBase-day<4){
	                        strTime = getWeek(time)+" "+hours+":"+minutes;
	                    }else{
	                        strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                    }
	                }
	                if(DayStr.equals("星期五")){
	                    if(dayBase-day<5){
	                        strTime = getWeek(time)+" "+hours+":"+minutes;
	                    }else{
	                        strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                    }
	                }
	                if(DayStr.equals("星期六")){
	                    if(dayBase-day<6){
	                        strTime = getWeek(time)+" "+hours+":"+minutes;
	                    }else{
	                        strTime = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                    }
	                }
	                // Sunday is the last day of the week, so any gap up to six days reaches back
	                // to Monday.
	                if(DayStr.equals("星期日")){
	                    if(dayBase-day<7){
	                        strTime = getWeek(time)+" "+hours+":"+minutes;
	                    }else{
	                        strTime  = date.substring(5, 10).replace("-", "/") + " " + hours + ":" + minutes;
	                    }

	                }
					
				} else if(dayBase-day<0){
					// A negative gap means a later day of this month, and strTime stays "".
					System.out.println("此条数据为无效数据！");
				}
				
			}
			
		}else if(year > yearBase){
			System.out.println("此条数据为无效数据！");
		}
		
		
		return strTime;
	}
	
	/**
	 * Returns the locale's full weekday name, such as "星期一", or "" when the string does not match
	 * the pattern.
	 */
	public static String getWeek(String time){
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        Date dates = null;
        try {
			dates = sdfs.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}  
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE",Locale.CHINA);
        String week = sdf.format(dates);
        
        return week;
    }
	
	/**
	 * Same formatting as the String overload without parsing; getFormatedDate calls it with the
	 * current date.
	 */
	public static String getWeek(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE",Locale.CHINA);
        String week = sdf.format(date);
        
        return week;
    }
	/**
	 * month is 1-based because it goes straight into the MM field; e.g. (2013, 9, 3) builds
	 * "2013-09-03 00:00:00", a Tuesday, so "周二" is returned.
	 */
	public static String getWeek(int year,int month,int dayOfMonth){
		String months = "";
		String days = "";
		if(month<10) months = "0"+month;
		else months = ""+month;
		if(dayOfMonth<10) days = "0"+dayOfMonth;
		else days = ""+dayOfMonth;
		Log.d("**************", year+"-"+months+"-"+days);
		String dayWeek = CheckDate.getWeek(year+"-"+months+"-"+days+" 00:00:00");
		String weekMap = CheckDate.getWeekMap(dayWeek);
		Log.d("nininininninini", weekMap.replace(" ", "*"));
		return weekMap;
	}
	//星期X 转为 周X
	private static String getWeekMap(String weekName){
		Map<String,String> map = new HashMap<String, String>();
		map.put("星期一","周一" );
		map.put("星期二","周二" );
		map.put("星期三","周三" );
		map.put("星期四","周四" );
		map.put("星期五","周五" );
		map.put("星期六","周六" );
		map.put("星期日","周日" );
		// Returns null for any name outside these seven keys, including the "" that getWeek gives
		// for unparseable input.
		return map.get(weekName);
	}
	//传入的参数为 时间的格式为 yyyy-MM-dd HH:mm:ss
	public static String getTimeCompare(String oldTime,String newTime){
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	    int timeCompare = 0;
	    try {
	    	Date d1 = df.parse(newTime); 
            Date d2 = df.parse(oldTime); 
            // Seconds from oldTime to newTime, narrowed to int; if either parse fails, timeCompare
            // stays 0.
            long ss = (d1.getTime()-d2.getTime())/1000; 
            timeCompare = new Long(ss).intValue(); 
		} catch (Exception e) {
		}
	    String formatTime = "";
	    // With no earlier time a label is always produced; a null oldTime passes this check
	    // because equals is called on the literal.
	    if ("".equals(oldTime) || oldTime == null) {
			formatTime = getFormatedDate(newTime);
		} else if(timeCompare >=0){
	    	// Times under a minute apart get no label, e.g. 10:00:00 then 10:00:45 gives 45 and
	    	// "", while 10:01:30 gives 90 and a formatted label.
	    	if (timeCompare < 60) {
	    		formatTime = "";
			}else{
				formatTime = getFormatedDate(newTime);
			}
	    }
	    // A newTime earlier than oldTime replaces any label chosen above.
	    if(timeCompare < 0){
	    	formatTime = "时间不正确!";
	    }
	    return formatTime;
	}
	
	/**
	 * specifiedDay为传入的时间    flag为0时间减一 flag为1时间加一
	 * @param specifiedDay
	 * @param flag
	 * @return
	 */
	public static String getSpecifiedDay(String specifiedDay,int flag){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			// Only the leading yyyy-MM-dd part is read, since parse need not consume the whole
			// string; an unreadable date returns "".
			String specifiedDays = sdf.format(sdf.parse(specifiedDay));
			date = new SimpleDateFormat("yy-MM-dd",Locale.CHINA).parse(specifiedDays);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Setting DATE outside the month lets the lenient Calendar roll over, e.g. "2013-03-01"
		// with flag 0 gives day 0 and yields "2013-02-28"; flags other than 0 and 1 return the
		// date unshifted.
		if(flag == 0){
			c.set(Calendar.DATE, day-1);
		}
		if(flag == 1){
			c.set(Calendar.DATE, day+1);
		}
		String dayBefore = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(c.getTime());
		return dayBefore;
	}
}
