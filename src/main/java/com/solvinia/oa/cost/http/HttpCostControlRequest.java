/*
 * Fetches the cost-control waiting-task list by posting form parameters to COST_CONTROL_GET_LIST,
 * with CostTodoRes as the result class. Parameters are collected in a map and signed by
 * HttpCheckInRequest.setSignParamter. They are then turned into ParamSendEntity objects for
 * AbstractProcessor.postToServer.
 */
package com.solvinia.oa.cost.http;

import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.processor.AbstractProcessor;
import com.solvinia.chat.http.upload.handler.UrlConstantChat;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.cost.bean.CostTodoRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpCostControlRequest {

	public static CostTodoRes getCostTodoRes(long cid, long wid, int older_than, int rowsofpage) throws Exception {
		return getCostToDoRes(cid, wid, older_than, rowsofpage, CostTodoRes.class, "taskswait");
	}

	private static <T> T getCostToDoRes(long cid, long wid, int older_than, int rowsofpage, Class<T> clazz, String tabDesc) throws Exception {
		Map<String, String> paramsz = new HashMap<String, String>();
		// An older_than of 0 or less leaves out the offset parameter, as for a first page. tab and
		// rowsofpage are always sent.
		if (older_than > 0) {
			paramsz.put("offset", String.valueOf(older_than));
		}
		paramsz.put("tab", tabDesc);
		paramsz.put("rowsofpage", String.valueOf(rowsofpage));
		HttpCheckInRequest.setSignParamter(paramsz, cid, wid);

		List<ParamSendEntity> paramEnities = getParamEntities(paramsz);
		// The result is cast to T without a check, so clazz must match what postToServer returns.
		return (T) AbstractProcessor.postToServer(UrlConstantChat.COST_CONTROL_GET_LIST, null, (List) null, paramEnities, clazz);
	}

	public static List<ParamSendEntity> getParamEntities(Map<String, String> paramsz) {
		if (paramsz == null)
			return null;
		try {
			List<ParamSendEntity> paramEnties = new ArrayList<ParamSendEntity>();
			// Entities follow HashMap iteration order, not insertion order. Any exception while
			// building returns null, the same as a null map.
			for (String key : paramsz.keySet()) {
				ParamSendEntity entity = new ParamSendEntity();
				entity.setParaName(key);
				entity.setContenBody(paramsz.get(key));
				paramEnties.add(entity);
			}
			return paramEnties;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
}
