/*
 * Renders finished approvals: each PhpCost.Form row shows the form type name, the creator's
 * avatar, name and bracketed department, and a state label from the task's operate code. getView
 * recycles rows through the ViewHolder tag. Avatars load asynchronously through GImageLoader, and
 * AnimateFirstDisplayListener fades in and circle-crops each image once it arrives. The date view
 * is filled but then hidden on every row.
 */
package com.solvinia.oa.cost.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.ImageUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApproveFinishedAdapter extends SingleDataSetListAdapter<PhpCost.Form> {

	public ApproveFinishedAdapter(Context context, List<PhpCost.Form> list) {
		super(list, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_approve_finished, null);
			holder.ivAvatar = (ImageView) convertView
					.findViewById(R.id.id_avatar);
			holder.tvFormTitle = (TextView) convertView
					.findViewById(R.id.tv_form_title);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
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
			// The emptiness check keeps substring(0, 10) away from empty dates; a non-empty value
			// shorter than 10 characters still throws StringIndexOutOfBoundsException.
			if(!TextUtils.isEmpty(item.getCreatedAt()))
				holder.tvDate.setText(item.getCreatedAt().substring(0, 10));

			PhpCost.Worker worker = item.getCreator();
			if (worker != null) {
				// Loading is asynchronous: the listener below gets the bitmap later and sets the
				// circle-cropped version on holder.ivAvatar.
				GImageLoader.getInstance().getImageLoader().displayImage(worker.getAvatar(),
						holder.ivAvatar, GImageLoader.getInstance().getOptions(),
						new AnimateFirstDisplayListener());
				holder.tvName.setText(worker.getWname());
				holder.tvDepartment.setText("[" + worker.getDname() + "]");
			}

			PhpCost.Task task = item.getTask();
			if (task != null) {
				// Operate codes 1 and 3 both show as agreed, and 4 shows as sent back. Other codes
				// show no text.
				int state = (int) task.getOperate();
				// Cast to int because Java cannot switch on the long operate code.
				switch (state) {
				case 1:
				case 3:
					holder.tvState.setText("同意");
					holder.tvState.setTextColor(ApplicationUtil
							.getApplicationContext().getResources()
							.getColor(R.color.common_text_green_1));
					break;
				case 2:
					holder.tvState.setText("不同意");
					holder.tvState.setTextColor(Color.RED);
					break;
				case 4:
					holder.tvState.setText("回退");
					holder.tvState.setTextColor(ApplicationUtil
							.getApplicationContext().getResources()
							.getColor(R.color.common_text_black_3));
					break;
				default:
					// Clears text left over from a recycled row.
					holder.tvState.setText("");
					break;
				}
			}
		}
		// Runs for every row after the date text is set, so the date never shows in this list.
		holder.tvDate.setVisibility(View.GONE);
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
	 * Otherwise the image fades in only on the first load of that URI, and every load sets a
	 * circle-cropped copy of the bitmap.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so one record of shown URIs is shared by every listener of this class for the
		 * life of the process; synchronizedList makes each contains and add call atomic on its
		 * own.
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
				// Shows a circle-cropped copy from ImageUtil, not the loaded bitmap itself.
				imageView.setImageBitmap(ImageUtil
						.cutCirleOfBitmap(loadedImage));
			}
		}
	}
}
