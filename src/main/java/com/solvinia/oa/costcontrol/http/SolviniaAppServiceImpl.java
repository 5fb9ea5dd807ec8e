/*
 * Builds signed form-field requests for the cost-control approval workflow, posts them to the
 * server and returns the parsed reply. Each public method fills a String map and signs it with
 * HttpCheckInRequest.setSignParamter using the company and worker ids. It then turns the map into
 * ParamSendEntity items with getParamEnties and calls AbstractProcessor.postToServer with a URL
 * constant and a response class. No state is kept between calls.
 */
package com.solvinia.oa.costcontrol.http;

import android.content.Context;
import android.text.TextUtils;

import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.processor.AbstractProcessor;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.http.upload.handler.UrlConstantChat;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.costcontrol.model.opRapproval;
import com.solvinia.oa.costcontrol.model.opRapprovalcc;
import com.solvinia.oa.costcontrol.model.opRapprovalmine;
import com.solvinia.oa.costcontrol.model.opRapprovalperson;
import com.solvinia.oa.costcontrol.model.opRapprovalreplys;
import com.solvinia.oa.costcontrol.model.opreturncode;
import com.solvinia.oa.costcontrol.table.AgentTableTen;
import com.solvinia.oa.costcontrol.table.BudgetTableZero;
import com.solvinia.oa.costcontrol.table.CasePayTableSix;
import com.solvinia.oa.costcontrol.table.ContractTableFive;
import com.solvinia.oa.costcontrol.table.ProAppleMoneyTableThree;
import com.solvinia.oa.costcontrol.table.ProBorrowTableEight;
import com.solvinia.oa.costcontrol.table.ProIncomeTableOne;
import com.solvinia.oa.costcontrol.table.ProRefundTableTwo;
import com.solvinia.oa.costcontrol.table.ProReimbersementTableFour;
import com.solvinia.oa.costcontrol.table.QingkuangTableSeven;
import com.solvinia.oa.costcontrol.table.ReturnTableNine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SolviniaAppServiceImpl {
	/**
	 * 获取待我审批
	 * 
	 * @param companyId
	 * @param workerId
	 * @param last_id
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public static opRapproval getApprovalTodo(long companyId, long workerId,
			int last_id, int size) throws Exception {
		return getApproval(companyId, workerId, last_id, size,
				opRapproval.class, "taskswait");
	}

	/**
	 * 获取已审批
	 * 
	 * @param companyId
	 * @param workerId
	 * @param last_id
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public static opRapproval getApprovalDone(long companyId, long workerId,
			int last_id, int size) throws Exception {
		return getApproval(companyId, workerId, last_id, size,
				opRapproval.class, "tasksreceive");
	}

	/**
	 * 获取我的申请
	 * 
	 * @param companyId
	 * @param workerId
	 * @param last_id
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public static opRapprovalmine getApprovalMine(long companyId,
			long workerId, int last_id, int size) throws Exception {
		return getApproval(companyId, workerId, last_id, size,
				opRapprovalmine.class, "minewait");
	}

	/**
	 * 获取抄送我的
	 * 
	 * @param companyId
	 * @param workerId
	 * @param last_id
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public static opRapprovalcc getApprovalCC(long companyId, long workerId,
			int last_id, int size) throws Exception {
		return getApproval(companyId, workerId, last_id, size,
				opRapprovalcc.class, "minecctome");
	}

	/**
	 * Shared body of the four list queries. The tab string selects which list the server returns,
	 * and clazz selects the reply type: to-do and done both parse into opRapproval, while the mine
	 * and cc lists each have their own class.
	 */
	private static <T> T getApproval(long companyId, long workerId,
			int last_id, int size, Class<T> clazz, String tabDesc)
			throws Exception {
		LogUtil.v("taskswait1", "taskswait1");
		Map<String, String> params = new HashMap<String, String>();
		// The first page is requested without an offset. A last_id of 0 or less leaves the key
		// out, while a last_id of 25 sends offset "25"; rowsofpage is always sent from size.
		if (last_id > 0) {
			params.put("offset", String.valueOf(last_id));
		}
		params.put("tab", tabDesc);
		params.put("rowsofpage", String.valueOf(size));
		// Every method here signs only after the map holds all of its request fields, so any new
		// field belongs above this call.
		HttpCheckInRequest.setSignParamter(params, companyId, workerId);
		List<ParamSendEntity> entitys = getParamEnties(params);
		// The cast to T is unchecked and holds only because the same clazz is passed to
		// postToServer.
		return (T) AbstractProcessor.postToServer(
				UrlConstantChat.COST_CONTROL_GET_LIST, null,
				(List) null, entitys, clazz);
	}

	/**
	 * 获取审批详情
	 * 
	 * @param companyId
	 * @param workerId
	 * @param id
	 * @param type
	 *            表格类型，未知类型返回null
	 * @return
	 * @throws Exception
	 */
	public static Object getApprovalDetails(long companyId, long workerId,
			int id, int type) throws Exception {
		LogUtil.v("taskswait11", "taskswait1");
		Map<String, String> params = new HashMap<String, String>();
		// This stays null unless the type matches a case, so the default branch returns null
		// without sending any request.
		Object t = null;
		params.put("flid", String.valueOf(id));
		HttpCheckInRequest.setSignParamter(params, companyId, workerId);
		List<ParamSendEntity> entitys = getParamEnties(params);
		Class<?> r_t = null;
		// The form type picks the reply class: type 4 parses into ProReimbersementTableFour and
		// type 10 into AgentTableTen, while anything below 0 or above 10 has no class.
		switch (type) {
		case 0:
			r_t = BudgetTableZero.class;
			break;
		case 1:
			r_t = ProIncomeTableOne.class;
			break;
		case 2:
			r_t = ProRefundTableTwo.class;
			break;
		case 3:
			r_t = ProAppleMoneyTableThree.class;
			break;
		case 4:
			r_t = ProReimbersementTableFour.class;
			break;
		case 5:
			r_t = ContractTableFive.class;
			break;
		case 6:
			r_t = CasePayTableSix.class;
			break;
		case 7:
			r_t = QingkuangTableSeven.class;
			break;
		case 8:
			r_t = ProBorrowTableEight.class;
			break;
		case 9:
			r_t = ReturnTableNine.class;
			break;
		case 10:
			r_t = AgentTableTen.class;
			break;
		default:
			return t;
		}
		// The signed flid request goes to the detail URL, and the caller must cast the returned
		// Object to the class chosen above.
		t = AbstractProcessor.postToServer(
				UrlConstantChat.COST_CONTROL_GET_DETAIL, null,
				(List) null, entitys, r_t);

		return t;
	}

	/**
	 * Fetches the replies for one application, sent as sqid; each entry in the result's ext list
	 * is an opapprovalreplys.
	 */
	public static opRapprovalreplys getApprovalReplys(long companyId,
			long workerId, int id) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sqid", String.valueOf(id));
		HttpCheckInRequest.setSignParamter(params, companyId, workerId);
		List<ParamSendEntity> entitys = getParamEnties(params);
		return AbstractProcessor.postToServer(
				UrlConstantChat.COST_CONTROL_GET_COMMENT, null,
				(List) null, entitys,
				opRapprovalreplys.class);
	}

	/**
	 * 审批操作
	 * 
	 * @param context
	 * @param companyId
	 * @param workerId
	 * @param act
	 * @param fl_id
	 *            申请单id
	 * @param fl_ccwid
	 * @param fl_towid
	 * @param fm_msg
	 * @param fd_result
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public static opreturncode ApprovalHandle(Context context, long companyId,
			long workerId, String act, String fl_id, String fl_ccwid,
			String fl_towid, String fm_msg, String fd_result,
			Map<String, String> param) throws Exception {
		// act and fl_id are always sent, while the copy and forward ids are sent only when
		// non-empty.
		Map<String, String> params = new HashMap<String, String>();

		params.put("act", act);
		params.put("fl_id", fl_id);
		if (!TextUtils.isEmpty(fl_ccwid)) {
			params.put("fl_ccwid", fl_ccwid);
		}

		if (!TextUtils.isEmpty(fl_towid)) {
			params.put("fl_towid", fl_towid);
		}
		params.put("fm_msg", fm_msg);
		params.put("fd_result", fd_result);
		// Extra fields are merged after the fixed ones, so a key such as "act" in param replaces
		// the value set above; a null param makes putAll throw NullPointerException.
		params.putAll(param);
		HttpCheckInRequest.setSignParamter(params, companyId, workerId);
		List<ParamSendEntity> entitys = getParamEnties(params);
		return AbstractProcessor.postToServer(
				UrlConstantChat.COST_CONTROL_HANDLE, null,
				(List) null, entitys, opreturncode.class);
	}

	/**
	 * 获取前一个审批人
	 * 
	 * @param companyId
	 * @param workerId
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static Object getAppPrevPerson(long companyId, long workerId, int id)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sqid", String.valueOf(id));
		HttpCheckInRequest.setSignParamter(params, companyId, workerId);
		List<ParamSendEntity> entitys = getParamEnties(params);
		// The method is declared as Object, yet the reply is parsed into opRapprovalperson, whose
		// ext holds one wid and workname.
		return AbstractProcessor.postToServer(
				UrlConstantChat.COST_CONTROL_PRE_PESION, null,
				(List) null, entitys,
				opRapprovalperson.class);
	}

	/**
	 * 获取发送的请求参数实体
	 * 
	 * @param paramters
	 * @return
	 */
	public static List<ParamSendEntity> getParamEnties(
			Map<String, String> paramters) {
		// A null map yields null, and an empty map yields an empty list.
		if (paramters == null) {
			return null;
		}
		List<ParamSendEntity> list = null;
		try {
			list = new ArrayList<ParamSendEntity>();
			// Entities follow the HashMap's key iteration order, not the order in which the fields
			// were put.
			Iterator<String> iter = paramters.keySet().iterator();
			String key;
			ParamSendEntity content;
			while (iter.hasNext()) {
				key = iter.next();
				content = new ParamSendEntity();
				content.setParaName(key);

				content.setContenBody(paramters.get(key));
				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}
}
