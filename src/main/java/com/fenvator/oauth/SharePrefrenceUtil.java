/*
 * Lazily created singleton that writes and reads string values in the private "IBSShare"
 * preferences file through the application context.
 */
package com.fenvator.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvator.base.app.ApplicationUtil;

public class SharePrefrenceUtil {

	private static SharePrefrenceUtil instace;
	private String SHAREPREFRENCENAME = "IBSShare";

	public interface SharePrefrenceUtilKey {
		public final static String CORP = "corp";
	}

	private SharePrefrenceUtil() {
	}

	public static SharePrefrenceUtil getInstance() {
		if (instace == null) {
			instace = new SharePrefrenceUtil();
		}
		return instace;
	}

	public void saveInforToSD(String key, String value) {
		SharedPreferences pref = ApplicationUtil.getApplicationContext()
				.getSharedPreferences(SHAREPREFRENCENAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the calling thread waits for the disk write.
		pref.edit().putString(key, value).commit();

	}

	public String getInfroFromSD(String key) {
		SharedPreferences pref = ApplicationUtil.getApplicationContext()
				.getSharedPreferences(SHAREPREFRENCENAME, Context.MODE_PRIVATE);
		// A key that was never saved returns null.
		return pref.getString(key, null);
	}

}
