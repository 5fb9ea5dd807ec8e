/*
 * Binds a list of received opinjoint items, held in the inherited mData, to rows of the
 * oa_listitem_joint layout. addItem puts new items at the top, and the two removeItem overloads
 * drop the first entry with a matching cot_id. Each change calls notifyDataSetChanged so the list
 * redraws. getView reuses rows through a ViewsHolder kept in the view tag. It fills in the title,
 * the author with a "发布人:" prefix, a friendly date and a circular avatar, and shows the reply flag
 * when cot_need_reply is 1.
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
import com.solvinia.oa.joint.bean.opinjoint;

import java.util.ArrayList;
import java.util.Iterator;

/****************
 * 收到的协同列表所绑定的adapter.
 */
public class JointInListAdapter extends SingleDataSetListAdapter<opinjoint>

{

	public JointInListAdapter(ArrayList<opinjoint> data, Context context) {
		super(data, context);

	}
	
	/**
	 * Inserting at index 0 puts the newest item on top. A null item or a null list is ignored, and
	 * the view is not refreshed.
	 */
	public void addItem(opinjoint targetItem){
		if(mData != null && targetItem != null){
			mData.add(0, targetItem);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Matches by cot_id, so an item that only has the same id still removes the held entry. It
	 * returns right after the first removal, so the iterator is never advanced over the changed
	 * list. It returns false on null input or when nothing matches.
	 */
	public boolean removeItem(opinjoint targetItem){
		if(targetItem != null && mData != null ){
			Iterator<opinjoint> itr = mData.iterator();
			opinjoint iter;
			while(itr.hasNext()){
				iter = itr.next();
				if(iter.cot_id == targetItem.cot_id){
					mData.remove(iter);
					notifyDataSetChanged();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same search as removeItem(opinjoint), but by raw id. For example, removeItem(42) drops the
	 * first entry whose cot_id is 42 and returns true.
	 */
	public boolean removeItem(int cotID){
		if(mData != null ){
			Iterator<opinjoint> itr = mData.iterator();
			opinjoint iter;
			while(itr.hasNext()){
				iter = itr.next();
				if(iter.cot_id == cotID){
					mData.remove(iter);
					notifyDataSetChanged();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewsHolder viewHolder;
		View retView = convertView;
		
		opinjoint entity = getItem(position);
		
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
		
		
		// Every field is set in both branches, so a recycled row never keeps the text of the item
		// it showed before.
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
		
		// An empty or null time clears the date instead of being parsed.
		if (!Util.isStringEmptyOrNull(entity.task_create_time)) {
			viewHolder.dateTv.setText(formateDate(entity.task_create_time));
		} else {
			viewHolder.dateTv.setText("");
		}
		
		
		// 设置同事图像显示方式
		GImageLoader.getInstance().getImageLoader().displayImage(entity.cot_worker_avatar, 
				viewHolder.avatorImg,
				GImageLoader.getInstance().getOptions(), 
				new ImageLoaderDisplayAsCircleListener());

		
		// Only exactly 1 shows the flag; 0, the -1 default or any other value hides it.
		if(entity.cot_need_reply == 1)
		{
			//显示回复标签
			viewHolder.needReplyImg.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.needReplyImg.setVisibility(View.GONE);
		}
		
		return retView;
		
	}
	
	/**
	 * Caches one row's child views so findViewById runs once per inflated row.
	 */
	private class ViewsHolder {
		TextView titleTv;
		TextView contentTv;
		TextView authorTv;
		TextView dateTv; 
		ImageView avatorImg; //头像
		ImageView needReplyImg;

	}
	
	/*******************
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间字符串转为友好显示的时间字符串。
	 * @param orginaldate
	 * @return
	 */
	private CharSequence formateDate(String orginaldate)
	{
		
		//1.将 time 转为时间戳
		String format="yyyy-MM-dd HH:mm:ss";
		
		// The time string is parsed with the fixed pattern above into a timestamp, and
		// DateUtil.getFormatedDate turns that into display text.
		long timstamp=DateUtil.getStamp(orginaldate, format);
		//2.将时间戳转为可友好显示的时间字符串
		return DateUtil.getFormatedDate(timstamp);
	}
	


}
