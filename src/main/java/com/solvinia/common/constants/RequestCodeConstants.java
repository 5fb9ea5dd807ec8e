/*
 * Holds one shared int request code constant, whose value is 0.
 */
package com.solvinia.common.constants;

/** 
 * 
 * @description 本类用于定义RequestCode需要的常量
 */
public class RequestCodeConstants {
	public static final int REQUST_CODE_FORDATASETCHANGE = 0;
	

}
