/*
 * Renders approvals waiting on the user: each PhpCost.Form row shows the form type name, creation
 * date, the creator's avatar, name and bracketed department, and a flag label. getView recycles
 * rows through the ViewHolder tag. The avatar loads asynchronously through GImageLoader and is
 * faded in and circle-cropped by AnimateFirstDisplayListener. The flag label is only shown or
 * hidden here; its text comes from the layout.
 */
package com.solvinia.oa.cost.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.ImageUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApproveWaitAdapter extends SingleDataSetListAdapter<PhpCost.Form> {

	public ApproveWaitAdapter(Context context, List<PhpCost.Form> list) {
		super(list, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_approve_wait, null);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.id_avatar);
			holder.tvFormTitle = (TextView) convertView
					.findViewById(R.id.tv_form_title);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.tvName = (TextView) convertView.findViewById(R.id.id_name);
			holder.tvDepartment = (TextView) convertView
					.findViewById(R.id.tv_department);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhpCost.Form item = getItem(position);
		if (item != null && item != null) {
			PhpCost.Type type = item.getType();
			if (type != null) {
				holder.tvFormTitle.setText(type.getName());
			}

			// The emptiness check keeps substring(0, 10) away from empty dates, so "yyyy-MM-dd
			// HH:mm:ss" shows as yyyy-MM-dd; a non-empty value shorter than 10 characters still
			// throws StringIndexOutOfBoundsException.
			if(!TextUtils.isEmpty(item.getCreatedAt()))
				holder.tvDate.setText(item.getCreatedAt().substring(0, 10));

			PhpCost.Worker worker = item.getCreator();
			if (worker != null) {
				// The bitmap arrives later through the listener, which sets a circle-cropped copy
				// on holder.ivAvatar.
				GImageLoader.getInstance().getImageLoader().displayImage(worker.getAvatar(),
						holder.ivAvatar, GImageLoader.getInstance().getOptions(), 
						new AnimateFirstDisplayListener());
				holder.tvName.setText(worker.getWname());
				holder.tvDepartment.setText("[" + worker.getDname() + "]");
			}
			// 判断flag 是否显示紧急
			List<PhpCost.Flag> flags = item.getFlagsList();
			// tvState shows for HURRY or BACK and hides when there are no flags. A non-empty list
			// with neither flag also hides it. Its text is never
			// set here, so both flags show the same layout text.
			if(!ListUtils.isEmpty(flags)){
				// HURRY is tested before BACK, but both lead to VISIBLE, so a list holding both
				// behaves the same as one holding either.
				if(flags.contains(PhpCost.Flag.HURRY)){
					holder.tvState.setVisibility(View.VISIBLE);
				} else if(flags.contains(PhpCost.Flag.BACK)){
					holder.tvState.setVisibility(View.VISIBLE);
				} else {
					holder.tvState.setVisibility(View.GONE);
				}
			} else{
				// Hiding it here as well resets a recycled row that had shown the label.
				holder.tvState.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the six looked-up views on the row tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView ivAvatar;
		TextView tvFormTitle;
		TextView tvState;
		TextView tvName;
		TextView tvDepartment;
		TextView tvDate;
	}

	/**
	 * Called by the image loader when an avatar finishes loading. A null bitmap does nothing.
	 * Otherwise the image fades in only the first time its URI is shown, and every load sets a
	 * circle-cropped copy of the bitmap.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and separate from the list kept by ApproveFinishedAdapter's listener, so a URI
		 * already faded in there fades in again here; synchronizedList makes each single call
		 * atomic.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade, applied only on the URI's first display.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setImageBitmap(ImageUtil
						.cutCirleOfBitmap(loadedImage));
			}
		}
	}
}
