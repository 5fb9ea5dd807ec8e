/*
 * Gives every row a new blank View, for whatever item count the base adapter reports.
 */
package com.module.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;

public class EmptyAdapter extends GalneTroBaseAdapter<Object> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new View(getContext());
	}
}
