/*
 * String keys shared by the side that puts values into intents or fragment arguments and the side
 * that reads them.
 */
package com.solvinia.common.constants;

/**
 * 需要传递的值名字常量
 */
public class IntentNameConstants {
	
	public static final String INTENT_TYPE = "type";

	public static final String INTENT_ITEM = "item";

	public static final String INTENT_DETAIL = "detail";
	
	public static final String FRAGMENT_TYPE = "frag_type";
	
	public static final String FRAGMENT_ARGS = "frag_args";
	
	public static final String ACTIVITY_RESULT_ACTION = "action";
	
}
