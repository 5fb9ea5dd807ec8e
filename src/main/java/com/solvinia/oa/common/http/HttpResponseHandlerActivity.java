/*
 * Holds only a weak reference to its owner, so a pending request does not keep the owner in
 * memory. handleMessage passes replies to the base handler only while the owner still exists and,
 * when the owner is an Activity, is not finishing. The loading dialog is created on its first show
 * and reused after that.
 */
package com.solvinia.oa.common.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.solvinia.android.ui.dialog.DialogManager;

import java.lang.ref.WeakReference;

/**
 * Reply handler bound to an activity: replies that arrive after it finished are dropped. It can
 * show a loading dialog over the activity.
 */
public class HttpResponseHandlerActivity<T> extends HttpResponseHandler {
	private final WeakReference<T> activityRef;
	private Dialog progressDialog;

	public HttpResponseHandlerActivity(T activity) {
		this.activityRef = new WeakReference<T>(activity);
	}

	public T getActivity() {
		return activityRef.get();
	}

	private boolean isAlive() {
		T a = activityRef.get();
		// An owner that is not an Activity counts as alive for as long as it has not been
		// collected.
		return a != null && !(a instanceof Activity && ((Activity) a).isFinishing());
	}

	public void showProgressDialog(String msg) {
		T a = activityRef.get();
		// The dialog needs a Context owner; any other owner type, or one that has gone, makes this
		// call do nothing.
		if (!(a instanceof Context) || !isAlive()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = DialogManager.getLoadingDialog((Context) a, msg);
		}
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void handleMessage(Message message) {
		if (isAlive()) {
			super.handleMessage(message);
		}
	}
}
