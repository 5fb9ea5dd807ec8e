/*
 * Keeps the rows in mData and answers count, item and id from it; subclasses supply getView.
 * refresh replaces the list with a copy, and load appends to it. Both call notifyDataSetChanged so
 * the list view redraws.
 */
package com.galnetro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one data list; subclasses write getView.
 */
public abstract class GalneTroBaseAdapter<T> extends BaseAdapter {
	protected List<T> mData;
	protected Context mContext;
	protected LayoutInflater mInflater;

	/** an adapter without data or context (EmptyAdapter) */
	public GalneTroBaseAdapter() {
		// No context is given, so mInflater and mContext stay null.
		this.mData = new ArrayList<T>();
	}

	public GalneTroBaseAdapter(List<T> data, Context context) {
		// A given list is kept, not copied, so changes made to it outside show after
		// notifyDataSetChanged.
		this.mData = data == null ? new ArrayList<T>() : data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change when rows move.
		return position;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public Context getContext() {
		return mContext;
	}

	public List<T> getData() {
		return mData;
	}

	/** replaces the shown items */
	public void refresh(List<T> data) {
		// Copies the list, so later changes to the caller's list do not reach the adapter.
		mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
		notifyDataSetChanged();
	}

	/** appends a further page of items */
	public void load(List<T> data) {
		if (data != null) {
			// A list from the constructor may be of a kind that rejects addAll, for example
			// Arrays.asList, so it is first copied into an ArrayList.
			if (!(mData instanceof ArrayList)) {
				mData = new ArrayList<T>(mData);
			}
			mData.addAll(data);
		}
		// Notifies even when data is null.
		notifyDataSetChanged();
	}
}
