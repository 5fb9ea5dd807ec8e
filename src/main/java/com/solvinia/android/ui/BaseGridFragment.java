/*
 * Grid variant of BaseAdapterViewFragment that supplies the base grid layout and the id of the
 * ExpandableHeightGridView inside it.
 */
package com.solvinia.android.ui;

import android.widget.BaseAdapter;

import com.solvinia.android.library.R;
import com.solvinia.android.view.ExpandableHeightGridView;

public abstract class BaseGridFragment<A extends BaseAdapter> extends BaseAdapterViewFragment<A, ExpandableHeightGridView>{
	@Override
	protected int getInflateLayout() {
		return R.layout.layout_base_grid_fragment;
	}
	@Override
	protected int getAdapterViewId() {
		return R.id.id_base_grid;
	}
}
