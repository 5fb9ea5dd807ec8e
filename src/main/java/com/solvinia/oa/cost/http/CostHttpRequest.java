/*
 * Builds and sends the cost module's signed protobuf requests: the pending, finished and applied
 * lists, task and form details, approval, carbon copy and withdrawal. It also makes a plain GET
 * for app updates. Each signed method reads the current corp id from GOA.curCorp and the worker id
 * from GOA.curWid, and puts both into a Signature builder. signParams then adds a nonce, timestamp
 * and MD5 sign, and the method attaches the signature to its request and passes it with its
 * command to ProtocoHttpUtil.send. Replies go only to the caller's AsyncHttpResponseHandler, and
 * every signed call needs a current corp set on GOA.curCorp.
 */
package com.solvinia.oa.cost.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class CostHttpRequest extends HttpClient {

	/**
	 * Resolved once at class load from the application's resources, so the application context
	 * must exist before this class is first used.
	 */
	private static final String APP_UPDATE_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.im_server_address) + "client/version/";

	// 签名
	private static final String sign_key = "YOUR_API_KEY";
	/**
	 * The secret goes only into the signed text and never into a request field. sign_key, by
	 * contrast, is sent as api_key and is also signed.
	 */
	private static final String sign_secket = "YOUR_API_SECRET";
	/**
	 * Key/value pairs in alphabetical key order with no separators, followed by the secret. The
	 * format slots take key, cid, nonce, timestamp, wid and secret in that order, matching the
	 * String.format call in signParams.
	 */
	private static final String sign_formate = "api_key=%scid=%dnonce=%ssign_method=MD5timestamp=%dversion=2wid=%d%s";

	// 获取待办列表
	public static void getWaitTask(long offset, long limit, long search_by, long orderBy, String keyword, AsyncHttpResponseHandler responseHandler) {
		// Only this list request sends an order. search_by and orderBy are sent only when above
		// zero, and keyword only when it is neither null nor empty, so a call with 0 and "" leaves
		// all three out.
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstFetchWorkerWaitTasksReq.Builder reqBuilder = PhpCost.PBCstFetchWorkerWaitTasksReq.newBuilder();
		reqBuilder.setOffset(offset);
		reqBuilder.setLimit(limit);
		if (search_by > 0) {
			reqBuilder.setSearchBy(search_by);
		}
		if (!TextUtils.isEmpty(keyword)) {
			reqBuilder.setKeyword(keyword);
		}
		if (orderBy > 0) {
			reqBuilder.setOrder(orderBy);
		}
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstFetchWorkerWaitTasksReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	// 获取已结办列表
	public static void getFinishedTask(long offset, long limit, long search_by, String keyword, AsyncHttpResponseHandler responseHandler) {
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstFetchWorkerDoneTasksReq.Builder reqBuilder = PhpCost.PBCstFetchWorkerDoneTasksReq.newBuilder();
		reqBuilder.setOffset(offset);
		reqBuilder.setLimit(limit);
		if (search_by > 0) {
			reqBuilder.setSearchBy(search_by);
		}
		if (!TextUtils.isEmpty(keyword)) {
			reqBuilder.setKeyword(keyword);
		}
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstFetchWorkerDoneTasksReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	/**
	 * 获取已结办与待办的详情
	 * 
	 * @param type
	 *            详情类型（待办或已结办）
	 */
	public static void getTaskDetail(String task_id, long type, AsyncHttpResponseHandler responseHandler) {
		// The value of type goes to the server unchecked. Unlike the list requests, this one
		// carries no paging fields.
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstFetchTaskReq.Builder reqBuilder = PhpCost.PBCstFetchTaskReq.newBuilder();
		reqBuilder.setTaskId(task_id);
		reqBuilder.setType(type);
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstFetchTaskReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	// 获取申请列表
	public static void getApplyTask(long offset, long limit, long search_by, String keyword, AsyncHttpResponseHandler responseHandler) {
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstFetchWorkerFormsReq.Builder reqBuilder = PhpCost.PBCstFetchWorkerFormsReq.newBuilder();
		reqBuilder.setOffset(offset);
		reqBuilder.setLimit(limit);
		if (search_by > 0) {
			reqBuilder.setSearchBy(search_by);
		}
		if (!TextUtils.isEmpty(keyword)) {
			reqBuilder.setKeyword(keyword);
		}
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstFetchWorkerFormsReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	// 获取申请详情
	public static void getApplyDetail(String processId, AsyncHttpResponseHandler responseHandler) {
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstFetchFormReq.Builder reqBuilder = PhpCost.PBCstFetchFormReq.newBuilder();
		reqBuilder.setProcessId(processId);
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstFetchFormReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	// 处理申请接口
	public static void dealApproveTask(String taskId, String processId, long formId, PhpCost.Operate operate, String nextWid, String backWid, String ccWid,
			String comment, AsyncHttpResponseHandler responseHandler) {
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		// Every string field is set unconditionally, and generated protobuf builders throw
		// NullPointerException on null. Pass empty strings instead of null for unused targets.
		PhpCost.PBCstApproveReq.Builder reqBuilder = PhpCost.PBCstApproveReq.newBuilder();
		reqBuilder.setTaskId(taskId);
		reqBuilder.setProcessId(processId);
		reqBuilder.setFormId(formId);
		reqBuilder.setOperate(operate);
		reqBuilder.setNextWid(nextWid);
		reqBuilder.setBackWid(backWid);
		reqBuilder.setCcWids(ccWid);
		reqBuilder.setComment(comment);
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstApproveReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	// 处理抄送
	public static void dealFormCC(String processId, String ccWids, AsyncHttpResponseHandler responseHandler) {
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstCcReq.Builder reqBuilder = PhpCost.PBCstCcReq.newBuilder();
		reqBuilder.setProcessId(processId);
		reqBuilder.setCcWids(ccWids);
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstCcReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	// 主动撤回
	public static void dealFormBack(String processId, AsyncHttpResponseHandler responseHandler) {
		long cid = GOA.curCorp.getCorp().getId();
		long wid = GOA.curWid;
		PhpCost.Signature.Builder builder = PhpCost.Signature.newBuilder();
		builder.setCid(cid);
		builder.setWid(wid);
		signParams(builder, cid, wid);
		PhpCost.PBCstCancelReq.Builder reqBuilder = PhpCost.PBCstCancelReq.newBuilder();
		reqBuilder.setProcessId(processId);
		reqBuilder.setSignature(builder);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_PBCstCancelReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}

	@SuppressLint("DefaultLocale")
	public static void signParams(PhpCost.Signature.Builder builder, long cid, long wid) {
		// A random UUID nonce and a timestamp in seconds make each signature unique. For example,
		// cid 5 and wid 7 give
		// "api_key=<key>cid=5nonce=<uuid>sign_method=MD5timestamp=<seconds>version=2wid=7"
		// followed by the secret. The MD5 hex of that text is upper-cased to form the sign.
		String nonce = UUID.randomUUID().toString();
		long timestamp = System.currentTimeMillis() / 1000;
		String sign = String.format(sign_formate, sign_key, cid, nonce, timestamp, wid, sign_secket);
		try {
			String enSign = EncryptUtil.getStringMd5(sign).toUpperCase();
			// Fields are set only after hashing succeeds. If MD5 is unavailable, the stack trace
			// is printed and the Signature carries only cid and wid, but the calling method still
			// sends the request.
			builder.setNonce(nonce);
			builder.setApiKey(sign_key);
			builder.setTimestamp(String.valueOf(timestamp));
			builder.setSignMethod("MD5");
			// The double 2 sent here corresponds to the fixed "version=2" in the signed text.
			builder.setVersion(2d);
			builder.setSign(enSign);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static void requestUpdateApp(Context activity, AsyncHttpResponseHandler handler) {
		// Unsigned request: only the system and app parameters go to the update address, through
		// the inherited get.
		RequestParams params = new RequestParams();
		params.add("system", "android");
		params.add("app", "cost");
		get(activity, APP_UPDATE_URL, params, handler);
	}
}
