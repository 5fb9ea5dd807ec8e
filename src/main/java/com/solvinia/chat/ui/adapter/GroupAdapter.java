/*
 * Lists groups on the group list screen, with a name and a logo per row, and narrows them by name.
 * Tapping a row either forwards to the group or opens its chat, depending on the fragment's type.
 * Tapping the logo opens the group's detail screen. Both click handlers find their item through a
 * position tag that getView sets on the row and on the logo at each bind. The filter narrows the
 * items now held, so a wider search needs the full list put back first.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaGroupDetail;
import com.solvinia.chat.ui.fragment.GroupsListFragment;
import com.solvinia.chat.ui.widget.LoadableGroupLogo;
import com.solvinia.chat.util.ForwardUtil;

import java.util.ArrayList;
import java.util.List;

import pb.im.Group;

public class GroupAdapter extends ArrayAdapter<GroupInfo> implements Filterable{

	/**
	 * Null when the one-argument constructor is used, and then every row tap opens a chat.
	 */
	private GroupsListFragment fragment = null;
	private MyFilter filter = new MyFilter();
	public GroupAdapter(Context context) {
		super(context, -1);
	}

	public GroupAdapter(Context context, GroupsListFragment fragment) {
		super(context, -1);
		this.fragment = fragment;
	}

	private int getInflateLayout() {
		return R.layout.chat_view_list_item_group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					getInflateLayout(), null);
			viewHolder.lGroupLogo = (LoadableGroupLogo) convertView
					.findViewById(R.id.id_corp_logo);
			viewHolder.tvGroupName = (TextView) convertView
					.findViewById(R.id.id_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvGroupName.setText(getItem(position).getGroup().getName());
		// Only Type_Corp groups can show a loaded logo. A corp group without a logo, and every
		// other group, gets a fixed icon with the URL cleared.
		if (getItem(position).getGroup().getType() == Group.PBGroup.Type.Type_Corp) {
			if (!TextUtils.isEmpty(getItem(position).getGroup().getLogo())) {
				viewHolder.lGroupLogo
						.setUrl(getItem(position).getGroup().getLogo());
			} else {
				viewHolder.lGroupLogo.setUrl(null);
				viewHolder.lGroupLogo
						.setImageResource(R.drawable.ic_company_group);
			}
		} else {
			viewHolder.lGroupLogo.setUrl(null);
			viewHolder.lGroupLogo.setImageResource(R.drawable.ic_group);
		}
		// A new listener is set on every bind. It reads the position from the view's tag rather
		// than from the method parameter, so it follows the row's current item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag(R.id.id_position);
				GroupInfo groupInfo = getItem(position);
				if (groupInfo != null) {
					// Only a fragment of type "FORWARD" forwards. Otherwise a chat-type-2
					// conversation is built and ActSolviniaChat is opened with it.
					if (fragment != null && fragment.getType() != null
							&& fragment.getType().equals("FORWARD")) {
						new ForwardUtil(getContext()).sendMsg(
								groupInfo.getGroup().getId(), groupInfo
										.getGroup().getName(), true);
					} else {
						RecentContact conversation = new RecentContact();
						conversation.setChatType(2);
						conversation.setTargetId(groupInfo.getGroup().getId());
						conversation.setTargetName(groupInfo.getGroup()
								.getName());
						Intent intent = new Intent(getContext(),
								ActSolviniaChat.class);
						intent.putExtra("conversation", conversation);
						getContext().startActivity(intent);
					}
				}
			}
		});
		// findViewById returns lGroupLogo itself when its own id matches, so this attaches the
		// detail-screen listener to the logo view held in the holder.
		viewHolder.lGroupLogo.findViewById(R.id.id_corp_logo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag(R.id.id_position);
						GroupInfo groupInfo = getItem(position);
						if (groupInfo != null) {
							Intent intent = new Intent(getContext(),
									ActSolviniaGroupDetail.class);
							// The whole GroupInfo goes to the detail screen under the "group" key.
							intent.putExtra("group", groupInfo);
							getContext().startActivity(intent);
						}
					}
				});
		// Both handlers read these tags at tap time, so setting them after the listeners is
		// enough.
		convertView.setTag(R.id.id_position, Integer.valueOf(position));
		viewHolder.lGroupLogo.setTag(R.id.id_position,
				Integer.valueOf(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	public interface NoFilterResultActionListener {
		public void noResultAction();
	}

	private NoFilterResultActionListener listener;

	public void setNoResultListener(NoFilterResultActionListener listener) {
		this.listener = listener;
	}
	
	public static class ViewHolder{
		LoadableGroupLogo lGroupLogo = null;
		TextView tvGroupName = null;
	}

// 模糊查询过滤器
	private class MyFilter extends Filter {

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence searchingString, FilterResults results) {
			// no search text: there is nothing to add, so the current items stay
			if(results.values!=null){
				clear();
				// An empty match clears the rows and calls listener, so listener must be set
				// first. The list then stays empty until the caller refills it.
				if(((ArrayList<GroupInfo>)results.values).size()==0){
					listener.noResultAction();	
				}else{
					addAll(((ArrayList<GroupInfo>)results.values));
				}
			}
			
			notifyDataSetChanged();
		}
		@Override
		protected FilterResults performFiltering(CharSequence filterText) {
			String searchingString = filterText.toString();
			FilterResults newResults = new FilterResults();
			List<GroupInfo> newList = new ArrayList<GroupInfo>();
			if (!TextUtils.isEmpty(searchingString)) {
				for (int i = 0; i < getCount(); i++) {
					GroupInfo groupInfo = getItem(i);							
					// The match is a case-sensitive substring test on the group name, and a group
					// with an empty name never matches.
					if (!TextUtils.isEmpty(groupInfo.getGroup().getName()) && groupInfo.getGroup().getName().contains(searchingString)) {
						newList.add(groupInfo);
					}
				}
				newResults.count = newList.size();
				newResults.values = newList;
			}else {
				// Null values marks an empty query, which publishResults treats as keeping every
				// current item.
				newResults.count = -1;
				newResults.values = null;
			}
			return newResults;
		}
	}
	
}
