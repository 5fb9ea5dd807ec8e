// Stand-in for the Umeng social share SDK: global switches.
package com.umeng.socialize.common;

public class SocializeConstants {
	public static boolean SHOW_ERROR_CODE = false;
}
