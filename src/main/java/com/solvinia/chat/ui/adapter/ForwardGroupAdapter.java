/*
 * Lists groups as forward targets and narrows them by name. getView binds each row's name and logo
 * and tags the row and the logo with the row's position. One shared click listener reads that tag,
 * builds a target name with the member count from DBHelper, and sends through a new ForwardUtil as
 * a group message. The filter works on the rows currently held rather than on a separate full
 * list.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.ui.widget.LoadableGroupLogo;
import com.solvinia.chat.util.ForwardUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardGroupAdapter extends ArrayAdapter<GroupInfo> implements
		Filterable {

	private Context context;
	private MyFilter filter = new MyFilter();
	private NoFilterResultActionListener listener;

	public ForwardGroupAdapter(Context context) {
		super(context, -1);
		this.context = context;
	}

	private int getInflateLayout() {
		return R.layout.chat_view_list_item_group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets the listener. A recycled row keeps the listener it
		// already has.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					getInflateLayout(), null);
			convertView.setOnClickListener(forwardClickListener);
		}
		TextView tvGroupName = (TextView) convertView.findViewById(R.id.id_name);
		LoadableGroupLogo lGroupLogo = (LoadableGroupLogo) convertView
				.findViewById(R.id.id_corp_logo);
		TextView tvHost = (TextView) convertView.findViewById(R.id.id_host_name);
		tvGroupName.setText(getItem(position).getGroup().getName());
		lGroupLogo.setUrl(getItem(position).getGroup().getLogo());
		// Set on every bind so a recycled row reports its current position.
		convertView.setTag(R.id.id_position, Integer.valueOf(position));
		convertView.findViewById(R.id.id_corp_logo).setTag(R.id.id_position,
				Integer.valueOf(position));
		return convertView;
	}

	private View.OnClickListener forwardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.id_position);
			GroupInfo groupInfo = getItem(position);
			String targetName = null;
			// The database member count is appended, so "Sales" with 12 members becomes
			// "Sales(12人)". A count of 0 or less leaves just the group name.
			int count = DBHelper.getGroupMembersCount(groupInfo.getGroup()
					.getId());
			if (count > 0) {
				targetName = groupInfo.getGroup().getName() + "(" + count
						+ "人)";
			} else {
				targetName = groupInfo.getGroup().getName();
			}
			if (groupInfo != null) {
				new ForwardUtil(getContext()).sendMsg(groupInfo.getGroup()
						.getId(), targetName, true);
			}
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	public interface NoFilterResultActionListener {
		public void noResultAction();
	}

	public void setNoResultListener(NoFilterResultActionListener listener) {
		this.listener = listener;
	}

	private class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String searchingString = constraint.toString();
			FilterResults newResults = new FilterResults();
			List<GroupInfo> newList = new ArrayList<GroupInfo>();
			if (!TextUtils.isEmpty(searchingString)) {
				// Searches the items now shown, which the fragment resets to the full list before
				// each query.
				for (int i = 0; i < getCount(); i++) {
					GroupInfo groupInfo = getItem(i);
					if (!TextUtils.isEmpty(groupInfo.getGroup().getName())
							&& groupInfo.getGroup().getName()
									.contains(searchingString)) {
						newList.add(groupInfo);
					}
				}
				newResults.count = newList.size();
				newResults.values = newList;
			}
			// An empty query keeps every group now shown. No match gives an empty list, and
			// publishResults then clears everything and calls listener, which must be set.
			if (TextUtils.isEmpty(searchingString)) {
				for (int i = 0; i < getCount(); i++) {
					newList.add(getItem(i));
				}
				newResults.count = newList.size();
				newResults.values = newList;
			}
			return newResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread. values is always a list here because performFiltering fills
			// one on both of its paths.
			List<GroupInfo> newList = (List<GroupInfo>) results.values;
			clear();
			addAll(newList);
			if (newList.size() == 0) {
				listener.noResultAction();
			}
			notifyDataSetChanged();
		}

	}
}
