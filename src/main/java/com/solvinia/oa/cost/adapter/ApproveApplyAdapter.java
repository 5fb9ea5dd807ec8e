/*
 * Renders each PhpCost.Form as an application row with the form type name, the creation date, the
 * current approver in brackets and a coloured state label. getView reuses a recycled row and its
 * ViewHolder from the view tag, so only fresh rows inflate list_item_apply and look up the four
 * TextViews. The state label and its colour come from getLastOperate through the switch below,
 * with colours from app resources or Color.RED.
 */
package com.solvinia.oa.cost.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.List;

public class ApproveApplyAdapter extends SingleDataSetListAdapter<PhpCost.Form> {

	public ApproveApplyAdapter(Context context, List<PhpCost.Form> list) {
		super(list, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_apply, null);
			holder.tvFormTitle = (TextView) convertView
					.findViewById(R.id.tv_form_title);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.tvName = (TextView) convertView.findViewById(R.id.id_name);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhpCost.Form item = getItem(position);
		if (item != null) {
			PhpCost.Type type = item.getType();
			if (type != null) {
				holder.tvFormTitle.setText(type.getName());
			}
			// Keeps the first 10 characters, so a value in the form yyyy-MM-dd HH:mm:ss shows as
			// yyyy-MM-dd; a string shorter than 10 characters makes substring throw
			// StringIndexOutOfBoundsException.
			holder.tvDate.setText(item.getCreatedAt().substring(0, 10));
			PhpCost.Worker worker = item.getCurrentApprover();
			if (worker != null) {
				holder.tvName.setText("[" + worker.getWname() + "]");
			}

			// Codes 0, 1 and 4 all show as pending. Any other code not listed here shows no state
			// text.
			int state = (int) item.getLastOperate();
			// The long code is cast to int because Java cannot switch on a long.
			switch (state) {
			case 0:
			case 1:
			case 4:
				holder.tvState.setText("审批中");
				holder.tvState.setTextColor(ApplicationUtil
						.getApplicationContext().getResources()
						.getColor(R.color.common_orange));
				break;
			case 2:// 不同意审批
				holder.tvState.setText("不同意");
				holder.tvState.setTextColor(Color.RED);
				break;
			case 3:// 同意审批
				holder.tvState.setText("同意");
				holder.tvState.setTextColor(ApplicationUtil
						.getApplicationContext().getResources()
						.getColor(R.color.common_text_green_1));
				break;
			case 6:// 申请人选择撤销申请
				holder.tvState.setText("已撤销");
				holder.tvState.setTextColor(ApplicationUtil
						.getApplicationContext().getResources()
						.getColor(R.color.common_text_black_3));
				break;
			default:
				// Clears state text left over from a recycled row; the old text colour stays but
				// has nothing to show.
				holder.tvState.setText("");
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holds the four looked-up TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvFormTitle;
		TextView tvState;
		TextView tvName;
		TextView tvDate;
	}
}
