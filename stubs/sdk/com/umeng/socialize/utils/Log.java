// Stand-in for the Umeng social share SDK: its log switch.
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
