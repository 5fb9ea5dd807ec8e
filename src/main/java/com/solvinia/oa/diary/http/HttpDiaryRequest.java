package com.solvinia.oa.diary.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * All calls are static and asynchronous; results arrive only through the handler passed in.
 */
public class HttpDiaryRequest extends HttpClient {

	/**
	 * Key passed to GOA.getSolviniaCaseId; every request here adds the resulting solvinia_caseid
	 * parameter.
	 */
	public static final String APP_NAME_TAG = "日志";
	/**
	 * These paths have no leading slash, so R.string.diary_root_url must end with one.
	 */
	public static final String GET_DIARY_LIST = "index.php/api/list";
	public static final String GET_DIARY_DETAIL = "index.php/api/view";
	public static final String GET_DIARY_REPLY = "index.php/api/getComments";
	public static final String DIARY_REPLY = "index.php/api/comment";
	public static final String DIARY_CREATE = "index.php/api/create";

	/**
	 * 获取日志列表
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 * @param flag
	 *            表明是上拉更新还是下拉更新
	 * @param newer_than
	 *            下拉更新时使用的log_id
	 * @param older_than
	 *            上拉加载更多时使用的log_id
	 * @param rowsofpage
	 *            每页显示的日志条目
	 * @param cid
	 *            公司号
	 * @param wid
	 *            员工id
	 */
	public static void getDiaryList(Context context,
			AsyncHttpResponseHandler asyncHttpResponseHandler, String flag,
			int newer_than, int older_than, int rowsofpage, String cid,
			String wid) {
		RequestParams params = new RequestParams();
		params.put("flag", flag);
		// Both cursors are always sent as strings, even when only one is used; flag decides which
		// one applies.
		params.put("newer_than", String.valueOf(newer_than));
		params.put("older_than", String.valueOf(older_than));
		params.put("rowsofpage", String.valueOf(rowsofpage));
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid",
				GOA.getSolviniaCaseId(HttpDiaryRequest.APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.diary_root_url)
				+ GET_DIARY_LIST, params, asyncHttpResponseHandler);
	}

	/**
	 * 查看日志详情
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 * @param id
	 * @param cid
	 *            公司号
	 * @param wid
	 *            员工id
	 */
	public static void getDiaryDetail(Context context,
			AsyncHttpResponseHandler asyncHttpResponseHandler, String id,
			String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid",
				GOA.getSolviniaCaseId(HttpDiaryRequest.APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.diary_root_url)
				+ GET_DIARY_DETAIL, params, asyncHttpResponseHandler);
	}

	/**
	 * 获取日志回复
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 * @param older_than
	 *            上拉加载更多时使用的log_id
	 * @param newer_than
	 * @param rowsofpage
	 *            每页显示的条目数
	 * @param id
	 *            日志编号
	 * @param cid
	 *            公司号
	 * @param wid
	 *            员工id
	 */
	public static void getDiaryReply(Context context,
			AsyncHttpResponseHandler asyncHttpResponseHandler, int older_than,
			int newer_than, int rowsofpage, String id, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("older_than", String.valueOf(older_than));
		params.put("newer_than", String.valueOf(newer_than));
		params.put("rowsofpage", String.valueOf(rowsofpage));
		params.put("id", id);
		params.put("cid", cid);
		params.put("wid", wid);

		params.add("solvinia_caseid",
				GOA.getSolviniaCaseId(HttpDiaryRequest.APP_NAME_TAG));
		get(context, context.getResources().getString(R.string.diary_root_url)
				+ GET_DIARY_REPLY, params, asyncHttpResponseHandler);
	}

	/**
	 * 发送日志回复
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 * @param id
	 *            日志编号
	 * @param cot
	 *            回复内容
	 * @param cid
	 *            公司号
	 * @param wid
	 *            员工id
	 */
	public static void sendDiaryReply(Context context,
			AsyncHttpResponseHandler asyncHttpResponseHandler, String id,
			String cot, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("cot", cot);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid",
				GOA.getSolviniaCaseId(HttpDiaryRequest.APP_NAME_TAG));
		// Sending a reply and creating a diary use POST; the three reads use GET.
		post(context, context.getResources().getString(R.string.diary_root_url)
				+ DIARY_REPLY, params, asyncHttpResponseHandler);
	}

	/**
	 * 创建日志，每行内容包在一个段落中
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 * @param title
	 *            标题
	 * @param cot
	 *            内容
	 * @param cid
	 *            公司号
	 * @param wid
	 *            员工id
	 */
	public static void createDiary(Context context,
			AsyncHttpResponseHandler asyncHttpResponseHandler, String title,
			String cot, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("title", title);
		// Each line becomes a paragraph: "a\nb" gives "<p>a</p><p>b</p>", and an empty cot gives
		// "<p></p>". Only "\n" splits lines, so a "\r" stays inside the paragraph text. cot must
		// not be null.
		String content = "<p>"+cot.replaceAll("\n", "</p><p>")+"</p>";
		params.put("cot", content);
		params.put("cid", cid);
		params.put("wid", wid);
		params.add("solvinia_caseid",
				GOA.getSolviniaCaseId(HttpDiaryRequest.APP_NAME_TAG));
		post(context, context.getResources().getString(R.string.diary_root_url)
				+ DIARY_CREATE, params, asyncHttpResponseHandler);
	}

}
