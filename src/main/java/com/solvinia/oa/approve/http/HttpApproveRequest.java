package com.solvinia.oa.approve.http;

import android.content.Context;
import android.util.Log;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.OAUrlConstants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Request helpers for the approval module. Paths are relative and always appended to
 * R.string.approve_root_url, so that root string must supply the separating slash.
 */
public class HttpApproveRequest extends HttpClient {
	public static final String APP_NAME_TAG = "审批";

	/**
	 * Not final, so changing it changes the page size for every fixed-size listing below. Search
	 * and "my approve waiting" calls take their own limit instead.
	 */
	public static int OA_APPROVE_PAGE_LIMITATION = 10;
	/**
	 * Same path as APPROVE_NEW_FORM; editing one does not update the other.
	 */
	public static String EDIT_NEW_FORM = "mobile/create/";
	// 取第i页的所有审批条目
	public static String APPROVE_GET_APPROVE_LIST = "api/lists/";

	public static String APPROVE_GET_FORMTEMPLATE_LIST = "api/get_forms/";

	public static String APPROVE_NEW_FORM = "mobile/create/";

	public static String APPROVE_FORM_DETAIL = "mobile/view/";

	public static String APPROVE_DO_APPROVAL = "mobile/approve/";
	
	public static String GET_DRAFT_DETAIL_URL = "mobile/edit/";
	
	/**
	 * 公共分页方法
	 * 
	 * @param page
	 *            第page页
	 * @param tab_1
	 * @param tab_2
	 *            1 我申请的 2 抄送我的 3 草稿箱 4 我的审批
	 * @param tab_3
	 *            1 进行中 2已完成 3已取消
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */
	private static void getApproveList(int tab_1, int tab_2, int tab_3,
			int page, int LIMIT, long wid, String order, String ftype,
			String ftime, String keyword, String fwid, String q,
			String mkeyword, String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		// Every key is always sent. Callers pass "" for filters they don't use, so the server sees
		// empty values rather than missing keys.
		RequestParams params = new RequestParams();
		params.add("tab_1", String.valueOf(tab_1));
		params.add("tab_2", String.valueOf(tab_2));
		params.add("tab_3", String.valueOf(tab_3));
		params.add("page", String.valueOf(page));
		params.add("limit", String.valueOf(LIMIT));
		params.add("wid", String.valueOf(wid));

		params.add("order", order);
		params.add("ftype", ftype);
		params.add("ftime", ftime);
		params.add("keyword", keyword);
		params.add("fwid", fwid);
		params.add("q", q);
		params.add("mkeyword", mkeyword);
		params.add("direction", direction);
		params.add("ts", ts);
		
		// Every approval call uses the case id for the "审批" tag. The announcement request below
		// uses "公告" instead.
		String caseId = GOA.getSolviniaCaseId(APP_NAME_TAG);
		params.add("solvinia_caseid", caseId);
		get(context, ApplicationUtil.getApplicationContext().getString(R.string.approve_root_url)
				+ APPROVE_GET_APPROVE_LIST, params, responseHandler);
	}

	/**
	 * 获取我申请的进行中
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */

	public static void getApprove_MyApply_InProcess(int page,

	long wid, String order, String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		// tab_1 is 1 in every shown caller; tab_2 picks the box and tab_3 the state. For example,
		// 1,1,1 means my applications that are in progress, with 10 rows per page.
		getApproveList(1, 1, 1, page, OA_APPROVE_PAGE_LIMITATION, wid, order,
				"", "", "", "", "", "", direction, ts, responseHandler, context);
	}

	/**
	 * 查询申请的审批中表单
	 * @param page
	 * @param wid
	 * @param order
	 * @param ftype
	 * @param ftime
	 * @param keyword
	 * @param fwid
	 * @param direction
	 * @param ts
	 * @param responseHandler
	 * @param context
	 */
	public static void searchApplyInProce(int page, int limit,  long wid,
			String order, String ftype, String ftime, String keyword,
			String fwid, String q, String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		// The same tabs as getApprove_MyApply_InProcess, plus search filters. mkeyword is always
		// empty for the "my applications" box.
		getApproveList(1, 1, 1, page, limit, wid, order, ftype, ftime,
				keyword, fwid, q, "", direction, ts, responseHandler, context);
	}

	/**
	 * 获取我申请的已完成
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */

	public static void getApprove_MyApply_Finished(int page, long wid,
			String order, String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 1, 2, page, OA_APPROVE_PAGE_LIMITATION, wid, order,
				"", "", "", "", "", "", direction, ts, responseHandler, context);
	}

	/**
	 * 查询申请的已完成
	 * @param page
	 * @param limit
	 * @param wid
	 * @param order
	 * @param ftype
	 * @param ftime
	 * @param keyword
	 * @param fwid
	 * @param q
	 * @param direction
	 * @param ts
	 * @param responseHandler
	 * @param context
	 */
	public static void searchApplyFinished(int page,int limit,
			long wid, String order, String ftype, String ftime,
			String keyword, String fwid, String q, String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 1, 2, page, limit, wid, order, ftype, ftime,
				keyword, fwid, q, "", direction, ts, responseHandler, context);
	}

	/**
	 * 获取我申请的已取消
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */

	public static void getApprove_MyApply_Canceled(int page,

	long wid, AsyncHttpResponseHandler responseHandler, Context context) {
		// Fixed order "desc", with direction and ts left empty, so the caller cannot change the
		// sort or anchor.
		getApproveList(1, 1, 3, page, OA_APPROVE_PAGE_LIMITATION, wid, "desc",
				"", "", "", "", "", "", "", "", responseHandler, context);
	}

	/**
	 * 获取我申请的待审批
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */

	public static void getApprove_MyApply_Waiting(int page,

	long wid, AsyncHttpResponseHandler responseHandler, Context context) {
		// An application waiting for approval is in progress, so this sends the same tabs (1,1,1)
		// as getApprove_MyApply_InProcess; 3 would ask for cancelled ones.
		getApproveList(1, 1, 1, page, OA_APPROVE_PAGE_LIMITATION, wid, "desc",
				"", "", "", "", "", "", "", "", responseHandler, context);
	}

	/**
	 * 获取抄送我的
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */

	public static void getApprove_PostToMe(int page, long wid,

	AsyncHttpResponseHandler responseHandler, Context context) {
		// Cc-to-me (2) and drafts (3) have no state sub-tab, so tab_3 is sent as 0.
		getApproveList(1, 2, 0, page, OA_APPROVE_PAGE_LIMITATION, wid, "desc",
				"", "", "", "", "", "", "", "", responseHandler, context);
	}

	/**
	 * 获取草稿箱
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */

	public static void getApprove_Draft(int page, long wid,

	AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 3, 0, page, OA_APPROVE_PAGE_LIMITATION, wid, "desc",
				"", "", "", "", "", "", "", "", responseHandler, context);
	}

       /**
	 * 获取我的审批中的待我审批
	 * @param page
	 * @param limit
	 * @param wid
	 * @param order
	 * @param q
	 * @param mkeyword
	 * @param direction
	 * @param ts
	 * @param responseHandler
	 * @param context
	 */
	public static void getApprove_MyApprove_Waiting(int page,int limit,
			long wid, String order, String q, String mkeyword,
			String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		// The page size comes from the caller here, not OA_APPROVE_PAGE_LIMITATION.
		getApproveList(1, 4, 1, page, limit, wid, order, "", "", "", "", q,
				mkeyword, direction, ts, responseHandler, context);
	}

	
	/**
	 * 查询我的审批中的待我审批
	 * @param page
	 * @param wid
	 * @param order
	 * @param ftype
	 * @param ftime
	 * @param keyword
	 * @param fwid
	 * @param q
	 * @param mkeyword
	 * @param direction
	 * @param ts
	 * @param responseHandler
	 * @param context
	 */
	public static void searchApproveWaiting(int page,int limit,
			long wid, String order, String ftype, String ftime,
			String keyword, String fwid, String q, String mkeyword,
			String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 4, 1, page, limit, wid, order, ftype, ftime,
				keyword, fwid, q, mkeyword, direction, ts, responseHandler, context);
	}
	

	/**
	 * 获取我的审批中的已审批
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */
	public static void getApprove_MyApprove_Finished(int page,

	long wid, String order, String q, String mkeyword, String direction,
			String ts, AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 4, 2, page, OA_APPROVE_PAGE_LIMITATION, wid, order,
				"", "", "", "", q, mkeyword, direction, ts, responseHandler,
				context);
	}

	
	/**
	 * 查询我的审批中的已审批
	 * @param page
	 * @param wid
	 * @param order
	 * @param ftype
	 * @param ftime
	 * @param keyword
	 * @param fwid
	 * @param q
	 * @param mkeyword
	 * @param direction
	 * @param ts
	 * @param responseHandler
	 * @param context
	 */
	public static void searchApproveFinished(int page,int limit,
			long wid, String order, String ftype, String ftime,
			String keyword, String fwid, String q, String mkeyword,
			String direction, String ts,
			AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 4, 2, page, limit, wid, order, ftype, ftime,
				keyword, fwid, q, mkeyword, direction, ts, responseHandler, context);
	}
	
	
	/**
	 * 获取我的审批中的已拒绝
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */
	public static void getApprove_MyApprove_Canceled(int page,

	long wid, AsyncHttpResponseHandler responseHandler, Context context) {
		getApproveList(1, 4, 3, page, OA_APPROVE_PAGE_LIMITATION, wid, "desc",
				"", "", "", "", "", "", "", "", responseHandler, context);
	}

	/**
	 * 获取我的审批中的已转交
	 * 
	 * @param page
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */
	public static void getApprove_MyApprove_Paused(int page,

	long wid, AsyncHttpResponseHandler responseHandler, Context context) {
		// tab_3 4 appears only in this shown call, for the "my approvals" box.
		getApproveList(1, 4, 4, page, OA_APPROVE_PAGE_LIMITATION, wid, "desc",
				"", "", "", "", "", "", "", "", responseHandler, context);
	}

	/**
	 * Unlike the other helpers, this reads the root URL through the given context, so context must
	 * be non-null.
	 */
	public static void getFormList(long wid, Context context,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("wid", String.valueOf(wid));
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.approve_root_url)
				+ APPROVE_GET_FORMTEMPLATE_LIST, params, responseHandler);
	}

	/**
	 * Only builds a URL and sends nothing; the caller loads it. The query string is the params'
	 * string form after "?". type comes from HTML5_JSINTERFACE_TYPE_ANDROID, inherited from
	 * HttpClient.
	 */
	public static String getApproveActionUrl(String formListId,
			String processId, String taskId, String workerId) {
		RequestParams params = new RequestParams();
		params.put("form_list_id", formListId);
		params.put("process_id", processId);
		params.put("task_id", taskId);
		params.put("worker_id", workerId);
		params.put("type", HTML5_JSINTERFACE_TYPE_ANDROID);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		return ApplicationUtil.getApplicationContext().getResources().getString(R.string.approve_root_url) + APPROVE_DO_APPROVAL
				+ "?" + params;

	}

	/**
	 * Same shape as getApproveActionUrl but without task_id, and it targets the view path.
	 */
	public static String getApproveDetailUrl(String formListId,
			String processId, String workerId) {
		RequestParams params = new RequestParams();
		params.put("form_list_id", formListId);
		params.put("process_id", processId);
		params.put("worker_id", workerId);
		params.put("type", HTML5_JSINTERFACE_TYPE_ANDROID);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		return ApplicationUtil.getApplicationContext().getResources().getString(R.string.approve_root_url)
				+ APPROVE_FORM_DETAIL + "?" + params;

	}

	/**
	 * Example result: root + "mobile/create/?" + template_id, worker_id, type and solvinia_caseid.
	 */
	public static String getApproveNewForm(String templateId, String workId) {
		RequestParams params = new RequestParams();
		
		params.put("template_id", templateId);
		params.put("worker_id", workId);
		params.put("type", HTML5_JSINTERFACE_TYPE_ANDROID);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));

		String url = ApplicationUtil.getApplicationContext().getResources().getString(R.string.approve_root_url)
				+ APPROVE_NEW_FORM + "?" + params;
		// The logged URL includes the worker id and case id.
		Log.i("HttpClient", url);
		return url;
	}
	
	
	/**
	 * 得到草稿详细信息的URL
	 * @param formId
	 * @param workerId
	 * @return
	 */
	public static String getDraftDetailUrl(String formId, String workerId) {
		RequestParams params = new RequestParams();
		
		params.put("form_list_id", formId);
		params.put("worker_id", workerId);
		params.put("type", HTML5_JSINTERFACE_TYPE_ANDROID);
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));

		String url = ApplicationUtil.getApplicationContext().getResources().getString(R.string.approve_root_url)
				+ GET_DRAFT_DETAIL_URL + "?" + params;
		Log.i("HttpClient", url);
		return url;
	}


	
	/**
	 * The company's installed apps by category (reply: OfficeAppsObj).
	 */
	public static void getInstalledAppsInfo(Context context, String cid,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		get(context, context.getString(R.string.boji_authorized_get_appinfo_url), params, responseHandler);
	}

	/**
	 * Announcement list. It uses the absolute GET_ANN_LIST rather than the approval root, and all
	 * values are passed through unchanged as strings.
	 */
	public static void requestForAnnList(Context context, String older_than,
			String newer_than,String rowsofpage, String cid, String wid,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.add("newer_than", newer_than);
		params.add("older_than", older_than);
		params.add("rowsofpage", rowsofpage);
		params.add("cid", cid);
		params.add("wid", wid);
		
		String caseId = GOA.getSolviniaCaseId("公告");
		params.put("solvinia_caseid", caseId );

		get(context, OAUrlConstants.GET_ANN_LIST, params, responseHandler);
	}



}
