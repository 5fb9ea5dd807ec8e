/*
 * Shows three lists in a single ListView, one after another: absent, abnormal and out-of-place
 * punch records. getDataSetArea recomputes each section's last absolute index from the current
 * list sizes, which are shared fields, and maps a position to one of the area constants. getItem
 * subtracts the sizes of the preceding sections to index into the right list. getView reads the
 * item's AdapterType section type to choose between a record row (type 0) and a section-header row
 * (type 1), then fills the record row according to its area. The update methods replace list
 * contents in place and do not notify the view themselves.
 */
package com.solvinia.oa.checkin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.common.adapter.AdapterType;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.oa.checkin.bean.DepartPunchRecordInfo;

import solvinia.protobuf.oa.kq.PhpKq;

import java.util.ArrayList;
import java.util.List;

public class DepartPunchRecordAdapter extends BaseAdapter {

	public static final int	AREA_ABSENT_DATA_SET	= 1;
	public static final int	AREA_ABNORMAL_DATA_SET	= 2;
	public static final int	AREA_OUTPLACE_DATA_SET	= 3;
	
	/**
	 * Returned by getDataSetArea for positions that fall in no section. getItem then returns null.
	 */
	public static final int AREA_OUT_OF_RANGE = 4;

	/**
	 * Each boundary holds the last absolute position of its section, or -1 before any section.
	 */
	private int				absentBoundary			= -1;
	private int				abnormalBoundary		= -1;
	private int				outplaceBoundary		= -1;

	private List<DepartPunchRecordInfo>	absentRecordList		= new ArrayList<DepartPunchRecordInfo>();
	private List<DepartPunchRecordInfo>	abnormalRecordList		= new ArrayList<DepartPunchRecordInfo>();
	private List<DepartPunchRecordInfo>	outplaceRecordList		= new ArrayList<DepartPunchRecordInfo>();

	private Context			context;

	public DepartPunchRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The total is the sum of the three list sizes. The lists are created at construction and
		// only cleared or refilled, so they are never null here.
		int count = 0;
		if (!ListUtils.isEmpty(absentRecordList)) {
			count += absentRecordList.size();
		}
		if (!ListUtils.isEmpty(abnormalRecordList)) {
			count += abnormalRecordList.size();
		}
		if (!ListUtils.isEmpty(outplaceRecordList)) {
			count += outplaceRecordList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		// For example, with sizes absent 2, abnormal 3 and outplace 1: positions 0–1 are absent,
		// positions 2–4 are abnormal (list index position − 2), and position 5 is outplace (index
		// 5 − 5 = 0).
		int area = getDataSetArea(position);
		switch (area) {
		case AREA_ABSENT_DATA_SET:
			// The absent section starts at position 0, so the position is already the list index.
			item = absentRecordList.get(position);
			break;
		case AREA_ABNORMAL_DATA_SET:
			int start = 0;
			if (!ListUtils.isEmpty(absentRecordList)) {
				start += absentRecordList.size();
			}
			item = abnormalRecordList.get(position - start);
			break;
		case AREA_OUTPLACE_DATA_SET:
			start = 0;
			if (!ListUtils.isEmpty(absentRecordList)) {
				start += absentRecordList.size();
			}
			if (!ListUtils.isEmpty(abnormalRecordList)) {
				start += abnormalRecordList.size();
			}
			item = outplaceRecordList.get(position - start);
			break;
		}
		return item;
	}
	
	public void reSetBoundary(){
		// getDataSetArea leaves absentBoundary unchanged when the absent list is empty, so this
		// reset is what returns it to -1.
		absentBoundary = -1;
		abnormalBoundary = -1;
		outplaceBoundary = -1;
	}

	private int getDataSetArea(int position) {
		int area = AREA_OUT_OF_RANGE;// 越界
		// A position equal to getCount passes this check but matches none of the ranges below, so
		// it still ends up out of range.
		if (position < 0 || position > getCount()) {
			area = AREA_OUT_OF_RANGE;
		} else {
			/**
			 * 计算各个数据区域的边界
			 */
			if (!ListUtils.isEmpty(absentRecordList)) {
				// With sizes 2, 3 and 1, the boundaries are 1, 4 and 5. An empty section takes the
				// previous boundary, so its range below is empty.
				absentBoundary = absentRecordList.size() - 1;
			}
			if (!ListUtils.isEmpty(abnormalRecordList)) {
				abnormalBoundary = absentBoundary + abnormalRecordList.size();
			} else {
				abnormalBoundary = absentBoundary;
			}
			if (!ListUtils.isEmpty(outplaceRecordList)) {
				outplaceBoundary = abnormalBoundary + outplaceRecordList.size();
			} else {
				outplaceBoundary = abnormalBoundary;
			}
			
			if (position <= absentBoundary) {
				area = AREA_ABSENT_DATA_SET;
			} else if (position > absentBoundary && position <= abnormalBoundary) {
				area = AREA_ABNORMAL_DATA_SET;
			} else if (position > abnormalBoundary && position <= outplaceBoundary) {
				area = AREA_OUTPLACE_DATA_SET;
			}
		}
		return area;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when list contents shift.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns the area constant for each position, so recycling is grouped by
		// section.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return getDataSetArea(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		// Every item must implement AdapterType. Type 0 draws a punch record and type 1 draws a
		// section header, and any other value leaves convertView as passed in.
		int sectionType = ((AdapterType) object).getSectionType();

		switch (sectionType) {
		case 0:
			PhpKq.PBFetchTeamKqRecordsResp.Record kqDetail;
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.oa_depart_punch_record_item, null);
				holder = new ViewHolder();
				holder.avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
				holder.tvWorkerName = (TextView) convertView.findViewById(R.id.tv_worker_name);
				holder.tvWorkerState = (TextView) convertView.findViewById(R.id.tv_worker_state);
				holder.tvPunchTime = (TextView) convertView.findViewById(R.id.tv_punch_time);

				// The holder and the layout type are stored under separate tag keys. A recycled
				// view whose type tag differs is inflated again, because the header and record
				// layouts have different children.
				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 0);
			} else {
				if ((int) convertView.getTag(R.id.id_type) == 0) {
					holder = (ViewHolder) convertView.getTag(R.id.id_views_holder);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.oa_depart_punch_record_item, null);
					holder = new ViewHolder();
					holder.avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
					holder.tvWorkerName = (TextView) convertView.findViewById(R.id.tv_worker_name);
					holder.tvWorkerState = (TextView) convertView.findViewById(R.id.tv_worker_state);
					holder.tvPunchTime = (TextView) convertView.findViewById(R.id.tv_punch_time);

					convertView.setTag(R.id.id_views_holder, holder);
					convertView.setTag(R.id.id_type, 0);
				}
			}

			// The area, not the section type, decides which status text and time this record row
			// shows.
			switch (getDataSetArea(position)) {
			case AREA_ABSENT_DATA_SET:
				kqDetail = ((DepartPunchRecordInfo) object).getRecord();

				/**
				 * 设置头像、姓名、打卡状态、打卡时间
				 */
				holder.avatar.setUrl(kqDetail.getAvatar());
				holder.tvWorkerName.setText(kqDetail.getWname());
				/**
				 * 未打卡
				 */
				if (kqDetail.getType().equals("1")) {
					holder.tvWorkerState.setText("上班未打卡");
				} else {
					holder.tvWorkerState.setText("下班未打卡");
				}
				// Absent rows have no punch time. Because holders are reused, the other branches
				// set this view back to VISIBLE.
				holder.tvPunchTime.setVisibility(View.GONE);
				break;
			case AREA_ABNORMAL_DATA_SET:
				kqDetail = ((DepartPunchRecordInfo) object).getRecord();
				// Non-empty operation text is appended after " - ", for example "上班迟到 - x", where
				// x is the text.
				String opt="";
				if(!TextUtils.isEmpty(kqDetail.getCheck().getOpText())){
					opt=kqDetail.getCheck().getOpText();
				}
					/**
				 * 设置头像、姓名、打卡状态、打卡时间
				 */
				holder.avatar.setUrl(kqDetail.getAvatar());
				holder.tvWorkerName.setText(kqDetail.getWname());
		
				/**
				 * 迟到早退
				 */
				if(kqDetail.getType().equals("1")){
					if(TextUtils.isEmpty(opt)){
						holder.tvWorkerState.setText("上班迟到");
					}else{
						holder.tvWorkerState.setText("上班迟到"+" - "+opt);
					}
				}else{
					if(TextUtils.isEmpty(opt)){
						holder.tvWorkerState.setText("下班早退");
					}else{
						holder.tvWorkerState.setText("下班早退"+" - "+opt);
					}
				}
				
		
				
				PhpKq.Check kqStatus = kqDetail.getCheck();
				holder.tvPunchTime.setVisibility(View.VISIBLE);
				// checkAt is in seconds. Multiplying by the long literal converts it to
				// milliseconds using long arithmetic.
				holder.tvPunchTime.setText(DateFormatUtil.getAbnormalPunchTime(kqStatus.getCheckAt() * 1000L));
				break;
			case AREA_OUTPLACE_DATA_SET:
				kqDetail = ((DepartPunchRecordInfo) object).getRecord();
				// Same as in the abnormal branch: the text is appended after " - " only when it is
				// non-empty.
				String opt1="";
				if(!TextUtils.isEmpty(kqDetail.getCheck().getOpText())){
					opt1=kqDetail.getCheck().getOpText();
				}
					/**
				 * 设置头像、姓名、打卡状态、打卡时间
				 */
				holder.avatar.setUrl(kqDetail.getAvatar());
				holder.tvWorkerName.setText(kqDetail.getWname());
		
				/**
				 * 外出打卡
				 */
				if(kqDetail.getType().equals("1")){
					if(TextUtils.isEmpty(opt1)){
						holder.tvWorkerState.setText("上班外出打卡");
					}else{
						holder.tvWorkerState.setText("上班外出打卡"+" - "+opt1);
					}
				}else{
					if(TextUtils.isEmpty(opt1)){
						holder.tvWorkerState.setText("下班外出打卡");
					}else{
						holder.tvWorkerState.setText("下班外出打卡"+" - "+opt1);
					}
				}
				
		
				
				PhpKq.Check kqStatus1 = kqDetail.getCheck();
				holder.tvPunchTime.setVisibility(View.VISIBLE);
				// checkAt is in seconds and converted to milliseconds, as in the abnormal branch.
				holder.tvPunchTime.setText(DateFormatUtil.getAbnormalPunchTime(kqStatus1.getCheckAt() * 1000L));
				break;
			}
			break;
		case 1:
			ViewHolder holder1;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.common_view_list_section, null);
				holder1 = new ViewHolder();
				holder1.tvName = (TextView) convertView.findViewById(R.id.id_name);

				convertView.setTag(R.id.id_views_holder, holder1);
				convertView.setTag(R.id.id_type, 1);
			} else {
				if ((int) convertView.getTag(R.id.id_type) == 1) {
					holder1 = (ViewHolder) convertView.getTag(R.id.id_views_holder);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.common_view_list_section, null);
					holder1 = new ViewHolder();
					holder1.tvName = (TextView) convertView.findViewById(R.id.id_name);

					convertView.setTag(R.id.id_views_holder, holder1);
					convertView.setTag(R.id.id_type, 1);
				}
			}

			// Header rows show only the section text that the AdapterType item carries.
			holder1.tvName.setText(((AdapterType) object).getSectionText());
			break;
		}

		return convertView;
	}

	/**
	 * One holder class serves both layouts. Record rows fill the first four fields, and header
	 * rows fill only tvName.
	 */
	class ViewHolder {
		LoadableUserAvatar	avatar;
		TextView			tvWorkerName;
		TextView			tvWorkerState;
		TextView			tvPunchTime;

		TextView			tvName;
	}

	public synchronized void updateAbsentData(List<DepartPunchRecordInfo> absentData) {
		// The contents are replaced in place, so the list objects stay the same and never become
		// null. A null argument throws at addAll.
		absentRecordList.clear();
		absentRecordList.addAll(absentData);
	}

	public synchronized void updateAbnormalData(List<DepartPunchRecordInfo> abnormalData) {
		abnormalRecordList.clear();
		abnormalRecordList.addAll(abnormalData);
	}

	public synchronized void updateOutplaceData(List<DepartPunchRecordInfo> outplaceData) {
		outplaceRecordList.clear();
		outplaceRecordList.addAll(outplaceData);
	}

}
