/*
 * Extends the JSON controller with doOAGet and doOAPost, which look up a case id for appName
 * through GOA before delegating to doGet or doPost.
 */
package com.solvinia.oa.frame;

import com.solvinia.common.global.GOA;
import com.loopj.android.http.RequestParams;

/**
 * Adds the solvinia_caseid for appName to every request before sending it.
 */
public class OAHttpController<F extends BaseHttpFragment> extends
		JsonHttpController<F> {

	protected static final String PARAMS_NAME_CASEID = "solvinia_caseid";

	public void doOAGet(String url, RequestParams params, int requestCode,
			Class<?> responseType, String appName) {
		String solviniaCaseId = GOA.getSolviniaCaseId(appName);
		// put changes the caller's params object, which must not be null; a reused RequestParams
		// keeps the latest case id.
		params.put(PARAMS_NAME_CASEID, solviniaCaseId);

		this.doGet(url, params, requestCode, responseType);
	}

	public void doOAPost(String url, RequestParams params, int requestCode,
			Class<?> responseType, String appName) {
		String solviniaCaseId = GOA.getSolviniaCaseId(appName);
		params.put(PARAMS_NAME_CASEID, solviniaCaseId);

		this.doPost(url, params, requestCode, responseType);
	}

}
