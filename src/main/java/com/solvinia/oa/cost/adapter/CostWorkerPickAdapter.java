/*
 * Backs a pinned-section list of workers: each WorkerInfo is either a section header (section type
 * 1), shown with common_view_list_section and pinned, or a worker row showing avatar, name and
 * department. updateData replaces both the kept copy returned by getWorkersData and the adapter's
 * own items, then notifies the list. getItemViewType and getView both map the section type through
 * isItemViewTypePinned, so the ListView only hands a header view back to the header branch.
 */
package com.solvinia.oa.cost.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.common.util.ImageUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CostWorkerPickAdapter extends ArrayAdapter<WorkerInfo> implements PinnedSectionListView.PinnedSectionListAdapter{
	/**
	 * Copy of the list last passed to updateData; getWorkersData returns this list itself, so
	 * changes made by callers act on it directly.
	 */
	private List<WorkerInfo> originalWorkerInfoList = new ArrayList<WorkerInfo>();
	public CostWorkerPickAdapter(Context context) {
		// The -1 resource is never inflated by the base class because getView is overridden.
		super(context, -1);
	}
	
	/**
	 * Protected, so a subclass can override it to supply another row layout; newWokerView inflates
	 * whatever it returns.
	 */
	protected int getInflateLayout(){
		return R.layout.chat_view_list_item_worker_pick;
    }
	
    protected View newWokerView() {  
        return LayoutInflater.from(getContext()).inflate(getInflateLayout(), null);
    }
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkerInfo item = getItem(position);

		// Section type 1 takes the header branch; any other value is drawn as a worker row.
		if(isItemViewTypePinned(item.getSectionType())){
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_view_list_section, null);
			}
			((TextView) convertView.findViewById(R.id.id_name)).setText(item.getSectionText());
		} else{
			if(convertView == null){
				convertView = newWokerView();
			}

			LoadableUserAvatar lAvatar = (LoadableUserAvatar)convertView.findViewById(R.id.id_avatar);
			TextView tvRosterName = (TextView)convertView.findViewById(R.id.id_name);
			TextView tvDeppartName = (TextView)convertView.findViewById(R.id.id_depart);
			convertView.setTag(R.id.id_position, position);
			lAvatar.setTag(R.id.id_position, position);
			
			// Falls back to the user name when the worker's own name is empty.
			tvRosterName.setText(TextUtils.isEmpty(item.getWorker().getName())?item.getUserName():item.getWorker().getName());
			lAvatar.setUrl(item.getAvatar());
			// An empty department name clears the text from the recycled row.
			if(!TextUtils.isEmpty(item.getDepartName())){
				tvDeppartName.setText(item.getDepartName());
			}else{
				tvDeppartName.setText("");
			}
		}
		return convertView;
	}

	public List<WorkerInfo> getWorkersData(){
		return originalWorkerInfoList;
	}
	
	
	@Override
	public int getViewTypeCount() {
		// Two types, 0 for worker rows and 1 for headers, let the ListView recycle each kind only
		// into its own kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int sectionType = 0;
		// If getItem or getSectionType throws, the error is printed and the row counts as type 0,
		// a worker row.
		try {
			sectionType = getItem(position).getSectionType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isItemViewTypePinned(sectionType) ? 1 : 0;
	}

	/**
	 * A null list is ignored and the old data stays. The argument must not be the list from
	 * getWorkersData: clear() would empty that same list before addAll copies it, leaving the
	 * adapter empty. Synchronized on the adapter, so two calls cannot interleave their
	 * clear-and-refill steps.
	 */
	public synchronized void updateData(List<WorkerInfo> originalWorkerInfoList){
		if(originalWorkerInfoList != null){
			this.originalWorkerInfoList.clear();
			this.originalWorkerInfoList.addAll(originalWorkerInfoList);
			this.clear();
			for(WorkerInfo workerInfo : originalWorkerInfoList){
				this.add(workerInfo);
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Type 1 marks a header that PinnedSectionListView keeps pinned at the top while
		// scrolling.
		return viewType == 1;
	}
	
	/**
	 * Same fade-once behaviour as the listeners in the approve adapters, but public and with its
	 * own static record of shown URIs; a null bitmap does nothing, and every load sets a
	 * circle-cropped copy.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setImageBitmap(ImageUtil.cutCirleOfBitmap(loadedImage));
			}
		}
	}
	
}
