package com.solvinia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个数据区的ListAdapter
 * @param <T>
 */
public abstract class SingleDataSetListAdapter<T> extends BaseAdapter {

	/**
	 * Kept as passed; updateData and loadData change it in place.
	 */
	protected List<T> mData;

	protected Context mContext;
	protected LayoutInflater mInflater; //填充器.

	public SingleDataSetListAdapter(List<T> data, Context context) {
		this.mData = data != null ? data : new ArrayList<T>();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		if (position >= 0 && position < mData.size()) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected Context getContext() {
		return mContext;
	}

	public List<T> getmData() {
		return mData;
	}

	/**
	 * Replaces the contents; null is ignored.
	 */
	public synchronized void updateData(List<T> data) {
		if (data != null) {
			if (data != mData) {
				mData.clear();
				mData.addAll(data);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends, for example a further page; null is ignored.
	 */
	public synchronized void loadData(List<T> data) {
		if (data != null) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
}
