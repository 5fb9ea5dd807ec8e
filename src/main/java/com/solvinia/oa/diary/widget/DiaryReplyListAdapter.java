/*
 * Binds OpDiaryReply items to rows of oa_diaryreplylist_item, showing the author name, the reply
 * content and a circular avatar loaded from headpic_url. Each row's views are looked up once when
 * it is inflated and cached as its tag in a ViewsHolder, so recycled rows skip findViewById.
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
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.diary.bean.OpDiaryReply;

import java.util.ArrayList;

public class DiaryReplyListAdapter extends SingleDataSetListAdapter<OpDiaryReply> {

	public DiaryReplyListAdapter(ArrayList<OpDiaryReply> mData, Context context) {
		super(mData, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = convertView;
		OpDiaryReply curData = mData.get(position);
		ViewsHolder viewsHolder = null;
		// A row is built only when the list gives no recycled view; otherwise the holder stored as
		// its tag is reused.
		if (currentView == null) {
			currentView = mInflater.inflate(R.layout.oa_diaryreplylist_item,
					null);
			viewsHolder = new ViewsHolder();
			viewsHolder.avatorImg = (ImageView) currentView
					.findViewById(R.id.diaryRelyList_avator_imageview);
			viewsHolder.contentTv = (TextView) currentView
					.findViewById(R.id.diaryRelyList_content_textview);
			viewsHolder.authorTv = (TextView) currentView
					.findViewById(R.id.diaryRelyList_author_textview);
			viewsHolder.dateTv = (TextView) currentView
					.findViewById(R.id.diaryRelyList_date_textview);
			currentView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) currentView.getTag();
		}
		// Both texts are set in every branch, so a recycled row never shows the previous reply's
		// author or content.
		if (!Util.isStringEmptyOrNull(curData.worker_name)) {
			viewsHolder.authorTv.setText(curData.worker_name);
		} else {
			viewsHolder.authorTv.setText("");
		}
		if (!Util.isStringEmptyOrNull(curData.review_cot)) {
			viewsHolder.contentTv.setText(curData.review_cot);
		} else {
			viewsHolder.contentTv.setText("");
		}
		// The date view is hidden with INVISIBLE, which keeps its layout space; review_time is not
		// displayed by this adapter.
		viewsHolder.dateTv.setVisibility(View.INVISIBLE);
		// The avatar is requested on every bind, so a recycled image view is pointed at the
		// current item's URL.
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

	private class ViewsHolder {
		TextView authorTv;
		TextView dateTv;
		ImageView avatorImg;
		TextView contentTv;
	}
}
