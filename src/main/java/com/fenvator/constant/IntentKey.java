/*
 * Shared extra names and request codes for passing data between screens through Intents. Each
 * String is an extra key and each int is a request code for a screen started for a result. The
 * request codes are static but not final, so they are not compile-time constants and cannot serve
 * as switch case labels.
 */
package com.fenvator.constant;

public class IntentKey {

	public static final String INTENT_KEY_ORDER_PUSH_ID = "_order_push_id";

	public static final String INTENT_KEY_IS_PARK_CHANGE = "_is_park_change";

	public static final String INTENT_KEY_INTENT_PAY = "_intent_pay";

	public static final String INTENT_KEY_RENT_INTENT_BEAN = "_rent_intent_bean";
	/**
	 * The request codes run from 1011 to 1018 with no repeats, so a result handler can tell each
	 * started screen apart by its code.
	 */
	public static int REQUEST_CODE_RENT_INTENT_EDIT = 1011;

	public static final String INTENT_KEY_FREE_ITEM_CONTENT = "_free_item_content";
	public static final String INTENT_KEY_FREE_ITEM_KEY = "_free_item_key";
	public static int REQUEST_CODE_SELECT_FREE_ITEM = 1012;

	public static int REQUEST_CODE_CALL = 1013;

	/**
	 * Sender and receiver must both use these constants rather than retyped strings, since the
	 * extra names keep their own spelling.
	 */
	public static final String INTENT_KEY_DECORATION_ITEM_CONTENT = "_decpration_item_content";
	public static final String INTENT_KEY_DECORATION_ITEM_KEY = "_decpration_item_key";
	public static int REQUEST_CODE_SELECT_DECORATION_ITEM = 1014;
	
	public static int REQUEST_CODE_CHANGE_PARK = 1015;
	 
	public static int REQUEST_CODE_ADD_CUSTOMER_ROCORD = 1016;
	
	public static final String INTENT_KEY_SALE_STAGE = "_sale_stage";
	public static int REQUEST_CODE_ADD_CUSTOMER = 1017;
	
	public static final String INTENT_KEY_CUSTOMER_ID = "_customer_id";
	
	public static final String INTENT_KEY_FROM_ACCEPT_ORDER = "_from_accept_order";
	public static int REQUEST_CODE_ACCEPT_ORDER = 1018;

}
