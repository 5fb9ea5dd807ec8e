/*
 * Reads and writes string values in one app-private SharedPreferences file through a lazily
 * created single instance, using the application context from ApplicationUtil on each call. The
 * CORP constant is a key for these values.
 */
package com.solvinia.oa.order.ibs.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.android.utils.ApplicationUtil;

public class SharePrefrenceUtil {
	
	private String SHAREPREFRENCENAME = "IBSShare";
	
	public interface SharePrefrenceUtilKey{
		String CORP = "corp";
	}
	
	private static SharePrefrenceUtil instace = null;
	
	private SharePrefrenceUtil(){};
	
	public static SharePrefrenceUtil getInstance(){
		if(instace == null)
			instace = new SharePrefrenceUtil();
		return instace;
	}
	
	public void saveInforToSD(String key,String value){
		SharedPreferences pref = ApplicationUtil.getApplicationContext().getSharedPreferences(SHAREPREFRENCENAME,
				Context.MODE_PRIVATE);
		// commit writes to disk synchronously before returning.
		pref.edit().putString(key, value).commit();
	}
	
	/**
	 * Returns null when the key was never saved.
	 */
	public String getInfroFromSD(String key){
		return ApplicationUtil.getApplicationContext().getSharedPreferences(SHAREPREFRENCENAME,Context.MODE_PRIVATE).getString(key, null);
	}

}
