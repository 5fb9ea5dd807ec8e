package com.solvinia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.solvinia.android.ui.control.BaseControl;

import java.util.List;

/**
 * Fragment that forwards its lifecycle to every BaseControl set on it, which do the business work.
 */
public abstract class BaseFragment extends AbstractFragment {

	private final List<BaseControl> controls = new java.util.ArrayList<BaseControl>();

	/**
	 * Binds the control to this fragment; call it in onCreate.
	 */
	@SuppressWarnings("unchecked")
	protected void setControl(BaseControl control) {
		if (control != null) {
			controls.add(control);
			control.setFragment(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (BaseControl control : controls) {
			control.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		for (BaseControl control : controls) {
			control.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		for (BaseControl control : controls) {
			control.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (BaseControl control : controls) {
			control.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (BaseControl control : controls) {
			control.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (BaseControl control : controls) {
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
