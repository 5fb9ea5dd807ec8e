package com.fenvator.base.frag;

import android.app.Activity;
import android.content.Intent;


/**
 * The merchants screens' fragment template (layout, view set-up, toasts, back button), with
 * closing of the host activity.
 */
public abstract class BaseFragment extends com.solvinia.android.ui.BaseFragment {

	/** closes the host activity */
	protected void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/** closes the host activity with RESULT_OK and the given data */
	protected void finishActivity(Intent data) {
		if (getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
}
