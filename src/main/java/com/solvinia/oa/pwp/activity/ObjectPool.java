/*
 * Holds one static AlarmHelper reference any class can read or replace.
 */
package com.solvinia.oa.pwp.activity;

public class ObjectPool {
	// 闹铃
	public static AlarmHelper mAlarmHelper;
}
