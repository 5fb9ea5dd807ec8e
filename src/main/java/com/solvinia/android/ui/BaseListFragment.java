package com.solvinia.android.ui;

import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvinia.android.library.R;

/**
 * List variant: divider from getDividerDrawable/getDividerHeight, headers added before the adapter.
 */
public abstract class BaseListFragment<A extends BaseAdapter> extends BaseAdapterViewFragment<A, ListView> {

	@Override
	protected int getInflateLayout() {
		return R.layout.layout_base_list_fragment;
	}

	@Override
	protected int getAdapterViewId() {
		return R.id.id_base_list;
	}

	@Override
	protected void configAdapterView(ListView adapterView) {
		super.configAdapterView(adapterView);
		Drawable divider = getDividerDrawable();
		if (divider != null) {
			adapterView.setDivider(divider);
		}
		int height = getDividerHeight();
		if (height >= 0) {
			adapterView.setDividerHeight(height);
		}
		addHeaders();
	}

	/**
	 * Null keeps the list's own divider.
	 */
	protected Drawable getDividerDrawable() {
		return null;
	}

	/**
	 * A negative value keeps the list's own divider height.
	 */
	protected int getDividerHeight() {
		return -1;
	}

	/**
	 * Add header views here; they must be added before the adapter.
	 */
	public void addHeaders() {
	}
}
