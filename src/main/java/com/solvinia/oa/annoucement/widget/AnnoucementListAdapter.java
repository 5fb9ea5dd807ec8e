/*
 * Fills announcement list rows from AnnListItem beans held by the superclass, showing excerpt,
 * author, title and a reformatted creation time. Each row's views are cached in a holder stored as
 * the row's tag so recycled rows skip the lookups.
 */
package com.solvinia.oa.annoucement.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.util.DateUtil;
import com.solvinia.oa.annoucement.bean.AnnListItem;

import java.util.List;

/**
 * @ClassName: AnnoucementListAdapter
 * @Description: 公告列表适配器
 * 
 */

public class AnnoucementListAdapter extends SingleDataSetListAdapter<AnnListItem> {

	/**
	 * @param data
	 * @param context
	 */
	public AnnoucementListAdapter(List<AnnListItem> data, Context context) {
		// The list and context go to SingleDataSetListAdapter, which supplies mData and mInflater
		// used by getView.
		super(data, context);
	}

	/**
	 * 初始化布局变量
	 * 
	 */
	private class ViewsHolder {
		TextView contentTextView; // 公告内容
		TextView authorTextView; // 公告发布人
		TextView titleTextView; // 公告title
		TextView dateTextView; // 公告发布时间
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		AnnListItem it = mData.get(position);
		ViewsHolder holder;
		// A null convertView means no row can be recycled, so a new one is inflated and its four
		// TextViews are looked up once and kept in the tag.
		if (null == v) {
			v = mInflater.inflate(R.layout.oa_view_listitem_annoucement, null);
			holder = new ViewsHolder();
			holder.authorTextView = (TextView) v.findViewById(R.id.annoucement_listAuthor_textview);
			holder.contentTextView = (TextView) v.findViewById(R.id.annoucement_listContent_textview);
			holder.titleTextView = (TextView) v.findViewById(R.id.annoucement_listTitle_textview);
			holder.dateTextView = (TextView) v.findViewById(R.id.annoucement_listDate_textview);
			v.setTag(holder);
		} else {
			holder = (ViewsHolder) v.getTag();
		}

		holder.contentTextView.setText(it.getNotice_excerpt());
		// The author name is shown after a fixed label prefix.
		holder.authorTextView.setText("发布人:" + it.getNotice_worker_name());
		holder.titleTextView.setText(it.getNotice_title());
		String date = formatDate(it.getNotice_create_time());
		holder.dateTextView.setText(date);

		return v;
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String dateTime) {
		// The stored time is parsed in yyyy-MM-dd HH:mm:ss form into a stamp, and DateUtil then
		// turns that stamp into the display text.
		long timeStamp = DateUtil.getStamp(dateTime, "yyyy-MM-dd HH:mm:ss");
		return DateUtil.getFormatedDate(timeStamp);
	}

}
