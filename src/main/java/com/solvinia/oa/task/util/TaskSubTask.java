/*
 * Fills a LinearLayout with one inflated row per SubTask as soon as it is constructed. Each row
 * shows the charger's avatar drawn as a circle, the title, the latest feedback, a deadline text
 * from DateUtil.getLastTime and a progress label. Rows are added in list order and no per-row
 * state is kept, while the no-argument constructor does no work.
 */
package com.solvinia.oa.task.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.task.bean.SubTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskSubTask {
	
	LayoutInflater mInflater;
	Context context;
	LinearLayout layout;
	List<SubTask> formsmsg;
	
	private ImageView subtask_pic;
	private TextView subtask_title, subtask_lastfeed, subtask_time, subtask_prcent;
	ProgressDialog pd;
	ArrayList<HashMap<String, Object>> replys;
	LinearLayout view;
	
	public TaskSubTask() {}
	
	public TaskSubTask(Context context, int id, LinearLayout layout, List<SubTask> formsmsg) {
		this.context = context;
		this.layout = layout;
		this.formsmsg = formsmsg;
		init();
	}

	/**
	 * Rows are inflated without a parent and appended to layout; a null or empty list adds
	 * nothing.
	 */
	private void init() {
		this.replys = new ArrayList<HashMap<String, Object>>();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (formsmsg != null && formsmsg.size() > 0) {
			for (final SubTask fr : formsmsg) {
				LinearLayout layoutItem = (LinearLayout) this.mInflater.inflate(R.layout.oa_view_task_subtask_list_item, null);
				this.subtask_pic = (ImageView) layoutItem.findViewById(R.id.subtask_pic);
				// The avatar belongs to the sub-task's charger, looked up by that id string, not
				// to its creator.
				String avatarPath = DBHelper.getUserAvaterUriByWid(fr.charger);
				GImageLoader.getInstance()
						.getImageLoader()
							.displayImage(
								avatarPath, 
								this.subtask_pic,
								GImageLoader.getInstance().getOptions(),
								new ImageLoaderDisplayAsCircleListener());
				
				this.subtask_title = (TextView) layoutItem.findViewById(R.id.subtask_title);
				this.subtask_title.setText(fr.title);
				
				this.subtask_lastfeed = (TextView) layoutItem.findViewById(R.id.subtask_lastfeed);
				this.subtask_lastfeed.setText(fr.lastFeedback);
				
				// deadline comes in seconds; append "000" for milliseconds
				this.subtask_time = (TextView) layoutItem.findViewById(R.id.subtask_time);
				// The scaling is done by string concatenation with no parsing, so "90" becomes
				// "90000".
				this.subtask_time.setText(DateUtil.getLastTime(fr.deadline+"000"));
				
				this.subtask_prcent = (TextView) layoutItem.findViewById(R.id.subtask_prcent);
				// Progress is joined as text, so a progress of "40" makes the label end in "40%".
				this.subtask_prcent.setText("执行进度" + fr.progress + "%");
				
				this.layout.addView(layoutItem);
			}
		}
	}
}
