package com.solvinia.oa.annoucement.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @ClassName: HttpAnnoucementRequest
 * @Description: 公告模块
 * 
 */
public class HttpAnnoucementRequest extends HttpClient {

	/**
	 * Key passed to GOA.getSolviniaCaseId. It is the same text as appName in the announcement
	 * controllers.
	 */
	public static final String APP_NAME_TAG = "公告";
	
	/**
	 * These are relative paths appended to the annoucement_root_url string resource. They are not
	 * final, so reassigning one changes every later request.
	 */
	public static String GET_ANN_LIST = "api/list/";
	public static String GET_ANN_DETAIL = "api/view/";

	/**
	 * 获取列表
	 * 
	 * @param context
	 * @param handler
	 * @param newer_than
	 * @param older_than
	 * @param rowsofpage
	 */
	public static void getAnnoucementList(Context context, AsyncHttpResponseHandler handler, String newer_than,String older_than,
			String rowsofpage,String cid,String wid) {
		// put sets each caller value once, and solvinia_caseid is appended after them with add.
		RequestParams params = new RequestParams();
		params.put("newer_than", newer_than);
		params.put("older_than", older_than);
		params.put("rowsofpage", rowsofpage);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.annoucement_root_url) + GET_ANN_LIST, params, handler);
	}
	
	/**
	 * 获取详情
	 * @param context
	 * @param handler
	 * @param notice_id
	 */
	public static void getAnnoucementDetail(Context context, AsyncHttpResponseHandler handler, String notice_id, String cid, String wid){
		// The detail request carries the same cid, wid and case id as the list request, plus
		// notice_id.
		RequestParams params = new RequestParams();
		params.put("notice_id", notice_id);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.annoucement_root_url) + GET_ANN_DETAIL, params, handler);
	}

}
