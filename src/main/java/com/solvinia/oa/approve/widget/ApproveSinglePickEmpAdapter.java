/*
 * Lists candidate employees with one checkbox each and lets at most one be chosen. getView reuses
 * rows through a ViewHolder tag, sets each checkbox from whether the row's bean is curCandidate,
 * and installs a click listener. That listener accepts a new pick, rejects it with a toast naming
 * the current pick, or clears the pick. The chosen bean is held in curCandidate and also flagged
 * through its isChecked field.
 */
package com.solvinia.oa.approve.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.oa.approve.bean.PickEmployeeUIBean;

import java.util.ArrayList;

public class ApproveSinglePickEmpAdapter extends BaseAdapter {

	/** 候选员工的 UI类数据 */
	ArrayList<PickEmployeeUIBean> data;
	Context context;

	LayoutInflater inflater;

	// 为了实现单选，定义2个成员变量：
	// 1. 当前是否有候选人被选中， 2. 候选人被选中的候选信息 。
	boolean isCandidatePicked = false;
	/**
	 * Compared by reference in getView; null means nothing is picked.
	 */
	PickEmployeeUIBean curCandidate = null;

	public ApproveSinglePickEmpAdapter(ArrayList<PickEmployeeUIBean> data,
			Context context) {
		this.context = context;
		this.data = data;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 采用viewholder复用列表项视图
		final ViewHolder clickHolder;

		final PickEmployeeUIBean item = data.get(position);

		if (convertView == null) {
			clickHolder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.oa_view_listitem_approve_pcikemployee, null);

			clickHolder.containerLayout = (RelativeLayout) convertView
					.findViewById(R.id.approvePickEmployeeItem_container);

			clickHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.approvePickEmployeeItem_checkBox);
			clickHolder.iconImageView = (ImageView) convertView
					.findViewById(R.id.approvePickEmployeeItem_icon_img);
			clickHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.approvePickEmployeeItem_name);

			convertView.setTag(clickHolder);

		} else {

			clickHolder = (ViewHolder) convertView.getTag();
		}

		// The comparison is by identity, so a different bean object with equal fields is not shown
		// as picked.
		if (this.curCandidate != item) {
			// 当点击了一个item后，为了避免重用问题， 将不是当前点击项的checkbox都设为false。当点击的是当前点击项，不处理
			clickHolder.checkBox.setChecked(false);

		} else {
			clickHolder.checkBox.setChecked(true);
		}

		clickHolder.nameTextView.setText(item.name);

		clickHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A CheckBox toggles itself before its click listener runs, so isChecked here is
				// the state after the tap: true means the user just checked this box.
				if (clickHolder.checkBox.isChecked() == true) {
					// 点击后打了钩

					if (curCandidate != null) {
						// 为了实现单选，如果当前已经有一个选中的候选人了，强行取消本次勾选
						clickHolder.checkBox.setChecked(false);

						// The earlier pick is kept. The new box is unchecked, and its bean's
						// isChecked is left unchanged.
						Toast.makeText(
								context,
								"只能选择一人，当前已经选择了"
										+ curCandidate.name,
								Toast.LENGTH_SHORT).show();

					} else {
						clickHolder.checkBox.setChecked(true);
						item.isChecked = true;

						curCandidate = item;
					}

				} else {
					// 点击后去掉了钩

					clickHolder.checkBox.setChecked(false);
					item.isChecked = false;

					// Clearing curCandidate frees the single slot, so the next checked box is
					// accepted.
					curCandidate = null;

				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		public RelativeLayout containerLayout;
		public CheckBox checkBox;
		public ImageView iconImageView;
		public TextView nameTextView;
	}

}
