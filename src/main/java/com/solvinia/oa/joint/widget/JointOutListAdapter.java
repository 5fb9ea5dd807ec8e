/*
 * Binds a list of sent opoutjoint items, held in the inherited mData, to the same
 * oa_listitem_joint rows that the received-list adapter uses. Rows are reused through a
 * ViewsHolder in the view tag. Each bind sets the title, the author with a "发布人:" prefix, a
 * friendly date parsed from cot_create_time and a circular avatar. The content text is kept
 * invisible and the reply flag is always hidden.
 */
package com.solvinia.oa.joint.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.joint.bean.opoutjoint;

import java.util.ArrayList;

public class JointOutListAdapter extends SingleDataSetListAdapter<opoutjoint> {


	public JointOutListAdapter(ArrayList<opoutjoint> data, Context context) {
		super(data, context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewsHolder viewHolder;
		View retView = convertView;
		// The entity is read straight from mData by position, so the position must be within the
		// list.
		opoutjoint entity = mData.get(position);

		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// holder back from the tag.
		if (retView == null) {
			retView = mInflater.inflate(R.layout.oa_listitem_joint, null);
			viewHolder = new ViewsHolder();
			viewHolder.titleTv = (TextView) retView.findViewById(R.id.jointList_title_textview);
			viewHolder.contentTv = (TextView) retView.findViewById(R.id.jointList_content_textview);
			viewHolder.authorTv = (TextView) retView.findViewById(R.id.jointList_author_textview);
			viewHolder.dateTv = (TextView) retView.findViewById(R.id.jointList_date_textview);			
			viewHolder.needReplyImg = (ImageView) retView.findViewById(R.id.jointList_needsReply_imageview);
			viewHolder.avatorImg = (ImageView) retView.findViewById(R.id.jointList_avator_imageview);
			retView.setTag(viewHolder);			
		}
		else{
			viewHolder = (ViewsHolder) retView.getTag();
		}
		
		// 内容不在列表中显示
		viewHolder.contentTv.setVisibility(View.INVISIBLE);
		
		
		// Both branches set the text, so a recycled row never keeps the previous item's values.
		if (!Util.isStringEmptyOrNull(entity.cot_title)) {
			viewHolder.titleTv.setText(entity.cot_title);
		} else {
			viewHolder.titleTv.setText("");
		}
		
		if (!Util.isStringEmptyOrNull(entity.cot_worker_name)) {
			viewHolder.authorTv.setText("发布人:"+ entity.cot_worker_name);
		} else {
			viewHolder.authorTv.setText("");
		}
		
		// The server time is parsed as yyyy-MM-dd HH:mm:ss into a timestamp, then
		// DateUtil.getFormatedDate renders it; empty or null leaves the date blank.
		if (!Util.isStringEmptyOrNull(entity.cot_create_time)) {
			String format="yyyy-MM-dd HH:mm:ss"; //原始的字符串样式
			long timstamp=DateUtil.getStamp(entity.cot_create_time, format);
			viewHolder.dateTv.setText(DateUtil.getFormatedDate(timstamp));
		} else {
			viewHolder.dateTv.setText("");
		}
				
		// The shared layout has a reply flag, but sent items never use it, so it is hidden on
		// every bind.
		viewHolder.needReplyImg.setVisibility(View.GONE);
		
		// 设置同事图像显示方式
		GImageLoader.getInstance().getImageLoader().displayImage(entity.cot_worker_avatar, 
				viewHolder.avatorImg,
				GImageLoader.getInstance().getOptions(), 
				new ImageLoaderDisplayAsCircleListener());
		
		return retView;
		
	}
	
	/**
	 * Caches one row's child views so lookups run once per inflated row.
	 */
	private class ViewsHolder {
		TextView titleTv;
		TextView contentTv;
		TextView authorTv;
		TextView dateTv; 
		ImageView avatorImg; //头像
		ImageView needReplyImg;

	}
	


}
