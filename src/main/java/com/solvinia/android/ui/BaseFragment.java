package com.solvinia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.solvinia.android.ui.control.BaseControl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that forwards its lifecycle to the BaseControls set on it, which do the business work: one
 * of each class, so a subclass's control joins its parent's and a fragment created again replaces its own.
 */
public abstract class BaseFragment extends AbstractFragment {

	private final Map<Class<?>, BaseControl> controls = new LinkedHashMap<Class<?>, BaseControl>();

	/**
	 * Binds the control to this fragment; call it in onCreate.
	 */
	@SuppressWarnings("unchecked")
	protected void setControl(BaseControl control) {
		if (control != null) {
			controls.put(control.getClass(), control);
			control.setFragment(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (BaseControl control : controls.values()) {
			control.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		for (BaseControl control : controls.values()) {
			control.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		for (BaseControl control : controls.values()) {
			control.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (BaseControl control : controls.values()) {
			control.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (BaseControl control : controls.values()) {
			control.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissInteractingProgressDialog();
		for (BaseControl control : controls.values()) {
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
		dismissInteractingProgressDialog();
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
