package com.solvinia.oa.frame;

import com.solvinia.android.ui.BaseFragment;

/**
 * Receives the controller's callbacks. In onRequestSuccess the response is already decoded to the
 * requested type.
 */
public abstract class BaseHttpFragment extends BaseFragment {

	/**
	 * Http请求成功
	 * 
	 * @param requestCode
	 * @param response
	 */
	public abstract void onRequestSuccess(String url, int requestCode,
			Object response);

	/**
	 * 开始Http请求
	 * 
	 * @param requestCode
	 */
	public abstract void onRequestStart(String url, int requestCode);

	/**
	 * Http请求失败
	 * 
	 * @param requestCode
	 */
	public abstract void onRequestFailure(String url, int requestCode);

	/**
	 * Http请求完成
	 * 
	 * @param requestCode
	 */
	public abstract void onRequestFinish(String url, int requestCode);

}
