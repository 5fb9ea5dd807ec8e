package com.solvinia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.solvinia.android.ui.control.BaseControl;

import java.util.List;

/**
 * Fragment that forwards its lifecycle to one BaseControl, which does the business work.
 */
public abstract class BaseFragment extends AbstractFragment {

	private BaseControl control;

	/**
	 * Binds the control to this fragment; call it in onCreate.
	 */
	@SuppressWarnings("unchecked")
	protected void setControl(BaseControl control) {
		this.control = control;
		if (control != null) {
			control.setFragment(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (control != null) {
			control.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (control != null) {
			control.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (control != null) {
			control.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (control != null) {
			control.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (control != null) {
			control.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (control != null) {
			control.onDestroy();
		}
	}

	/**
	 * Replaces the adapter's content with the list (null clears it).
	 */
	protected <T> void setListToArrayAdapter(List<T> list, ArrayAdapter<T> adapter) {
		if (adapter == null) {
			return;
		}
		adapter.setNotifyOnChange(false);
		adapter.clear();
		if (list != null) {
			for (T item : list) {
				adapter.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private android.app.Dialog loadingDialog;

	/** closes the host activity (merchants and order screens) */
	protected void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/** closes the host activity with RESULT_OK and the given data */
	protected void finishActivity(Intent data) {
		if (getActivity() != null) {
			getActivity().setResult(android.app.Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	/** a loading dialog over the host activity; dismissInteractingProgressDialog closes it */
	protected void showInteractingProgressDialog(String text) {
		if (getActivity() == null) {
			return;
		}
		loadingDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(getActivity(), text);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void dismissInteractingProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
