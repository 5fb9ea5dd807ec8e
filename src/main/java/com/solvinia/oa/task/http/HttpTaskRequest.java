/*
 * Builds and sends the task module's HTTP calls. Each static method fills a RequestParams with the
 * caller's uid and cid as decimal strings plus the fields that call needs. It then adds the
 * solvinia_caseid looked up under APP_NAME_TAG and passes the full URL, formed from the
 * task_root_url string resource plus an interface path, to the get or post inherited from
 * HttpClient. getList and getTask use GET; the other six methods POST. Replies go straight to the
 * caller's AsyncHttpResponseHandler, and nothing is parsed here.
 */
package com.solvinia.oa.task.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpTaskRequest extends HttpClient {
	
	/**
	 * Key handed to GOA.getSolviniaCaseId by every request, so all task calls share one case id
	 * lookup.
	 */
	public static final String APP_NAME_TAG = "任务";
	/**
	 * Path relative to the task_root_url resource; each endpoint constant below appends one
	 * interface name to it.
	 */
	public static final String OA_TASK_ROOT = "index.php/interface/";
	public static final String getListUrl = OA_TASK_ROOT + "getList";
	public static final String getTaskUrl = OA_TASK_ROOT + "getTask";
	public static final String addTaskUrl = OA_TASK_ROOT + "addTask";
	public static final String editTaskUrl = OA_TASK_ROOT + "editTask";
	public static final String addCcUrl = OA_TASK_ROOT + "addCc";
	public static final String addFeedbackUrl = OA_TASK_ROOT + "addFeedback";
	public static final String endTaskUrl = OA_TASK_ROOT + "endTask";
	public static final String updateProgressUrl = OA_TASK_ROOT + "updateProgress";


	/**
	 * Requests one page of tasks. uid, cid, listType, state, offset and listNum are always sent as
	 * decimal strings; for example, offset 20 and listNum 10 send "20" and "10". search,
	 * limitName, limitValue and limitOrder are put only when non-empty, so an unused filter sends
	 * no key at all rather than a blank value.
	 */
	public static void getList(Context context, long uid, long cid,
			int listType, int state, String search, int offset, int listNum,
			String limitName, String limitValue, String limitOrder, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("listType",String.valueOf(listType));
		params.put("state",String.valueOf(state));
		if (!Util.isStringEmptyOrNull(search)) {
			params.put("search",search);
		}
		params.put("offset",String.valueOf(offset));
		params.put("listNum",String.valueOf(listNum));
		if (!Util.isStringEmptyOrNull(limitName)) {
			params.put("limitName",limitName);
		}
		if (!Util.isStringEmptyOrNull(limitValue)) {
			params.put("limitValue",limitValue);
		}
		if (!Util.isStringEmptyOrNull(limitOrder)) {
			params.put("limitOrder",limitOrder);
		}
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		get(context, context.getResources().getString(R.string.task_root_url) + getListUrl, params, responseHandler);
	}

	/**
	 * Fetches a single task by GET, sending only uid, cid, taskId and the case id.
	 */
	public static void getTask(Context context, long uid, long cid, int taskId,
			AsyncHttpResponseHandler responseHandler) {

		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("taskId",String.valueOf(taskId));
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.task_root_url) + getTaskUrl, params, responseHandler);
	}

	/**
	 * Posts a feedback reply on a task. content and fileIds are put as given, with no empty check,
	 * whereas addTask and editTask drop an empty fileIds.
	 */
	public static void addFeedback(Context context, long uid, long cid,
			int taskId, String content, String fileIds,
			AsyncHttpResponseHandler responseHandler) {
		
		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("taskId",String.valueOf(taskId));
		params.put("content",content);
		params.put("fileIds",fileIds);
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		post(context, context.getResources().getString(R.string.task_root_url) + addFeedbackUrl, params, responseHandler);
	}

	/**
	 * Posts the ccIds string for one task exactly as the caller built it.
	 */
	public static void addCc(Context context, long uid, long cid, int taskId,
			String ccIds, AsyncHttpResponseHandler responseHandler) {
		
		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("taskId",String.valueOf(taskId));
		params.put("ccIds",ccIds);
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		post(context, context.getResources().getString(R.string.task_root_url) + addCcUrl, params, responseHandler);
	}

	/**
	 * Posts the end of a task; state and evaluateType go out as decimal strings next to the
	 * content text.
	 */
	public static void endTask(Context context, long uid, long cid,
			int taskId, int state, int evaluateType, String content,
			AsyncHttpResponseHandler responseHandler) {
		
		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("taskId",String.valueOf(taskId));
		params.put("state",String.valueOf(state));
		params.put("evaluateType",String.valueOf(evaluateType));
		params.put("content",content);
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		post(context, context.getResources().getString(R.string.task_root_url) + endTaskUrl, params, responseHandler);
	}

	/**
	 * Posts a new progress value with a note. progress is sent as its decimal string, so 60
	 * becomes "60"; no range is checked here.
	 */
	public static void updateProgress(Context context, long uid, long cid,
			int taskId, int progress, String content,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("taskId",String.valueOf(taskId));
		params.put("progress",String.valueOf(progress));
		params.put("content",content);
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		post(context, context.getResources().getString(R.string.task_root_url) + updateProgressUrl, params, responseHandler);
	}
	
	/**
	 * Creates a task. title, description, charger, partners and ccIds are always put, and deadline
	 * and degree go out as decimal strings of the values given. pId and fileIds are conditional,
	 * so a top-level task without files sends neither key.
	 */
	public static void addTask(Context context, long uid, long cid,
			String title, int pId, String description, long deadline,
			int degree, String charger, String partners, String ccIds,
			String fileIds, AsyncHttpResponseHandler responseHandler) {
		
		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("title",title);
		// -1 marks a task with no parent, so no pId key is sent; any other value, such as 12,
		// sends "12".
		if (pId != -1) {
			params.put("pId",String.valueOf(pId));
		}
		params.put("description",description);
		params.put("deadline",String.valueOf(deadline));
		params.put("degree",String.valueOf(degree));
		params.put("charger",charger);
		params.put("partners",partners);
		params.put("ccIds",ccIds);
		// Left out when empty, so a task without attachments sends no fileIds key.
		if (!Util.isStringEmptyOrNull(fileIds)) {
			params.put("fileIds",fileIds);
		}
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		post(context, context.getResources().getString(R.string.task_root_url) + addTaskUrl, params, responseHandler);
	}

	/**
	 * Uses the same field set as addTask but posts to editTask, with taskId in place of pId.
	 */
	public static void editTask(Context context, long uid, long cid,
			String title, int taskId, String description, long deadline,
			int degree, String charger, String partners, String ccIds,
			String fileIds, AsyncHttpResponseHandler responseHandler) {

		RequestParams params = new RequestParams();
		params.put("uid",String.valueOf(uid));
		params.put("cid",String.valueOf(cid));
		params.put("title",title);
		// A taskId of -1 drops the key, so the request then names no task id.
		if (taskId != -1) {
			params.put("taskId",String.valueOf(taskId));
		}
		params.put("description",description);
		params.put("deadline",String.valueOf(deadline));
		params.put("degree",String.valueOf(degree));
		params.put("charger",charger);
		params.put("partners",partners);
		params.put("ccIds",ccIds);
		if (!Util.isStringEmptyOrNull(fileIds)) {
			params.put("fileIds",fileIds);
		}
		// 获取项目的case_id
		params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
		
		post(context, context.getResources().getString(R.string.task_root_url) + editTaskUrl, params, responseHandler);
	}
}
