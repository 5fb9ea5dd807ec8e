/*
 * Keeps small check-in values in the app's private preference file, opened through the application
 * context on every call. One key holds a "uid_stamp" marker, and two others hold the last
 * attendance stamp and the last position-report stamp as strings. Every write uses commit, which
 * writes synchronously. The two stamp writers return commit's success flag. Reads return null for
 * the marker when nothing is stored, and "0" for either stamp.
 */
package com.solvinia.oa.checkin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.android.utils.ApplicationUtil;

public class CheckInSharedPrefManager {

	private static final String	CHECK_SHAREDPREF_INFO	= "check_sharedpref_info";
	public static final String	CHECK_NAME				= "is_checked_before";
	public static final String	LAST_CHECK_TIME_STAMP	= "last_chech_stamp";
	public static final String	LAST_REPORT_POSITION_STAMP	= "last_report_stamp";


	public static void writeIsCheckBefore(long stamp, long uid) {

		SharedPreferences writePrefs = ApplicationUtil.getApplicationContext().getSharedPreferences(CHECK_SHAREDPREF_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = writePrefs.edit();
		// Combines both values into one string. For example, uid 42 and stamp 1000 are stored as
		// "42_1000", so a reader must split on the underscore to recover them.
		prefsEditor.putString(CHECK_NAME, uid + "_" + stamp);
		prefsEditor.commit();
	}

	public static String readIsCheckBefore() {
		SharedPreferences readPrefs = ApplicationUtil.getApplicationContext().getSharedPreferences(CHECK_SHAREDPREF_INFO, Context.MODE_PRIVATE);
		// Returns null if the marker has never been written.
		String time = readPrefs.getString(CHECK_NAME, null);
		return time;
	}


	/**
	 *  上次考勤的时间戳
	 */
	public static boolean writeLastCheckStamp(String time) {
		SharedPreferences writePrefs = ApplicationUtil.getApplicationContext().getSharedPreferences(CHECK_SHAREDPREF_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = writePrefs.edit();
		prefsEditor.putString(LAST_CHECK_TIME_STAMP, time);
		// commit blocks until the value is written and returns false if the write failed, which
		// the caller receives.
		return prefsEditor.commit();
	}
	
	
	/**
	 * 读取上次考勤的时间戳
	 */
	public static String readLastCheckStamp(){
		
		SharedPreferences readPrefs = ApplicationUtil.getApplicationContext().getSharedPreferences(CHECK_SHAREDPREF_INFO, Context.MODE_PRIVATE);
		// Defaults to "0" so a caller that parses the result as a number gets zero before the
		// first write.
		String time = readPrefs.getString(LAST_CHECK_TIME_STAMP, "0");
		return time;
		
		
	}
	
	
	/**
	 *  上次汇报位置的时间戳
	 */
	public static boolean writeLastReportPositionStamp(String time) {
		SharedPreferences writePrefs = ApplicationUtil.getApplicationContext().getSharedPreferences(CHECK_SHAREDPREF_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = writePrefs.edit();
		prefsEditor.putString(LAST_REPORT_POSITION_STAMP, time);
		return prefsEditor.commit();
	}
	
	
	/**
	 * 读取上次汇报位置的时间戳
	 */
	public static String readLastReportPositionStamp(){
		
		SharedPreferences readPrefs = ApplicationUtil.getApplicationContext().getSharedPreferences(CHECK_SHAREDPREF_INFO, Context.MODE_PRIVATE);
		// Defaults to "0", like readLastCheckStamp.
		String time = readPrefs.getString(LAST_REPORT_POSITION_STAMP, "0");
		return time;
		
		
	}

}
