/*
 * Fragment counterpart of BaseActivity with lazily created, reused info and loading dialogs and
 * toast helpers. Dialogs are built with the activity returned by getActivity on first use, and
 * both are dismissed in onDestroy.
 */
package com.common.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.common.ui.dialog.LoadingDialog;
import com.common.ui.dialog.NormalDialog;

public abstract class BaseFragment extends Fragment {
	private NormalDialog infoDialog;
	private LoadingDialog loadingDialog;

	public void startActivity(Class<?> activityClass) {
		// A detached fragment has no activity, so the start request is silently dropped.
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), activityClass);
			startActivity(intent);
		}
	}

	public void showInfoDialog(String message) {
		if (infoDialog == null) {
			// Built with the host activity at the time of the first call, and kept for later
			// calls.
			infoDialog = new NormalDialog(getActivity());
			infoDialog.hideCancelButton();
		}
		infoDialog.setMessage(message);
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}

	public void showShortToast(String toast) {
		// Relies on the fragment being attached; a null context is not checked here.
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String toast) {
		Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
	}

	public void showLoadingDialog(String message, boolean dismissable) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setMessage(message);
		// Both outside touch and back-key cancellation follow the one flag; the one-argument
		// overload passes true.
		loadingDialog.setCanceledOnTouchOutside(dismissable);
		loadingDialog.setCancelable(dismissable);
		loadingDialog.show();
	}

	public void showLoadingDialog(String message) {
		showLoadingDialog(message, true);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void dismissAllDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissAllDialog();
	}
}
