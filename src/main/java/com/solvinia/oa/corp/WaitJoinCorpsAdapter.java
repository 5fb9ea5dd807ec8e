/*
 * Renders pending invitations as rows with a name text and a confirm button. The button hands the
 * row's wid to the JoinCorpFragment given through setJoinCorpFragment, which sends the join
 * request.
 */
package com.solvinia.oa.corp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.List;

/**
 * 待加入企业
 * 
 * 
 */
public class WaitJoinCorpsAdapter extends SingleDataSetListAdapter<WaitCorp> {
	private JoinCorpFragment joinCorpFragment;

	/**
	 * @param data
	 * @param context
	 */
	public WaitJoinCorpsAdapter(List<WaitCorp> data, Context context) {
		super(data, context);
	}

	public void setJoinCorpFragment(JoinCorpFragment joinCorpFragment) {
		this.joinCorpFragment = joinCorpFragment;
	}

	private int getInflateLayout() {
		return R.layout.oa_join_corp_list_item;
	}

	private static class ViewHolder {
		public TextView tvTime;
		public TextView tvCorpName;
		public Button btnConfirm;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse the views cached in the ViewHolder tag instead of calling
		// findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(getInflateLayout(), null);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.id_time);
			viewHolder.tvCorpName = (TextView) convertView.findViewById(R.id.id_name);
			viewHolder.btnConfirm = (Button) convertView.findViewById(R.id.id_confirm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind because a recycled row may now show a different
		// position. It looks up the item at click time and does nothing until a fragment has been
		// set.
		viewHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WaitCorp item = getItem(position);
				if (item != null && joinCorpFragment != null) {
					joinCorpFragment.joinCorp(Long.parseLong(item.wid));
				}
			}
		});
		WaitCorp item = getItem(position);
		if (item != null) {
			// A null item leaves whatever name text the recycled view already held.
			viewHolder.tvCorpName.setText(item.msg);
		}
		return convertView;
	}

}
