/*
 * Backs the park drop-down: each row shows a park's name and a tick image that is visible only on
 * the row at curSelectedPos, which starts at 0 and is moved with setSelectedItemPos. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.solvinia.oa.order.ibs.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import solvinia.protobuf.php.dashboard.PhpDashboard.MyParks;

import java.util.List;

public class ParkNaviAdapter extends SingleDataSetListAdapter<MyParks> {

	private int curSelectedPos = 0;

	public ParkNaviAdapter(List<MyParks> data, Context context) {
		super(data, context);
	}

	public void setSelectedItemPos(int pos) {
		// Positions at or past the end of the inherited list are ignored and the old selection
		// stays; no notifyDataSetChanged is issued here, so the tick moves when rows are next
		// bound.
		if (pos < mData.size()) {
			this.curSelectedPos = pos;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout parameters declared on the item layout's root
			// have no parent to be built against; the lint warning about this is suppressed above.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_view_park_navi_list_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.navidropdown_itemName_tv);
			holder.ivTick = (ImageView) convertView.findViewById(R.id.navidropdown_tick_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyParks item = mData.get(position);
		holder.tvName.setText(item.getParkName());

		if (curSelectedPos == position) {
			holder.ivTick.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tick's space, so names in ticked and unticked
			// rows stay aligned.
			holder.ivTick.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	
	class ViewHolder {
		TextView tvName;
		ImageView ivTick;
	}
	
}
