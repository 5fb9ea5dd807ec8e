/*
 * Declares a JavaScript-callable method and the name constant for registering it.
 */
package com.solvinia.oa.cost.http;

import android.webkit.JavascriptInterface;

public interface CostJSCallBack {

	public static final String JSINFTERFACE_NAME = "CostJSCallBack";

	@JavascriptInterface
	@Deprecated
	public void relativeForm(String form_id);
}
