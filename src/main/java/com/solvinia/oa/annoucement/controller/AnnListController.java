/*
 * Requests a page of announcements bounded by the older_than and newer_than markers and sized by
 * rowsofpage, for the given cid and wid. The caller picks the class the reply is mapped to.
 */
package com.solvinia.oa.annoucement.controller;

import com.solvinia.oa.annoucement.activity.FragAnnList;
import com.solvinia.oa.common.http.OAUrlConstants;
import com.solvinia.oa.frame.OAHttpController;
import com.loopj.android.http.RequestParams;

/**
 * 公告列表页
 * 
 * 
 */

public class AnnListController extends OAHttpController<FragAnnList> {

	public String annListUrl = OAUrlConstants.GET_ANN_LIST;
	private String appName = "公告";

	/**
	 * 获取公告列表
	 * 
	 * @param older_than
	 * @param newer_than
	 * @param rowsofpage
	 * @param cid
	 * @param wid
	 * @param reqCode
	 * @param wrapper
	 */
	public void requestForAnnList(String older_than, String newer_than, String rowsofpage, String cid, String wid, int reqCode, Class<?> wrapper) {
		RequestParams params = new RequestParams();
		params.add("newer_than", newer_than);
		params.add("older_than", older_than);
		params.add("rowsofpage", rowsofpage);
		params.add("cid", cid);
		params.add("wid", wid);
		// Unlike the detail request, the result type here comes from the wrapper argument, so
		// callers can map the same request to different classes.
		doOAGet(annListUrl, params, reqCode, wrapper, appName);
	}

}
