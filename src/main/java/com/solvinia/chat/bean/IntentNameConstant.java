/*
 * Defines shared string constants used as keys. Only their values are matched, so two constants
 * holding equal values address the same entry. Fields declared in an interface are implicitly
 * public, static and final, so any class can read them directly or implement the interface to use
 * them unqualified.
 */
package com.solvinia.chat.bean;

/**
 * 意图名称
 */
public interface IntentNameConstant {
	public final static String CORP = "corp";
	public final static String GROUP = "group";
	public final static String WORKER_ID = "worker_id";
	public final static String WORKER_ID_LIST = "worker_id_list";
	
	public final static String WORKER_INFO_LIST = "worker_info_list";
	
	public final static String ID = "id";
	public final static String TAB_INDEX = "tab_index";
	public final static String PAGE_INDEX = "page_index";

	public final static String CORP_ID = "corp_id";
	public final static String HANDLE_ROSTER_REQ = "handle_roster_req";
	public final static String GROUP_NAME = "group_name";
	public final static String TITLE = "title";
	public final static String BACK_TITLE = "back_title";
	public final static String DEPT_ID = "dept_id";
	public final static String IS_NEED_PICK_GOURP = "is_need_pick_gourp";
	public final static String USER_INFO = "user_info";
	public final static String CONVERSATION = "conversation";
	public final static String SWITCH_JPUSH = "switch_jpush";
	public final static String USER_ACCOUNT = "user_account";
	public final static String USER_PWD = "user_pwd";
	public final static String NO_MORE = "no_more";
	
	/**
	 * The value differs in form from the constant's name, so code that matches on the literal must
	 * use exactly "inviteCoderesponse".
	 */
	public final static String INVITE_CODE_LIST = "inviteCoderesponse";
	public final static String INTENT_TYPE="intent_type";
	
	/**
	 * LSITVIEW_CHOICEMODE and CHOICE_MODE both hold "choice_mode", so they name one and the same
	 * key and are interchangeable.
	 */
	public final static String LSITVIEW_CHOICEMODE = "choice_mode";
	public final static String CONVERSATION_DELETE = "conversation_delete";
	
	public final static String CHOICE_MODE = "choice_mode";
	/**普通editText*/
	public static final String EDIT_TEXT = "edit_text";
	public static final String EDIT_HINT = "edit_hint";
	public static final String EDIT_LENGHT = "edit_lenght";
	public static final String EDIT_INPUT_TYPE = "edit_input_type";
	public static final String EDIT_RESULT = "edit_result";
	
	/** B2B_MARKET*/
	public static final String MARKET_CURRENT_SELLECT_CAT="curSelectorCategorePos";
	/**
	 * These MARKET_ keys, like the one above, use camelCase values unlike most others, so any
	 * literal used to read them back must match exactly.
	 */
	public static final String MARKET_BACK_SHOW_TOPLAYOUT="backShowTopLayout";
	public static final String MARKET_CART_TOTAL_PRICE="cartTotalPrice";
	public static final String MARKET_CART_TOTAL_COUNT="cartTotalCount";
	
	public final static String FILE_PATH = "file_path";
	
	public final static String GALLERY_LIST = "gallery_list";
	
	public final static String CAMERA_FILE = "camera_file";
	
	public final static String CORP_NAME = "corp_name";
	
	public final static String CASE_ID = "case_id";
	public final static String DEPT_NAME = "dept_name";
	public final static String FROM_NOTICE = "from_notice";
	public final static String SHOW_PIC_MENU = "show_pic_menu";
	
	
	
}
