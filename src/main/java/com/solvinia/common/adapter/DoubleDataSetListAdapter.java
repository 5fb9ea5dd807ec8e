/*
 * Base adapter that shows two lists one after the other as one list: positions 0 to
 * firstData.size()-1 belong to the first list and the rest to the second. getCount sums both
 * sizes, getDataFlag decides which list a position falls in, and getItem uses that to index the
 * right list. The update methods replace a list's contents and the load methods append, each then
 * calling notifyDataSetChanged; subclasses supply getView.
 */
package com.solvinia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 两个数据区的ListAdapter
 * @param <T>
 * @param <E>
 */
public abstract class DoubleDataSetListAdapter<T,E> extends BaseAdapter{
	
	/**
	 * Held by reference, so the update and load methods change the caller's lists too.
	 */
	protected List<T> firstData;
	protected List<E> secondData;
	
	protected Context mContext;
	protected LayoutInflater mInflater; //填充器.
	
	/**
	 * These match the values getDataFlag returns; -1 means the position is outside both lists.
	 */
	protected final int AREA_ONE = 0;
	protected final int AREA_TWO = 1;

	public DoubleDataSetListAdapter(List<T> firstData,List<E> secondData, Context context){
		this.firstData = firstData;
		this.secondData = secondData;
		this.mContext = context;
	}
	
	public int getCount() {
		if(this.firstData == null && this.secondData == null){
			return 0;
		}
		// A null list counts as empty, e.g. sizes 3 and null give a count of 3.
		return (this.firstData == null ? 0 : this.firstData.size())
				+ (this.secondData == null ? 0 : this.secondData.size());
	}
	
	/**
	 * A null argument is ignored and leaves both the list and the view unchanged.
	 */
	public synchronized void updateFirstData(List<T> firstData) {
		if(firstData != null){
			this.firstData.clear();
			this.firstData.addAll(firstData);
			this.notifyDataSetChanged();
		}
	}
	
	public synchronized void loadFirstData(List<T> firstData) {
		if(firstData != null){
			this.firstData.addAll(firstData);
			this.notifyDataSetChanged();
		}
	}
	
	public synchronized void updateSecondData(List<E> secondData) {
		if(secondData != null){
			this.secondData.clear();
			this.secondData.addAll(secondData);
			this.notifyDataSetChanged();
		}
	}
	
	public synchronized void loadSecondData(List<E> secondData) {
		if(secondData != null){
			this.secondData.addAll(secondData);
			this.notifyDataSetChanged();
		}
	}
	
	public Object getItem(int pos) {
		switch (this.getDataFlag(pos)) {
		case AREA_ONE:
			if(this.firstData != null){
				return this.firstData.get(pos);
			}
			return null;
		case AREA_TWO:
			if(this.secondData != null){
				return this.secondData.get(pos - this.firstData.size());
			}
			return null;
		default:
			return null;
		}
	}


	
	/**
	 * @param position	要定位的数据
	 * @return 返回该数据所在区域
	 */
	protected int getDataFlag(int position){
		// Example: sizes 3 and 2 give bounds 2 and 4, so position 3 returns 1 and getItem reads
		// secondData index 3-3=0; position 5 returns -1.
		if(position >= 0 && position < getCount() ){
			// 区域的数据元素边界值
			int oneDataBounder = -1;
			int twoDataBounder;

			if(this.firstData != null){
				oneDataBounder = this.firstData.size() - 1;
			}

			if(this.secondData != null){
				twoDataBounder = getCount() - 1;
			}else{
				twoDataBounder = oneDataBounder;
			}

			if(position <= oneDataBounder){
				return 0;
			}else if(position > oneDataBounder && position <= twoDataBounder){
				return 1;
			}else{
				return -1;
			}
		}
		return -1;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public Context getContext(){
		return mContext;
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent);

}
