package com.solvinia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * A SingleDataSetListAdapter that hands its inflater to subclasses.
 */
public abstract class BaseListAdapter<T> extends SingleDataSetListAdapter<T> {

	public BaseListAdapter(List<T> data, Context context) {
		super(data, context);
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}
}
