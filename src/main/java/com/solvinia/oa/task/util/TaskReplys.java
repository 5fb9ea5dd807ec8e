/*
 * Fills a LinearLayout with one inflated row per Feedback as soon as it is constructed. Each row
 * shows the text, a date formatted from createTime, the author name and the author avatar drawn as
 * a circle. A status marker is shown only on rows written by the user id passed in. The
 * no-argument constructor builds nothing and leaves every field unset.
 */
package com.solvinia.oa.task.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.task.bean.Feedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskReplys {
	
	LayoutInflater mInflater;
	Context context;
	LinearLayout layout;
	List<Feedback> formsmsg;
	
	private ImageView ivHead, tvStatus;
	private TextView tvTitle, tvTime, tvAuthor;
	ProgressDialog pd;
	ArrayList<HashMap<String, Object>> replys;
	LinearLayout view;
	private long createUid;
	
	public TaskReplys() {}
	
	/**
	 * id is compared with each Feedback's createUser to decide the marker; rows are added in list
	 * order.
	 */
	public TaskReplys(Context context, long id, LinearLayout layout, List<Feedback> formsmsg) {
		this.context = context;
		this.layout = layout;
		this.formsmsg = formsmsg;
		this.createUid = id;
		init();
	}

	private void init() {
		this.replys = new ArrayList<HashMap<String, Object>>();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (formsmsg != null && formsmsg.size() > 0) {
			for (final Feedback fr : formsmsg) {
				LinearLayout layoutItem = (LinearLayout) this.mInflater.inflate(R.layout.oa_view_task_replys_list_item, null);
				this.tvTitle = (TextView) layoutItem.findViewById(R.id.tVapp_approval_reply_item_reply);
				this.tvStatus = (ImageView) layoutItem.findViewById(R.id.tVapp_approval_reply_item_status);
				this.tvTime = (TextView) layoutItem.findViewById(R.id.tVapp_approval_reply_item_time);
				this.tvAuthor = (TextView) layoutItem.findViewById(R.id.tVapp_approval_reply_item_name);
				this.ivHead = (ImageView) layoutItem.findViewById(R.id.iVapp_approval_reply_item_headpic);
				this.tvTitle.setText(fr.content);
				// createTime is in seconds, so it is scaled to milliseconds; "120" becomes 120000.
				// A non-numeric value throws NumberFormatException.
				this.tvTime.setText(DateUtil.getFormatedDate(Long.parseLong(fr.createTime)*1000));
				this.tvAuthor.setText(fr.createUserName);
				// the status marker is shown only on the creator's own replies
				if (createUid!=Long.parseLong(fr.createUser)) {
					this.tvStatus.setVisibility(View.GONE);
				} else {
					this.tvStatus.setVisibility(View.VISIBLE);
				}

				Long cuId = Long.valueOf(String.valueOf(fr.createUser));
				// The avatar URI is looked up by the raw createUser string, and the image loader
				// then fills ivHead using its shared options.
				String avatarPath = DBHelper.getUserAvaterUriByWid(fr.createUser);
				GImageLoader.getInstance()
						.getImageLoader()
							.displayImage(
								avatarPath, 
								this.ivHead,
								GImageLoader.getInstance().getOptions(),
								new ImageLoaderDisplayAsCircleListener());
				this.layout.addView(layoutItem);
			}
		}
	}
}
