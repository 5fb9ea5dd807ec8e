/*
 * Feeds a list view with TaskItem rows drawn in one of four styles, chosen once by the display
 * flag given at construction. getView sends each position to the matching display method, which
 * inflates or recycles a row and fills a ViewsHolder kept in the row's tag. The adapter holds the
 * caller's list by reference, so updateData, loadData and removeItem change that list in place and
 * then redraw. Charger avatars load through the shared image loader. A static listener fades each
 * avatar in on its first load and shows it cropped to a circle.
 */
package com.solvinia.oa.task.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.ImageUtil;
import com.solvinia.oa.task.bean.TaskItem;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Fixed for the adapter's life, so every recycled row was inflated by the same display method,
	 * and its tag holds the holder that method expects.
	 */
	private final int mDisplayFlag;
	private LayoutInflater mInflater;

	/**
	 * The very list passed to the constructor, not a copy.
	 */
	public ArrayList<TaskItem> mData;

	public TaskListAdapter(ArrayList<TaskItem> datas, Context context,
			int dipslayFlag) {
		mData = datas;
		mContext = context;
		mDisplayFlag = dipslayFlag;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Returns false at once for an empty id; otherwise it removes only the first item with that id
	 * and redraws. The break right after remove is needed, since continuing the for-each over the
	 * changed list would throw ConcurrentModificationException.
	 */
	public boolean removeItem(String taskId) {
		boolean flag = false;

		if (!taskId.equals("")) {
			for (TaskItem item : mData) {
				if (item.taskId.equals(taskId)) {
					mData.remove(item);
					this.notifyDataSetChanged();
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	@Override
	public int getCount() {
		// A null list reads as empty here, but updateData and loadData call methods on mData, so
		// they need a non-null list from the constructor.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public TaskItem getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are added or removed.
		return position;
	}

	/**
	 * Update task data
	 * 
	 * @param data
	 */
	public void updateData(ArrayList<TaskItem> data) {
		// Null input leaves the current rows untouched, while an empty list clears them.
		if (null != data) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Load task data
	 * 
	 * @param data
	 */
	public void loadData(ArrayList<TaskItem> data) {
		// Appends after the existing rows instead of replacing them; null is ignored.
		if (null != data) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		TaskItem item = mData.get(position);
		// 1: todo, 2: finished, 3: overdue, 4: cc
		if (mDisplayFlag == 1)
			view = displayAsTodoList(convertView, item);
		else if (mDisplayFlag == 2)
			view = displayAsFinishedList(convertView, item);
		else if (mDisplayFlag == 3)
			view = displayAsOverdueList(convertView, item);
		else if (mDisplayFlag == 4)
			view = displayAsCCList(convertView, item);
		return view;
	}

	/**
	 * One holder type serves all four styles. Each display method fills only the fields its layout
	 * has; the finished style, for example, sets just the three text views.
	 */
	private class ViewsHolder {
		ImageView headerImg, urgenFlagImg;
		TextView titleTv, commentsTv, dueCountdownTv, progressPercentTv,
				authorNameTv;
		ProgressBar progressBar;
	}

	private View displayAsCCList(View convertView, TaskItem item) {
		View view = convertView;
		ViewsHolder viewsHolder = null;
		if (null == convertView) {
			view = mInflater.inflate(R.layout.oa_view_task_cclist_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.headerImg = (ImageView) view
					.findViewById(R.id.taskTodoList_header_image);
			viewsHolder.titleTv = (TextView) view
					.findViewById(R.id.taskTodoList_title_text);
			viewsHolder.commentsTv = (TextView) view
					.findViewById(R.id.taskTodoList_lastComment_text);
			viewsHolder.dueCountdownTv = (TextView) view
					.findViewById(R.id.taskTodoList_dueCountdown_text);
			viewsHolder.progressPercentTv = (TextView) view
					.findViewById(R.id.taskTodoList_progressPercent_text);
			viewsHolder.urgenFlagImg = (ImageView) view
					.findViewById(R.id.taskTodoList_urgentFlag_image);
			viewsHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.taskToDoList_progressBar);
			viewsHolder.authorNameTv = (TextView) view
					.findViewById(R.id.taskToDoList_authorName_text);
			view.setTag(viewsHolder);
		} else
			viewsHolder = (ViewsHolder) view.getTag();

		viewsHolder.titleTv.setText(item.title);
		viewsHolder.commentsTv.setText(item.lastFeedback);
		// The deadline is held in seconds and is multiplied by 1000 to get milliseconds, so "90"
		// becomes "90000". Text that is not a number throws NumberFormatException.
		viewsHolder.dueCountdownTv.setText(DateUtil.getLastTime(String
				.valueOf((Long.parseLong(item.deadline) * 1000))));
		// Progress text is parsed as an integer for the bar, and the same text plus "%" becomes
		// the label.
		viewsHolder.progressBar.setProgress(Integer.valueOf(item.progress));
		viewsHolder.progressPercentTv.setText(item.progress + "%");
		// The longer urgency marker is tested first because it contains the shorter one; swapping
		// the branches would give the most urgent tasks the lesser icon. Any other degree sets
		// GONE, which also hides an icon left on a recycled row.
		if (item.degree.contains("非常紧急")) {
			viewsHolder.urgenFlagImg.setVisibility(View.VISIBLE);
			viewsHolder.urgenFlagImg.setImageResource(R.drawable.urgent);
		} else if (item.degree.contains("紧急")) {
			viewsHolder.urgenFlagImg.setVisibility(View.VISIBLE);
			viewsHolder.urgenFlagImg.setImageResource(R.drawable.inportant);
		} else
			viewsHolder.urgenFlagImg.setVisibility(View.GONE);
		viewsHolder.authorNameTv.setText("负责人:" + item.chargerName);

		// The avatar URI is looked up from the charger's id. A new listener per bind still fades
		// each image only once, because the record of seen URIs is static.
		GImageLoader.getInstance()
				.getImageLoader()
				.displayImage(DBHelper.getUserAvaterUriByWid(item.charger),
						viewsHolder.headerImg,
						GImageLoader.getInstance().getOptions(),
						new AnimateFirstDisplayListener());

		return view;
	}

	private View displayAsFinishedList(View convertView, TaskItem item) {
		View view = convertView;
		ViewsHolder viewsHolder = null;
		if (null == convertView) {
			view = mInflater.inflate(R.layout.oa_view_task_finishedlist_item,
					null);
			viewsHolder = new ViewsHolder();
			viewsHolder.titleTv = (TextView) view
					.findViewById(R.id.taskTodoList_title_text);
			viewsHolder.commentsTv = (TextView) view
					.findViewById(R.id.taskTodoList_lastComment_text);
			viewsHolder.dueCountdownTv = (TextView) view
					.findViewById(R.id.taskTodoList_dueCountdown_text);
			view.setTag(viewsHolder);
		} else
			viewsHolder = (ViewsHolder) view.getTag();

		viewsHolder.titleTv.setText(item.title);
		viewsHolder.commentsTv.setText(item.lastFeedback);
		// Finished rows show the last update time, converted from seconds to milliseconds, in
		// place of a countdown.
		viewsHolder.dueCountdownTv.setText(DateUtil
				.getFormatedDate((Long.parseLong(item.updateTime) * 1000)));

		return view;
	}

	private View displayAsTodoList(View convertView, TaskItem item) {
		View view = convertView;
		ViewsHolder viewsHolder = null;
		if (null == convertView) {
			view = mInflater.inflate(R.layout.oa_view_task_todolist_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.headerImg = (ImageView) view
					.findViewById(R.id.taskTodoList_header_image);
			viewsHolder.titleTv = (TextView) view
					.findViewById(R.id.taskTodoList_title_text);
			viewsHolder.commentsTv = (TextView) view
					.findViewById(R.id.taskTodoList_lastComment_text);
			viewsHolder.dueCountdownTv = (TextView) view
					.findViewById(R.id.taskTodoList_dueCountdown_text);
			viewsHolder.progressPercentTv = (TextView) view
					.findViewById(R.id.taskTodoList_progressPercent_text);
			viewsHolder.urgenFlagImg = (ImageView) view
					.findViewById(R.id.taskTodoList_urgentFlag_image);
			viewsHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.taskToDoList_progressBar);
			viewsHolder.authorNameTv = (TextView) view
					.findViewById(R.id.taskTodoList_chargerName_text);
			view.setTag(viewsHolder);
		} else
			viewsHolder = (ViewsHolder) view.getTag();

		viewsHolder.titleTv.setText(item.title);
		viewsHolder.commentsTv.setText(item.lastFeedback);
		viewsHolder.dueCountdownTv.setText(DateUtil.getLastTime(String
				.valueOf((Long.parseLong(item.deadline) * 1000))));
		viewsHolder.progressBar.setProgress(Integer.valueOf(item.progress));
		viewsHolder.progressPercentTv.setText(item.progress + "%");
		viewsHolder.authorNameTv.setText("负责人:" + item.chargerName);
		if (item.degree.contains("非常紧急")) {
			viewsHolder.urgenFlagImg.setVisibility(View.VISIBLE);
			viewsHolder.urgenFlagImg.setImageResource(R.drawable.urgent);
		} else if (item.degree.contains("紧急")) {
			viewsHolder.urgenFlagImg.setVisibility(View.VISIBLE);
			viewsHolder.urgenFlagImg.setImageResource(R.drawable.inportant);
		} else
			viewsHolder.urgenFlagImg.setVisibility(View.GONE);

		GImageLoader.getInstance()
				.getImageLoader()
				.displayImage(DBHelper.getUserAvaterUriByWid(item.charger),
						viewsHolder.headerImg,
						GImageLoader.getInstance().getOptions(),
						new AnimateFirstDisplayListener());

		return view;
	}

	private View displayAsOverdueList(View convertView, TaskItem item) {
		View view = convertView;
		ViewsHolder viewsHolder = null;
		if (null == convertView) {
			// Overdue rows reuse the to-do layout and its view ids, but they put different data
			// into the fields.
			view = mInflater.inflate(R.layout.oa_view_task_todolist_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.headerImg = (ImageView) view
					.findViewById(R.id.taskTodoList_header_image);
			viewsHolder.titleTv = (TextView) view
					.findViewById(R.id.taskTodoList_title_text);
			viewsHolder.commentsTv = (TextView) view
					.findViewById(R.id.taskTodoList_lastComment_text);
			viewsHolder.dueCountdownTv = (TextView) view
					.findViewById(R.id.taskTodoList_dueCountdown_text);
			viewsHolder.progressPercentTv = (TextView) view
					.findViewById(R.id.taskTodoList_progressPercent_text);
			viewsHolder.urgenFlagImg = (ImageView) view
					.findViewById(R.id.taskTodoList_urgentFlag_image);
			viewsHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.taskToDoList_progressBar);
			viewsHolder.authorNameTv = (TextView) view
					.findViewById(R.id.taskTodoList_chargerName_text);
			view.setTag(viewsHolder);
		} else
			viewsHolder = (ViewsHolder) view.getTag();

		viewsHolder.titleTv.setText(item.title);
		// The comment field holds the deadline countdown here and the due field holds the update
		// time. The to-do style shows the last feedback and the countdown instead.
		viewsHolder.commentsTv.setText(DateUtil.getLastTime(String
				.valueOf((Long.parseLong(item.deadline) * 1000))));
		viewsHolder.dueCountdownTv.setText(DateUtil
				.getFormatedDate((Long.parseLong(item.updateTime) * 1000)));
		viewsHolder.progressBar.setProgress(Integer.valueOf(item.progress));
		viewsHolder.progressPercentTv.setText(item.progress + "%");
		viewsHolder.authorNameTv.setText("负责人:" + item.chargerName);
		if (item.degree.contains("非常紧急")) {
			viewsHolder.urgenFlagImg.setVisibility(View.VISIBLE);
			viewsHolder.urgenFlagImg.setImageResource(R.drawable.urgent);
		} else if (item.degree.contains("紧急")) {
			viewsHolder.urgenFlagImg.setVisibility(View.VISIBLE);
			viewsHolder.urgenFlagImg.setImageResource(R.drawable.inportant);
		} else
			viewsHolder.urgenFlagImg.setVisibility(View.GONE);

		GImageLoader.getInstance()
				.getImageLoader()
				.displayImage(DBHelper.getUserAvaterUriByWid(item.charger),
						viewsHolder.headerImg,
						GImageLoader.getInstance().getOptions(),
						new AnimateFirstDisplayListener());
		return view;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so one record is shared by every listener instance and adapter in the process.
		 * The synchronized wrapper serializes concurrent contains and add calls, and nothing in
		 * this class removes entries.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; later loads of it,
				// such as rebinding a recycled row, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				// The circle crop replaces whatever bitmap the loader set, so every avatar shows
				// round. A null bitmap leaves the view as the loader left it.
				imageView
						.setImageBitmap(ImageUtil.cutCirleOfBitmap(loadedImage));
			}
		}
	}
}
