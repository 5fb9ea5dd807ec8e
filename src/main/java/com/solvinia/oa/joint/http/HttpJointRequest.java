package com.solvinia.oa.joint.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpJointRequest extends HttpClient {
	
	public static final String APP_NAME_TAG="协同";

	/**
	 * Each path is appended directly to the joint_root_url string resource, so the pair must join
	 * into a valid address.
	 */
	private static String GET_JOINT_LIST="api/list";
	private static String GET_JOINT_DETAILS="api/view";
	private static String GET_JOINT_REPLY="api/comments";
	private static String SEND_JOINT_REPLY="api/comment";
	private static String CREATE_JOINT_REPLY="api/create";
	
	/***************
	 * 
	 * @param context
	 * @param responseHandler
	 * @param older_than
	 * @param newer_than
	 * @param rowsofpage
	 * @param cid
	 * @param wid
	 * @param flag : "wait" : 待办的协同 ; “over” : 已办的协同 ; “mine” : 发出的协同
	 */
	public static void getJointList(Context context, AsyncHttpResponseHandler responseHandler, int older_than, int newer_than, int rowsofpage, String cid, String wid, String flag)
	{
		RequestParams params = new RequestParams();
		// The paging bounds and page size are sent exactly as given; zero or negative values are
		// not checked here.
		params.put("older_than", String.valueOf(older_than));
		params.put("newer_than", String.valueOf(newer_than));
		params.put("rowsofpage", String.valueOf(rowsofpage));
		// The flag selects the list: wait for to-do items, over for done items, mine for sent
		// items.
		params.put("flag", flag);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.joint_root_url)+ GET_JOINT_LIST,params, responseHandler);
		
	}
	
	/****************
	 * 获取待办的协同
	 * @param context
	 * @param responseHandler
	 * @param older_than
	 * @param newer_than
	 * @param rowsofpage
	 * @param cid
	 * @param wid
	 */
	public static void getJointToDo(Context context, AsyncHttpResponseHandler responseHandler, int older_than, int newer_than, int rowsofpage, String cid, String wid)
	{
		// The three list wrappers differ only in the flag value they pass.
		getJointList(context, responseHandler, older_than, newer_than, rowsofpage, cid, wid, "wait");
	}
	
	/***************
	 * 获取已办协同。
	 * @param context
	 * @param responseHandler
	 * @param older_than
	 * @param newer_than
	 * @param rowsofpage
	 * @param cid
	 * @param wid
	 */
	public static void getJointDone(Context context, AsyncHttpResponseHandler responseHandler, int older_than, int newer_than, int rowsofpage, String cid, String wid)
	{
		getJointList(context, responseHandler, older_than, newer_than, rowsofpage, cid, wid, "over");
	}

	/***************
	 *  获取我发出的协同
	 * @param context
	 * @param responseHandler
	 * @param older_than
	 * @param newer_than
	 * @param rowsofpage
	 * @param cid
	 * @param wid
	 */
	public static void getJointMine(Context context, AsyncHttpResponseHandler responseHandler, int older_than, int newer_than, int rowsofpage, String cid, String wid)
	{
		getJointList(context, responseHandler, older_than, newer_than, rowsofpage, cid, wid, "mine");
		
	}

	/*******************
	 * 获取协同的详细信息
	 * @param context
	 * @param responseHandler
	 * @param cot_id
	 * @param cid
	 * @param wid
	 */
	public static void getJointDetails(Context context, AsyncHttpResponseHandler responseHandler, String cot_id, String cid, String wid)
	{
		RequestParams params = new RequestParams();
		// cot_id travels as text here, although the beans hold it as an int.
		params.put("cot_id", cot_id);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.joint_root_url)+ GET_JOINT_DETAILS,params, responseHandler);
	}

	/*******************
	 * 获取协同的回复信息.
	 * @param context
	 * @param responseHandler
	 * @param cot_id
	 * @param cid
	 * @param wid
	 */
	public static void getJointReply(Context context, AsyncHttpResponseHandler responseHandler, String cot_id, String cid, String wid)
	{
		RequestParams params = new RequestParams();
		params.put("cot_id", cot_id);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.joint_root_url)+ GET_JOINT_REPLY, params, responseHandler);
		
	}	
	
	/*********************
	 * 发送( 待办 ) 协同的回复。
	 * 
	 * @param context
	 * @param responseHandler
	 * @param cot_id
	 * @param cid
	 * @param wid
	 * @param content
	 */
	public static void sendJointReply(Context context, AsyncHttpResponseHandler responseHandler, String cot_id, String cid, String wid, String content)
	{
		RequestParams params = new RequestParams();
		params.put("cot_id", cot_id);
		params.put("cid", cid);
		params.put("wid", wid);
		params.put("content", content);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		// Only the reply and create calls use POST; the other requests are GETs.
		post(context, context.getResources().getString(R.string.joint_root_url)+SEND_JOINT_REPLY, params, responseHandler);		
	}
	
	/*******************
	 * 创建新的协同.
	 * 
	 * @param context
	 * @param responseHandler
	 * @param cot_towids	要协同的成员，“1，2，3”这种格式
	 * @param cot_title		协同标题
	 * @param cot_content	协同内容
	 * @param cot_need_reply	是否需要回复，0标识不需要回复，1表示需要回复.
	 * @param cot_attaches   协同附件,json格式。如:[{"attach_url":"attachid11","attach_name":"attachname11"},{"attach_url":"attachid22","attach_name":"attachname22"}]
	 */
	public static void createNewJoint(Context context, AsyncHttpResponseHandler responseHandler, long wid, long cid, String cot_towids, String cot_title, String cot_content, int cot_need_reply, String cot_attaches)
	{
		RequestParams params = new RequestParams();
		// Unlike the other requests, wid and cid go as longs, and no solvinia_caseid is added.
		params.put("wid", wid);
		params.put("cid", cid);
		params.put("cot_towids", cot_towids);
		params.put("cot_title", cot_title);
		params.put("cot_content", cot_content);
		params.put("cot_need_reply", cot_need_reply); 
		// This must be a single JSON array string whose objects use the opattach field names.
		params.put("cot_attaches", cot_attaches);
		post(context, context.getResources().getString(R.string.joint_root_url)+CREATE_JOINT_REPLY, params, responseHandler);	
	}
	

}
