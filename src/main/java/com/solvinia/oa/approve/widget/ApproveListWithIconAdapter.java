/*
 * Binds approval list rows that show the applicant's avatar: getView reuses or inflates a row,
 * keeps its views in a ViewsHolder tag, fills the text fields, picks one badge from status and
 * approval result, and loads the avatar through the shared GImageLoader. Tapping the avatar opens
 * ActSolviniaApproveSearch for that row's author and passes the tab index held in curPos.
 * AnimateFirstDisplayListener fades each avatar URI in on its first display, then sets the bitmap
 * returned by ImageUtil.cutCirleOfBitmap. removeItem, reSetData and setCurPos change state that
 * later binds and clicks read.
 */
package com.solvinia.oa.approve.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.ImageUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.approve.activity.ActSolviniaApproveSearch;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 有头像的 审批列表 适配器
 * 
 */
public class ApproveListWithIconAdapter extends
		SingleDataSetListAdapter<ApproveListItemUIBean> {

	public ApproveListWithIconAdapter(List<ApproveListItemUIBean> data,
			Context context,int curPos) {
		super(data, context);
		this.curPos = curPos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewsHolder holder = null;
		final ApproveListItemUIBean item = mData.get(position);
		if (view != null) {
			holder = (ViewsHolder) view.getTag();
		} else {
			view = mInflater.inflate(
					R.layout.oa_view_listitem_approve_withicon, null);
			holder = new ViewsHolder();

			holder.iconImgView = (ImageView) view
					.findViewById(R.id.approveListItem_iconPortrait_imageView);

			holder.titleTV = (TextView) view
					.findViewById(R.id.approveListItem_title_textView);

			holder.statusIconImgView = (TextView) view
					.findViewById(R.id.approveListItem_stateIcon_imageview);
			holder.deptsNnameTV = (TextView) view
					.findViewById(R.id.approveListItem_name_textView);

			holder.summaryTV = (TextView) view
					.findViewById(R.id.approveListItem_note_textView);

			holder.dateTV = (TextView) view
					.findViewById(R.id.approveListItem_date_textView);
			view.setTag(holder);

		}

		holder.titleTV.setText(item.getName());
		
		// Status must be decimal integer text, or Integer.valueOf throws NumberFormatException.
		// Status 1 and empty status hide the badge.
		holder.statusIconImgView.setVisibility(View.GONE);
		if(!Util.isStringEmptyOrNull(item.getStatus())){
			
			switch (Integer.valueOf(item.getStatus())) {
			case 1:
				break;
			case 2:
				
				holder.statusIconImgView.setVisibility(View.VISIBLE);
				holder.statusIconImgView.setText("回退");
				holder.statusIconImgView.setBackgroundResource(R.drawable.approve_text_back_bg);
				break;
			default:
				holder.statusIconImgView.setVisibility(View.GONE);
				break;
			}
		}
		
		// Result and status share statusIconImgView, so when the result is not -1 this switch
		// overrides the status badge. Status "2" with result 1 shows 同意, and result 4 shows 回退
		// whatever the status. Any other result, such as 3, hides the badge even if status 2 had
		// shown 回退. With result -1 the status badge stays as set above.
		if(item.getApproval_result() != -1){
			switch (item.getApproval_result()) {
			
			case 1:
				holder.statusIconImgView.setVisibility(View.VISIBLE);
				holder.statusIconImgView.setText("同意");
				holder.statusIconImgView.setBackgroundResource(R.drawable.approve_text_agree_bg);
				break;
			case 2:
				holder.statusIconImgView.setVisibility(View.VISIBLE);
				holder.statusIconImgView.setText("不同意");
				holder.statusIconImgView.setBackgroundResource(R.drawable.approve_text_disagree_bg);
				break;
			case 4:
				holder.statusIconImgView.setVisibility(View.VISIBLE);
				holder.statusIconImgView.setText("回退");
				holder.statusIconImgView.setBackgroundResource(R.drawable.approve_text_back_bg);
				break;
				
			default:
				holder.statusIconImgView.setVisibility(View.GONE);
				break;
			}
		}

		holder.deptsNnameTV.setText(item.getDeptsNName());

		holder.summaryTV.setText(item.getSummary());

		holder.dateTV.setText(item.getDate());

		// A new listener is made on each bind, but the record of shown URIs is static, so the fade
		// still happens only once per URI across rows and adapters.
		GImageLoader.getInstance()
				.getImageLoader()
				.displayImage(item.getIconPath(), holder.iconImgView,
						GImageLoader.getInstance().getOptions(),
						new AnimateFirstDisplayListener());

		// The listener is replaced on every bind, so a recycled row opens the search for the item
		// it shows now and not the one it showed before.
		holder.iconImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActSolviniaApproveSearch.class);
				intent.putExtra("proposer_name", item.getAuthor());
				// curPos is read when the avatar is clicked, not when the row is bound, so a later
				// setCurPos changes the extra sent by rows already on screen.
				intent.putExtra("_approve_tab_tag", curPos);
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	// 首次显示的图片淡入，并裁剪为圆形
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listeners share one record of shown URIs. Nothing here
		 * removes entries, so each distinct URI stays listed for the life of the class.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leaves the view as the loader set it.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				
				// Runs on each non-null load, first or not, so the view ends up showing the
				// processed bitmap and not the raw loadedImage.
				imageView.setImageBitmap(ImageUtil.cutCirleOfBitmap(loadedImage));
			}
		}
	}

	// 移除一个item项
	public boolean removeItem(ApproveListItemUIBean item) {
		// Matching works by id equality and removes only the first match. notifyDataSetChanged
		// runs only after a removal, and a null item or no match returns false.
		boolean result = false;
		if (item != null) {
			for (ApproveListItemUIBean itemTemp : mData) {
				if (itemTemp.getId().equals(item.getId())) {
					mData.remove(itemTemp);
					notifyDataSetChanged();
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void reSetData(List<ApproveListItemUIBean> data) {
		// Replaces the list by reference with no redraw; rows update only after
		// notifyDataSetChanged.
		mData = data;
	}

	private class ViewsHolder {
		public ImageView iconImgView; // 头像

		public TextView titleTV;
		public TextView statusIconImgView;

		public TextView deptsNnameTV;

		public TextView summaryTV;

		public TextView dateTV;
	}

	private int curPos;
	
	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}
}
