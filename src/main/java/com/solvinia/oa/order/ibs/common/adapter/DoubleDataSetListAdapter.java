/*
 * Shows two lists of different element types as one list: positions 0 to n-1 hold the first list's
 * items and the rest the second list's. getCount adds both sizes, counting a null list as empty,
 * getDataFlag maps a position to its area, and getItem subtracts the first list's size for the
 * second area. The update methods replace a list's contents and the load methods append, both in
 * place on the held list and each followed by notifyDataSetChanged; subclasses supply getView.
 */
package com.solvinia.oa.order.ibs.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 不同数据集的Adapter
 * */
public abstract class DoubleDataSetListAdapter<T,E> extends BaseAdapter{
	
	/**
	 * Area codes returned by getDataFlag; -1 marks a position outside both lists.
	 */
	protected final int AREA_ONE = 0;
	
	protected final int AREA_TWO = 1;
	
	protected List<T> firstData;
	
	protected List<E> secondData;
	
	protected Context mContext;
	
	protected LayoutInflater mInflater;
	
	public DoubleDataSetListAdapter(List<T> firstData,List<E> secondData,Context mContext){
		this.firstData = firstData;
		this.secondData = secondData;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return (firstData == null ? 0 : firstData.size()) + (secondData == null ? 0 : secondData.size());
	}
	
	public synchronized void updateFirstData(List<T> firstData){
		if(firstData != null){
			// The held list is cleared and refilled rather than replaced, so it stays the same
			// object the constructor received; a null argument leaves the data untouched.
			this.firstData.clear();
			this.firstData.addAll(firstData);
			notifyDataSetChanged();
		}
	}
	
	public synchronized void loadFirstData(List<T> firstData){
		if(firstData != null){
			this.firstData.addAll(firstData);
			notifyDataSetChanged();
		}
	}
	
	public synchronized void updateSecondData(List<E> secondData){
		if(secondData != null){
			this.secondData.clear();
			this.secondData.addAll(secondData);
			notifyDataSetChanged();
		}
	}
	
	public synchronized void loadSecondData(List<E> secondData){
		if(secondData != null){
			this.secondData.addAll(secondData);
			notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings({ "unchecked" })
	@Override
	public Object getItem(int pos) {
		// Example with 3 first and 2 second items: position 3 is AREA_TWO and maps to
		// secondData.get(0); an out-of-range position gives -1 and so null.
		switch(getDataFlag(pos)){
			case AREA_ONE:
				if(firstData != null){
					return firstData.get(pos);
				}
				break;
			
			case AREA_TWO:
				if(secondData != null){
					return secondData.get(pos - (firstData == null ? 0 : firstData.size()));
				}
				break;
				
				default:
					return null;
		}
		return null;
	}
	
	/**
	 * 获取item的数据类型
	 * @param position
	 * @return
	 */
	protected int getDataFlag(int position){
		// Negative or past-the-end positions get -1, which getItem turns into null.
		if(position < 0 || position >= getCount()){
			return -1;
		}
		// Example: 3 first and 2 second items give bounds 2 and 4, so positions 0 to 2 are
		// AREA_ONE and 3 to 4 AREA_TWO; with a null first list the first bound stays -1 and every
		// valid position falls in AREA_TWO.
		int oneDataBounder = -1;
		int twoDataBounder = -1;
		if(firstData != null){
			oneDataBounder = firstData.size() - 1;
		}
		if(secondData != null){
			twoDataBounder = getCount() - 1;
		}
		if(position <= oneDataBounder){
			return AREA_ONE;
			
		}
		
		if(position > oneDataBounder && position <= twoDataBounder){
			return AREA_TWO;
		}
		return -1;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public Context getContext(){
		return mContext;
	}
	
}
