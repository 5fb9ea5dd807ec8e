/*
 * Renders a user's personal timeline as rows that pair a date tag with a wave body built by
 * PersonlTimelineWaveItemFactory. getView recycles rows through a holder kept under the
 * R.id.id_views_holder tag. It then asks isNeedCreateNewTimeTag whether this wave starts a new
 * calendar day compared with the row above; if so, initTimeView fills the tag. getItemViewType
 * maps wave types to view types, so the list recycles rows only within one kind.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.circle.ui.adapter.waveitem.PersonlTimelineWaveItemFactory;
import com.solvinia.circle.ui.adapter.waveitem.WaveItem;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalTimelineListAdapter extends SingleDataSetListAdapter<WaveInfo> {
	/**
	 * TYPE_COUNT must equal the number of values getItemViewType can return, here 0 to 4.
	 */
	public static int TYPE_COUNT = 5;
	public static int ITEM_VIEW_TYPE_NONE = 0;
	public static int ITEM_VIEW_TYPE_IMAGE = 1;
	public static int ITEM_VIEW_TYPE_LINK = 2;
	public static int ITEM_VIEW_TYPE_REDENVELOPE = 3;
	public static int ITEM_VIEW_TYPE_EVENT = 4;
	public PersonalTimelineListAdapter(List<WaveInfo> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final WaveInfo waveInfo = getItem(position);
		// A WaveItem is created on every bind. It is asked for a body view with null on a new row,
		// and with the row's previous body view on a recycled one.
		WaveItem personalWaveItem = PersonlTimelineWaveItemFactory.createWaveItem(waveInfo, getContext());
		ViewsHodler viewsHolder;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_personal_timeline_item, null);
			viewsHolder = new ViewsHodler();
			viewsHolder.timeContainer = view.findViewById(R.id.time_container);
			viewsHolder.timeTextView = (TextView) view.findViewById(R.id.time);
			viewsHolder.dayTextView = (TextView) view.findViewById(R.id.day);
			viewsHolder.monthTextView = (TextView) view.findViewById(R.id.month);
			viewsHolder.yearTextView = (TextView) view.findViewById(R.id.year);
			viewsHolder.contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
			viewsHolder.dateContainer = view.findViewById(R.id.date_container);
			viewsHolder.contentView = personalWaveItem.getView(null);
			view.setTag(R.id.id_views_holder, viewsHolder);
		} else {
			viewsHolder = (ViewsHodler) view.getTag(R.id.id_views_holder);
			// Reusing the old body view relies on getItemViewType, which makes the list hand back
			// only rows of the same view type.
			viewsHolder.contentView = personalWaveItem.getView(viewsHolder.contentView);
		}

		// A hidden tag is set INVISIBLE, not GONE, so it still takes its space in the layout.
		if (isNeedCreateNewTimeTag(position, waveInfo)) {
			if(waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null){
				viewsHolder.timeContainer.setVisibility(View.VISIBLE);
				initTimeView(viewsHolder, waveInfo);
			} else {
				viewsHolder.timeContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			viewsHolder.timeContainer.setVisibility(View.INVISIBLE);
		}
		
		// The body view is removed and added again on every bind, since the WaveItem may have
		// returned a different view than before.
		viewsHolder.contentContainer.removeAllViews();
		viewsHolder.contentContainer.addView(viewsHolder.contentView);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on rows missing the wave, its protobuf or its basic info do nothing. The
				// wave id comes from the basic info and the author id from the protobuf sender.
				if(waveInfo == null || waveInfo.getDBWave() == null || waveInfo.getDBWave().getPBWave() == null || waveInfo.getDBWave().getBasicInfo() == null){
					return;
				}
				Intent intent = new Intent(getContext(), ActSolviniaWaveDetail.class);
				intent.putExtra("wave_id", waveInfo.getDBWave().getBasicInfo().getWaveId());
				intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
				getContext().startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Compares calendar days in the default time zone, through the deprecated Date getters. The
	 * first row, or one whose previous row has no wave, compares against timestamp 0, so it nearly
	 * always gets a tag. For example, waves at 10:00 and 18:00 on one day give the second row no
	 * tag.
	 */
	public boolean isNeedCreateNewTimeTag(int position, WaveInfo waveInfo) {
		long createTimeStamp = waveInfo.getDBWave().getPBWave().getCreatedAt();
		long lastItemTimeStamp = 0;
		if (position > 0) {
			WaveInfo lastWaveInfo = getItem(position - 1);
			if(lastWaveInfo != null && lastWaveInfo.getDBWave() != null && lastWaveInfo.getDBWave().getPBWave() != null){
				lastItemTimeStamp = lastWaveInfo.getDBWave().getPBWave().getCreatedAt();
			}
		}
		Date createDate = new Date(createTimeStamp);
		Date lastItemDate = new Date(lastItemTimeStamp);
		if (createDate.getYear() != lastItemDate.getYear() || createDate.getMonth() != lastItemDate.getMonth()
				|| createDate.getDate() != lastItemDate.getDate()) {
			return true;
		}

		return false;
	}

	/**
	 * Labels the creation time against the current clock. The same day shows "今天". The previous
	 * calendar day shows "昨天"; it is found with Calendar, so month and year boundaries work. Any
	 * other day shows a two-digit day and a month name, plus the year when it is not the current
	 * year.
	 */
	public void initTimeView(ViewsHodler viewsHodler, WaveInfo waveInfo) {
		long createTimeStamp = waveInfo.getDBWave().getPBWave().getCreatedAt();
		long curTimeStamp = System.currentTimeMillis();

		Date createDate = new Date(createTimeStamp);
		Date curDate = new Date(curTimeStamp);

		int curYear = curDate.getYear() + 1900;
		int curMonth = curDate.getMonth() + 1;
		int curDay = curDate.getDate();
		

		int createYear = createDate.getYear() + 1900;
		int createMonth = createDate.getMonth() + 1;
		int createDay = createDate.getDate();
		boolean isSameYear = false;
		boolean isSpecailDay = false;
		String  displayString = "";
		if (createYear == curYear) {
			isSameYear = true;
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(curTimeStamp);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if(createYear == yesterday.get(Calendar.YEAR) && createMonth == yesterday.get(Calendar.MONTH) + 1
				&& createDay == yesterday.get(Calendar.DAY_OF_MONTH)){
			isSpecailDay = true;
			displayString = "昨天";
		}
		if(isSameYear){
			if(createMonth == curMonth){
				if(curDay - createDay == 0){
					isSpecailDay = true;
					displayString = "今天";
				}
			}
		}
		if(isSpecailDay){
			viewsHodler.dateContainer.setVisibility(View.GONE);
			viewsHodler.timeTextView.setVisibility(View.VISIBLE);
			viewsHodler.timeTextView.setText(displayString);
		}else{
			String day = String.valueOf(createDay);
			// Pads single-digit days, so day 5 becomes "05".
			if(createDay < 10){
				day = "0" + day;
			}
			String  month = "";
			// createMonth is 1 to 12, since Date.getMonth() is 0-based and 1 was added, so the
			// default branch leaves the month empty only in theory.
			switch (createMonth) {
			case 1:
				month = "一月";
				break;
			case 2:
				month = "二月";
				break;
			case 3:
				month = "三月";
				break;
			case 4:
				month = "四月";
				break;
			case 5:
				month = "五月";
				break;
			case 6:
				month = "六月";
				break;
			case 7:
				month = "七月";
				break;
			case 8:
				month = "八月";
				break;
			case 9:
				month = "九月";
				break;
			case 10:
				month = "十月";
				break;
			case 11:
				month = "十一月";
				break;
			case 12:
				month = "十二月";
				break;
			default:
				break;
			}
			// Showing the date container hides the time label that a recycled row may still show.
			viewsHodler.timeTextView.setVisibility(View.GONE);
			viewsHodler.dateContainer.setVisibility(View.VISIBLE);
			
			if(isSameYear){
				viewsHodler.yearTextView.setVisibility(View.GONE);
				viewsHodler.dayTextView.setText(day);
				viewsHodler.monthTextView.setText(month);
				
			}else{
				viewsHodler.yearTextView.setVisibility(View.VISIBLE);
				viewsHodler.yearTextView.setText(String.valueOf(createYear)+"年");
				viewsHodler.dayTextView.setText(day);
				viewsHodler.monthTextView.setText(String.valueOf(month));
			}
			
		}
	}
	

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int type = ITEM_VIEW_TYPE_NONE;
		if (getItem(position) == null) {
			return ITEM_VIEW_TYPE_NONE;
		}
		int waveType = getItem(position).getWaveType();
		switch (waveType) {
		case 0:
			type = ITEM_VIEW_TYPE_IMAGE;
			break;
		case 1:
			type = ITEM_VIEW_TYPE_LINK;
			break;
		case 2:
			type = ITEM_VIEW_TYPE_REDENVELOPE;
			break;
		case 3:
			type = ITEM_VIEW_TYPE_LINK;
			break;
		case 4:
			type = ITEM_VIEW_TYPE_EVENT;
			break;
		default:
			type = ITEM_VIEW_TYPE_NONE;
		}
		return type;
	}

	/**
	 * contentView is the row's current wave body; getView replaces it whenever the WaveItem
	 * returns another view.
	 */
	private class ViewsHodler {
		public View timeContainer;
		TextView timeTextView;
		TextView dayTextView;
		TextView monthTextView;
		TextView yearTextView;
		LinearLayout contentContainer;
		View contentView;
		View dateContainer;
	}

}
