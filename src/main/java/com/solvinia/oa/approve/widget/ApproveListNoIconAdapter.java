/*
 * Binds approval list rows that have no avatar: getView inflates or reuses a row, keeps its text
 * views in a ViewsHolder stored as the view tag, and fills the title, summary, date,
 * current-approver label and two badges from an ApproveListItemUIBean. Each badge is hidden before
 * its switch, so a recycled row never keeps a badge from the item it showed before. removeItem and
 * reSetData change the mData list that getView reads by position.
 */
package com.solvinia.oa.approve.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.util.Util;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有头像的 审批列表 适配器
 *
 */
public class ApproveListNoIconAdapter extends SingleDataSetListAdapter<ApproveListItemUIBean>{

	public ApproveListNoIconAdapter(List<ApproveListItemUIBean> data,
			Context context) {
		super(data, context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewsHolder holder = null;
		// mData is read directly by position, so position must be inside the current list or get
		// throws.
		final ApproveListItemUIBean item = mData.get(position);
		if (view != null) {
			// A recycled row already carries the ViewsHolder set below, so the findViewById
			// lookups run only once for each inflated row.
			holder = (ViewsHolder) view.getTag();
		} else {
			view = mInflater.inflate(
					R.layout.oa_view_listitem_approve_noicon, null);
			holder = new ViewsHolder();
			holder.titleTV = (TextView) view
					.findViewById(R.id.approveListItemNoIcon_title_textView);

			holder.statusIconImgView = (TextView) view
					.findViewById(R.id.approveListItemNoIcon_stateIcon_imageview);
			holder.summaryTV = (TextView) view
					.findViewById(R.id.approveListItemNoIcon_note_textView);
			holder.dateTV = (TextView) view
					.findViewById(R.id.approveListItemNoIcon_date_textView);
			holder.resultImgView = (TextView) view
					.findViewById(R.id.approveListItemNoIcon_result_imageview);
			holder.tvCurrentApply = (TextView) view.findViewById(R.id.tv_current_apply);
			holder.tvTag=(TextView)view.findViewById(R.id.tv_tag);
			view.setTag(holder);

		}

		holder.titleTV.setText(item.getName());
		holder.summaryTV.setText(item.getSummary());
		holder.dateTV.setText(item.getDate());
		
		// The approver is hidden when the name is empty or is the literal text "null". A name such
		// as A shows as [A] and also reveals the tv_tag label.
		if(TextUtils.isEmpty(item.getCurrent_apply_wname())
				||item.getCurrent_apply_wname().equals("null")){
			holder.tvCurrentApply.setVisibility(View.GONE);
			holder.tvTag.setVisibility(View.GONE);
		}else{
			holder.tvCurrentApply.setVisibility(View.VISIBLE);
			holder.tvTag.setVisibility(View.VISIBLE);
			holder.tvCurrentApply.setText("["+item.getCurrent_apply_wname()+"]");
		}
		// Status must be decimal integer text, or Integer.valueOf throws NumberFormatException.
		// Only 2 shows the 回退 badge. Status 1 and empty status hide the badge.
		holder.statusIconImgView.setVisibility(View.GONE);
		if(!Util.isStringEmptyOrNull(item.getStatus())){
			switch (Integer.valueOf(item.getStatus())) {
			case 1:
				break;
			case 2:

				holder.statusIconImgView.setVisibility(View.VISIBLE);
				holder.statusIconImgView.setText("回退");
				holder.statusIconImgView.setBackgroundResource(R.drawable.approve_text_back_bg);
				break;
			default:
				holder.statusIconImgView.setVisibility(View.GONE);
				break;
			}
		}
		
		// A result of -1 hides the result badge. Results 1 and 3 both show 同意.
		holder.resultImgView.setVisibility(View.GONE);
		// Result 2 shows 不同意 with the disagree background, and any other value such as 0 or 4
		// falls to default and stays hidden. This badge is a separate view from the status badge,
		// so both can show at once: status "2" with result 1 shows 回退 and 同意.
		if(item.getApproval_result() != -1){
			switch (item.getApproval_result()) {
			
			case 1:
			case 3:
				holder.resultImgView.setVisibility(View.VISIBLE);
				holder.resultImgView.setText("同意");
				holder.resultImgView.setBackgroundResource(R.drawable.approve_text_agree_bg);
				break;
			case 2:
				holder.resultImgView.setVisibility(View.VISIBLE);
				holder.resultImgView.setText("不同意");
				holder.resultImgView.setBackgroundResource(R.drawable.approve_text_disagree_bg);
				break;

			default:
				holder.resultImgView.setVisibility(View.GONE);
				break;
			}
		}
		return view;
	}

	

	// 移除一个item项
	public boolean removeItem(ApproveListItemUIBean item) {
		// Matches by id with equals, not by reference, so a different bean with the same id
		// removes the list's own entry. Each id in the list must be non-null because equals is
		// called on it. Only the first match is removed, and the break leaves the loop right after
		// the removal. A null item or no match returns false without notifying.
		boolean result = false;
		if (item != null) {
			for (ApproveListItemUIBean itemTemp : mData) {
				if (itemTemp.getId().equals(item.getId())) {
					mData.remove(itemTemp);
					notifyDataSetChanged();
					result = true;
					break;
				}
			}
		}
		return result;
	}
	public void reSetData(ArrayList<ApproveListItemUIBean> data){
		// The new list is used by reference and nothing is redrawn here; rows change only after
		// notifyDataSetChanged runs.
		mData = data;
	}

	private class ViewsHolder {
		public TextView titleTV;
		public TextView statusIconImgView;

		public TextView summaryTV;

		public TextView dateTV;
		
		public TextView resultImgView;
		
		public TextView tvCurrentApply;
		
		public TextView tvTag;
	}
}
