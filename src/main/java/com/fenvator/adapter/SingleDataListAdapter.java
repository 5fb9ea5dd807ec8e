package com.fenvator.adapter;

import android.content.Context;

import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.List;

/**
 * List adapter over one data list (mData, mContext, getItem); the common SingleDataSetListAdapter
 * under the merchants package.
 */
public abstract class SingleDataListAdapter<T> extends SingleDataSetListAdapter<T> {

	public SingleDataListAdapter(List<T> data, Context context) {
		super(data, context);
	}
}
