/*
 * Binds OpDiary entries to rows of oa_diarylist_item, showing title, author, a formatted creation
 * date and a circular avatar. Rows are inflated only when no recycled view is given, and their
 * views are cached in a ViewsHolder tag. removeItem deletes the first entry whose log_id matches
 * from mData and refreshes the list.
 */
package com.solvinia.oa.diary.widget;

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
import com.solvinia.oa.diary.bean.OpDiary;

import java.util.List;

/**
 * 日志列表数据加载器
 */
public class DiaryListAdapter extends SingleDataSetListAdapter<OpDiary> {

	public DiaryListAdapter(List<OpDiary> mData, Context context) {
		super(mData, context);
	}

	/**
	 * 删除条目
	 * 
	 * @param targetItem
	 *            要删除的目标对象
	 * @return 是否删除成功
	 */
	public boolean removeItem(OpDiary targetItem) {
		// Returns false for a null target or when no entry has the same log_id; equal ids, not
		// object identity, decide the match.
		boolean removed = false;
		if (targetItem != null) {
			for (OpDiary item : mData) {
				if (item.log_id == targetItem.log_id) {
					// Breaking right after remove is required, because advancing a fail-fast
					// iterator over the modified list would throw ConcurrentModificationException.
					mData.remove(item);
					removed = true;
					notifyDataSetChanged();
					break;
				}
			}
		}
		return removed;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = convertView;
		OpDiary curData = mData.get(position);
		ViewsHolder viewsHolder = null;
		// Inflated without a parent; the else branch assumes every recycled view was built here
		// and so carries a ViewsHolder tag.
		if (currentView == null) {
			currentView = mInflater.inflate(R.layout.oa_diarylist_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.authorTv = (TextView) currentView
					.findViewById(R.id.diaryList_author_textview);
			viewsHolder.titleTv = (TextView) currentView
					.findViewById(R.id.diaryList_title_textview);
			viewsHolder.dateTv = (TextView) currentView
					.findViewById(R.id.diaryList_date_textview);
			viewsHolder.avatorImg = (ImageView) currentView
					.findViewById(R.id.diaryList_avator_imageview);
			currentView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) currentView.getTag();
		}
		// Each text is set in both branches, so a recycled row never keeps the previous item's
		// text.
		if (!Util.isStringEmptyOrNull(curData.log_title)) {
			viewsHolder.titleTv.setText(curData.log_title);
		} else {
			viewsHolder.titleTv.setText("");
		}
		if (!Util.isStringEmptyOrNull(curData.worker_name)) {
			viewsHolder.authorTv.setText("作者:" + curData.worker_name);
		} else {
			viewsHolder.authorTv.setText("");
		}
		if (!Util.isStringEmptyOrNull(curData.created)) {
			viewsHolder.dateTv.setText(formateDate(curData.created));
		} else {
			viewsHolder.dateTv.setText("");
		}
		GImageLoader
				.getInstance()
				.getImageLoader()
				.displayImage(
						curData.headpic_url,
						viewsHolder.avatorImg,
						GImageLoader.getInstance().getOptions(),
						new ImageLoaderDisplayAsCircleListener());
		return currentView;
	}

	/**
	 * Receives created despite its parameter name, parses it with the yyyy-MM-dd HH:mm:ss pattern
	 * into a stamp, and lets DateUtil.getFormatedDate render that stamp.
	 */
	private CharSequence formateDate(String log_time) {
		String resultString = null;
		long diaryCreateTime = DateUtil.getStamp(log_time, "yyyy-MM-dd HH:mm:ss");
		resultString = DateUtil.getFormatedDate(diaryCreateTime);
		return resultString;
	}

	private class ViewsHolder {
		TextView authorTv;
		TextView titleTv;
		TextView dateTv;
		ImageView avatorImg;
		TextView contentTv;
	}
}
