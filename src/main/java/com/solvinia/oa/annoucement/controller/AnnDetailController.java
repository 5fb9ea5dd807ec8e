/*
 * Requests one announcement's details by sending the notice id together with the cid and wid
 * values in a GET built by the inherited doOAGet, which is asked to map the reply to
 * AnnDetailWrapper.
 */
package com.solvinia.oa.annoucement.controller;

import com.solvinia.oa.annoucement.activity.FragAnnList;
import com.solvinia.oa.annoucement.bean.AnnDetailWrapper;
import com.solvinia.oa.common.http.OAUrlConstants;
import com.solvinia.oa.frame.OAHttpController;
import com.loopj.android.http.RequestParams;

/**
 * 公告详情
 * 
 */

public class AnnDetailController extends OAHttpController<FragAnnList> {

	String appName = "公告";// --在访问的每一个http请求的自定义参数中增加
	String annDetailUrl = OAUrlConstants.GET_ANN_DETAIL;

	/**
	 * 公告详情接口
	 * 
	 * @param reqCode
	 */
	public void requestForAnnDetail(int reqCode, String notice_id, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("notice_id", notice_id);
		params.put("cid", cid);
		params.put("wid", wid);
		// reqCode and appName are handed unchanged to doOAGet.
		this.doOAGet(annDetailUrl, params, reqCode, AnnDetailWrapper.class, appName);
	}

}
