/*
 * Decodes each non-null success body as JSON into responseType through JsonUtil.toObject, then
 * passes that object, along with start, failure and finish events, to the controller's fragment
 * cast to BaseHttpFragment.
 */
package com.solvinia.oa.frame;

import com.solvinia.android.utils.JsonUtil;

public class JsonHttpController<F extends BaseHttpFragment> extends
		BaseHttpController<F> {

	@Override
	public void onRequestSuccess(String url, int requestCode,
			byte[] responseBody, Class<?> responseType) {
		// A null body is skipped silently, so the fragment gets no onRequestSuccess for that
		// request.
		if (responseBody != null) {

			String response = new String(responseBody);
			Object resObject = JsonUtil.toObject(response, responseType);

			((BaseHttpFragment) (this.getFragment())).onRequestSuccess(url,
					requestCode, resObject);
		}
	}

	@Override
	public void onRequestStart(String url, int requestCode) {
		((BaseHttpFragment) (this.getFragment())).onRequestStart(url,
				requestCode);
	}

	@Override
	public void onRequestFailure(String url, int requestCode) {
		((BaseHttpFragment) (this.getFragment())).onRequestFailure(url,
				requestCode);
	}

	@Override
	public void onRequestFinish(String url, int requestCode) {
		((BaseHttpFragment) (this.getFragment())).onRequestFinish(url,
				requestCode);
	}

}
