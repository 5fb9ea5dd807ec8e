package com.solvinia.oa.common.http;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;

public class OAUrlConstants {
	
	/**
	 * Read when the class first loads, so the application context must already be available.
	 */
	public static final String ANN_ROOT = ApplicationUtil.getApplicationContext().getString(R.string.annoucement_root_url);
	/**
	 * Paths are appended directly, so the root string must end with a slash.
	 */
	public static final String GET_ANN_LIST = ANN_ROOT + "api/list/";
	public static final String GET_ANN_DETAIL = ANN_ROOT + "api/view/";
	
	/**
	 * A root of "x/" gives "x/index.php/interface/getList" for GET_TASK_LIST.
	 */
	public static final String TASK_ROOT = ApplicationUtil.getApplicationContext().getString(R.string.task_root_url) + "index.php/interface/";
	public static final String GET_TASK_LIST = TASK_ROOT + "getList" ;
	public static final String GET_TASK_URL = TASK_ROOT + "getTask";
	public static final String ADD_FEEDBACK_URL = TASK_ROOT + "addFeedback" ;
	public static final String ADD_CC_URL = TASK_ROOT + "addCc" ; 
	public static final String ADD_TASK_URL = TASK_ROOT + "addTask" ;
	public static final String END_TASK_URL = TASK_ROOT + "endTask" ;
	public static final String UPDATE_PROGRESS_URL = TASK_ROOT + "updateProgress" ;
	public static final String EDIT_TASK_URL = TASK_ROOT + "editTask" ;
	
}
