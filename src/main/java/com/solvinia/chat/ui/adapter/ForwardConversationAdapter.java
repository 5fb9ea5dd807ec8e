/*
 * Shows recent conversations as rows a user can pick to forward something to, and narrows them by
 * search text. getView fills each row with a name and an avatar chosen from the chat type, a
 * shared group cache backed by DBHelper, and a customer-service name read from SharePrefrenceUtil.
 * It tags the row with its position so onClick can find the item, and onClick hands the chosen
 * target to one ForwardUtil. The filter searches originalData, so setOriginalData must receive the
 * full list before searching, and an empty query puts that whole list back.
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
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.pinyin.PinyinComparatorUtil;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.control.ForwardConversationControl;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.ForwardUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.im.Group;

public class ForwardConversationAdapter extends ArrayAdapter<RecentContact>
		implements View.OnClickListener, Filterable {

	private ForwardConversationControl conversationControl;
	private ForwardUtil forwardUtil;
	private Context context;
	/**
	 * Static, so every instance shares it, and nothing here clears it. getView fills it lazily
	 * from DBHelper, so a group found in the database is read from there only once while the map
	 * lives.
	 */
	public static Map<Long, Group.PBGroup> groupMap = new HashMap<Long, Group.PBGroup>(); // 通过groupId获取group
	private MyFilter filter = new MyFilter();
	/**
	 * Read by performFiltering on the filter's worker thread and replaced by setOriginalData on
	 * the caller's thread. The copy made there keeps later changes to the caller's list out of
	 * searches.
	 */
	private volatile List<RecentContact> originalData = new ArrayList<RecentContact>();
	/**
	 * When non-empty, it is a path to a local picture. onClick then decodes that picture into a
	 * new temp JPEG and passes the file to forwardUtil before sending.
	 */
	private String picFromCircleUrl;

	public ForwardConversationAdapter(Context context) {
		// No layout resource id is passed because getView inflates its own row layout.
		super(context, -1);
		this.context = context;
		forwardUtil = new ForwardUtil(context);
	}

	public void setPicFromCircleUrl(String picFromCircleUrl) {
		this.picFromCircleUrl = picFromCircleUrl;
	}

	public void setOriginalData(List<RecentContact> originalData) {
		this.originalData = new ArrayList<RecentContact>(originalData);
	}

	private int getInflateLayout() {
		return R.layout.chat_view_list_item_conversation_forward;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final RecentContact item = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					getInflateLayout(), null);
			viewHolder = new ViewHolder();
			viewHolder.ivAvatar = (LoadableUserAvatar) convertView
					.findViewById(R.id.id_avatar);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.id_name);
			convertView.setTag(viewHolder);
			convertView.setOnClickListener(this);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflate, because a recycled row may now show another
		// position. onClick reads this tag.
		convertView.setTag(R.id.id_position, Integer.valueOf(position));
		viewHolder.tvName.setText(item.getTargetName());
		// Group type and logo come from groupMap first, then from DBHelper. A group missing from
		// both keeps type 0 and gets the plain group icon.
		if (item.getChatType() == 2) { // 恩群,公司群
			int type = 0;
			String logo = null;
			if (groupMap.get(item.getTargetId()) != null) {
				type = groupMap.get(item.getTargetId()).getType().getNumber();
				logo = groupMap.get(item.getTargetId()).getLogo();
			} else {
				Group.PBGroup group = DBHelper.getGroupByGroupId(item.getTargetId());
				if (group != null) {
					type = group.getType().getNumber();
					logo = group.getLogo();
					groupMap.put(item.getTargetId(), group);
				}
			}

			// Type number 3 gets the company-group icon. The logo URL, or null when there is none,
			// is passed to the avatar before that icon is set.
			if (type == 3) {
				if (!TextUtils.isEmpty(logo)) {
					viewHolder.ivAvatar.setUrl(logo);
				} else {
					viewHolder.ivAvatar.setUrl(null);
				}
				viewHolder.ivAvatar
						.setImageResource(R.drawable.ic_company_group);
			} else {
				viewHolder.ivAvatar.setUrl(null);
				viewHolder.ivAvatar.setImageResource(R.drawable.ic_group);
			}

		} else {
			// For a one-to-one chat, a stored name under the key "customer_service_idS" plus the
			// target id marks the contact as customer service. That name then replaces the target
			// name, and a fixed icon replaces the avatar.
			String customer_nameString = SharePrefrenceUtil.getInstance(getContext())
					.getInfoFromSD("customer_service_idS" + item.getTargetId());
			if(!TextUtils.isEmpty(customer_nameString)){
				viewHolder.tvName.setText(customer_nameString);
				viewHolder.ivAvatar.setUrl(null);
				viewHolder.ivAvatar.setImageResource(R.drawable.icon_customer_service);
			}else{
				// The placeholder image is set first and the author's avatar URL after it.
				viewHolder.ivAvatar.setImageResource(R.drawable.ic_avatar);
				viewHolder.ivAvatar.setUrl(item.getAuthorAvatar());
			}
		}

		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView gives the tapped row's position in the list as it is now shown,
		// which may be filtered.
		int position = (Integer) v.getTag(R.id.id_position);
		RecentContact recentContact = getItem(position);
		LogUtil.v("TW", "RecentContact:"+recentContact.getTargetName());
		if (recentContact != null) {
			if (recentContact.getChatType() == 2) { // 群
				String targetName = null;
				// For a group with a positive id, the member count is appended: "Team" with 5
				// members becomes "Team(5人)". With no positive id, targetName stays null.
				if (recentContact.getTargetId() > 0) {
					int count = DBHelper.getGroupMembersCount(recentContact
							.getTargetId());
					if (count > 0) {
						targetName = recentContact.getTargetName() + "(" + count
								+ "人)";
					} else {
						targetName = recentContact.getTargetName();
					}
				}
				// The last argument of sendMsg is true on this group path and false on the
				// one-to-one path below.
				if (TextUtils.isEmpty(picFromCircleUrl)) {
					forwardUtil.sendMsg(recentContact.getTargetId(), targetName,
							true);
				}else {
					// The circle picture is decoded, has its orientation adjusted, and is saved
					// into a fresh temp JPEG. That file is set on forwardUtil together with
					// isFromCircle before sendMsg. If no temp file can be made, nothing is sent.
					File imageFile = AppConfig.generateTmFile("img_", ".jpg");
					if (imageFile != null) {
						FileUtils.decodeSaveAndAdjustOrientation(getContext(), new File(picFromCircleUrl), imageFile);
						forwardUtil.isFromCircle = true;
						forwardUtil.imageFile = imageFile;
						forwardUtil.sendMsg(recentContact.getTargetId(), targetName,
								true);
					}
				}
				
			} else {
				// The one-to-one path mirrors the group path, but it sends the plain target name
				// with no member count.
				if (TextUtils.isEmpty(picFromCircleUrl)) {
					forwardUtil.sendMsg(recentContact.getTargetId(),
							recentContact.getTargetName(), false);
				} else {
					File imageFile = AppConfig.generateTmFile("img_", ".jpg");
					if (imageFile != null) {
						FileUtils.decodeSaveAndAdjustOrientation(getContext(), new File(picFromCircleUrl), imageFile);
						forwardUtil.isFromCircle = true;
						forwardUtil.imageFile = imageFile;
						forwardUtil.sendMsg(recentContact.getTargetId(),
								recentContact.getTargetName(), false);
					}
				}
			}
		}
	}

	public void setConversationControl(ForwardConversationControl control) {
		this.conversationControl = control;
	}

	/**
	 * Keeps the row's views so a recycled row does not look them up again.
	 */
	public static class ViewHolder {
		LoadableUserAvatar ivAvatar = null;
		TextView tvName = null;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence filterText) {
			// Each contact is matched by substring against its name followed by whatever
			// getPinyinInitials returns for that name, so a query can hit either one.
			// Roster-request entries are matched against a fixed title instead.
			String searchingString = filterText.toString();
			FilterResults newResults = new FilterResults();
			ArrayList<RecentContact> newList = new ArrayList<RecentContact>();
			List<RecentContact> source = originalData;

			if (!TextUtils.isEmpty(searchingString)) {
				if (!ListUtils.isEmpty(source)) {
					for (int i = 0; i < source.size(); i++) {
						RecentContact recentContact = source.get(i);
						String title;
						if (recentContact.getChatType() == RecentContact.ROSTER_REQUEST) {
							title = "验证消息";
						} else {
							title = recentContact.getTargetName() + PinyinComparatorUtil
									.getPinyinInitials(recentContact.getTargetName());
						}
						if (title.contains(searchingString)) {
							newList.add(recentContact);
						}
					}
					newResults.count = newList.size();
					newResults.values = newList;

				} else {
					// Null values with count -1 tells publishResults to show the whole
					// originalData again rather than an empty result.
					newResults.values = null;
					newResults.count = -1;
				}
			} else {
				newResults.values = null;
				newResults.count = -1;
			}
			return newResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence searchingString,
				FilterResults results) {
			// Runs on the UI thread. An empty match list clears the rows and calls listener
			// instead of adding anything, so listener must be set before any search that can find
			// nothing.
			if (results.values == null) {
				clear();
				if (!ListUtils.isEmpty(originalData)) {
					addAll(originalData);
				}
			} else {
				clear();
				if (((ArrayList<RecentContact>) results.values).size() == 0) {
					listener.noResultAction();
				} else {
					addAll(((ArrayList<RecentContact>) results.values));
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Lets the screen react when a search matches no conversation.
	 */
	public interface NoFilterResultActionListener {
		public void noResultAction();
	}

	private NoFilterResultActionListener listener;

	public void setNoResultListener(NoFilterResultActionListener listener) {
		this.listener = listener;
	}

}
