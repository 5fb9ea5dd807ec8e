package com.solvinia.android.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Fragment around one adapter view: finds the view, configures it and binds the adapter.
 */
public abstract class BaseAdapterViewFragment<A extends BaseAdapter, V extends AbsListView> extends BaseFragment {

	private A adapter;
	private V adapterView;

	@Override
	protected void setUpView(View contentView) {
		adapterView = setUpAdapterView(contentView);
		configAdapterView(adapterView);
		adapter = initAdapter(adapterView);
		adapterView.setAdapter(adapter);
	}

	/**
	 * Finds the adapter view by getAdapterViewId; subclasses may return a wrapped view.
	 */
	@SuppressWarnings("unchecked")
	protected V setUpAdapterView(View contentView) {
		return (V) contentView.findViewById(getAdapterViewId());
	}

	/**
	 * Called before the adapter is set.
	 */
	protected void configAdapterView(V adapterView) {
	}

	protected V getAdapterView() {
		return adapterView;
	}

	protected A getAdapter() {
		return adapter;
	}

	abstract protected int getAdapterViewId();

	abstract protected A initAdapter(V adapterView);
}
