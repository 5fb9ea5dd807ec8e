/*
 * Reads the saved "jid" string from the private "LOGIN_INFOS" preferences, giving null when none
 * is stored.
 */
package com.solvinia.oa.pwp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	//获取 自己的 jid
	public static String getSelfJid(Context context){
		SharedPreferences settings=context.getSharedPreferences("LOGIN_INFOS", Context.MODE_PRIVATE);
		String jid = settings.getString("jid", null);
		return jid;
	}
}
