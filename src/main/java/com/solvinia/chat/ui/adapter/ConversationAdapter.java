package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.pinyin.PinyinComparatorUtil;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.control.ConversationControl;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaNotice;
import com.solvinia.chat.ui.widget.ChatCommonDialog;
import com.solvinia.chat.ui.widget.ChatDialogClickListener;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.ContentBodyUtils;
import com.solvinia.chat.util.DateUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.im.Group;

/**
 * Adapter for the recent-conversation list. The rows shown are the ArrayAdapter's own items, while
 * originalData is the unfiltered copy the filter searches and restores from.
 */
public class ConversationAdapter extends ArrayAdapter<RecentContact> implements
		View.OnClickListener, View.OnLongClickListener, Filterable {

	public static Map<Long, Group.PBGroup> groupMap = new HashMap<Long, Group.PBGroup>();
	private ConversationControl conversationControl;
	private MyFilter filter = new MyFilter();
	private volatile List<RecentContact> originalData = new ArrayList<RecentContact>();
	private NoFilterResultActionListener listener;

	public static class ViewHolder {
		LoadableUserAvatar ivAvatar = null;
		TextView tvUnreadCount = null;
		TextView tvName = null;
		TextView tvTime = null;
		// 群消息中显示发消息人的名字
		TextView tvAuthorName = null;
		TextView tvMessage = null;
		LinearLayout llContent = null;
		// 是否显示公司标志
		ImageView corpTagView = null;
	}

	private Context mContext;

	public ConversationAdapter(Context context) {
		// The resource id -1 is never inflated, because getView below builds every row itself.
		super(context, -1);
		this.mContext = context;
	}

	/**
	 * Copies the entries rather than keeping the caller's list, so later changes to that list do
	 * not reach the filter. The rows shown are not changed here.
	 */
	public void setOriginalData(List<RecentContact> data){
		this.originalData = new ArrayList<RecentContact>(data);
	}

	private int getInflateLayout() {
		return R.layout.chat_view_list_item_conversation;
	}

	/**
	 * Must stay 2, since getItemViewType returns only 0 or 1 and ListView needs types in [0,
	 * count).
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// chat type 2 is a group conversation
		return getItem(position).getChatType() == 2 ? 0
				: 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (getItemViewType(position) == 1) {
				convertView = LayoutInflater.from(getContext()).inflate(
						getInflateLayout(), null);
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.chat_view_list_item_conversation_group, null);
			}
			holder = new ViewHolder();
			holder.tvUnreadCount = (TextView) convertView
					.findViewById(R.id.id_unread_count);
			holder.tvTime = (TextView) convertView.findViewById(R.id.id_time);
			holder.ivAvatar = (LoadableUserAvatar) convertView
					.findViewById(R.id.id_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.id_name);
			holder.corpTagView = (ImageView) convertView
					.findViewById(R.id.id_corp_tag);
			holder.tvAuthorName = (TextView) convertView
					.findViewById(R.id.id_author_name);
			holder.tvMessage = (TextView) convertView
					.findViewById(R.id.id_content);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			convertView.setTag(holder);
			// Click listeners are attached once per inflated view. The row they act on comes from
			// the id_position tag, which is set on every bind.
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stored before the early returns, so clicks on a recycled view always resolve to the
		// current position.
		convertView.setTag(R.id.id_position, position);
		RecentContact conversation = getItem(position);
		if (conversation == null) {
			return convertView;
		}
		if (conversation.getPbMsgBody() == null) {
			return convertView;
		}
		// Counts 1..99 are shown as they are, anything above as "99+" (150 shows "99+"), and 0 or
		// below hides the badge.
		if (conversation.getUnreadCount() > 0
				&& conversation.getUnreadCount() <= 99) {
			holder.tvUnreadCount.setVisibility(View.VISIBLE);
			holder.tvUnreadCount.setText(String.valueOf(conversation
					.getUnreadCount()));
		} else if (conversation.getUnreadCount() > 99) {
			holder.tvUnreadCount.setVisibility(View.VISIBLE);
			holder.tvUnreadCount.setText("99+");
		} else {
			holder.tvUnreadCount.setVisibility(View.GONE);
		}
		holder.tvTime.setText(DateUtil.getFormatedDate(conversation
				.getPbMsgBody().getCreatedAt()));
		SpannableStringBuilder txtContent = ContentBodyUtils
				.parseTextContent(conversation.getPbMsgBody().getItemsList(),
						false, false);
		if (!TextUtils.isEmpty(txtContent)) {
			holder.tvMessage.setText(txtContent);
		}

		holder.tvName.setText(conversation.getTargetName());
		if (conversation.getChatType() == 2) {
			// 显示公司标志，以及发消息人的名字
			int group_type = conversation.getGroupType();
			String url = conversation.getGroupLogo();
			// group type 3 is a company group
			if (group_type == 3) {
				if (!TextUtils.isEmpty(url)) {
					holder.ivAvatar.setUrl(url);
				} else {
					holder.ivAvatar.setUrl(null);
					holder.ivAvatar.setImageResource(R.drawable.ic_company_group);
				}
				holder.corpTagView.setVisibility(View.VISIBLE);
			} else {
				holder.corpTagView.setVisibility(View.GONE);
				holder.ivAvatar.setUrl(null);
				holder.ivAvatar.setImageResource(R.drawable.ic_group);
			}
			// The sender name is hidden when the first item is type 9 or the current user sent the
			// message. The author line is left as it is when the body has no items.
			if (!ListUtils.isEmpty(conversation.getPbMsgBody().getItemsList())) {
				// item type 9 is a command message
				if (conversation.getPbMsgBody().getItemsList().get(0).getType()
						.getNumber() == 9
						|| conversation.getAuthorId() == SolviniaCookie
								.getInstance().getUserId()) {
					holder.tvAuthorName.setText("");
					holder.tvAuthorName.setVisibility(View.GONE);
				} else {
					holder.tvAuthorName.setText(conversation.getAuthorName());
					holder.tvAuthorName.setVisibility(View.VISIBLE);
				}
			}
		} else if (conversation.getChatType() == 1) {
			// A non-empty value stored under "customer_service_idS" plus the target id replaces
			// the shown name and avatar. For target 42 the key is "customer_service_idS42".
			String serviceName = SharePrefrenceUtil
					.getInstance(getContext())
					.getInfoFromSD(
							"customer_service_idS"
									+ conversation.getTargetId());
			if (!TextUtils.isEmpty(serviceName)) {
				holder.tvName.setText(serviceName);
				holder.ivAvatar.setUrl(null);
				holder.ivAvatar
						.setImageResource(R.drawable.icon_customer_service);

			} else {
				holder.ivAvatar.setImageResource(R.drawable.ic_avatar);
				holder.ivAvatar.setUrl(conversation.getAuthorAvatar());
			}

			holder.tvAuthorName.setVisibility(View.GONE);
			holder.tvAuthorName.setText("");
		} else if (conversation.getChatType() == RecentContact.ROSTER_REQUEST) {
			// friend request notice; the first item's text holds the request status
			String msg = "";
			String name = conversation.getTargetName();
			// The first item's text must parse as an int. Otherwise parseInt throws
			// NumberFormatException, and an empty item list fails on getItems(0).
			int status = Integer.parseInt(conversation.getPbMsgBody()
					.getItems(0).getText());
			// From equal to the current user means this user sent the request: 2 is agreed, 3 is
			// rejected, and any other status is waiting. For received requests 0 or 1 is waiting,
			// 2 accepted and 3 rejected, and any other status leaves the text empty.
			if (conversation.getFrom() == SolviniaCookie.getInstance().getUserId()) {
				if (status == 2) {
					msg = getContext().getString(R.string.agreed, name);
				} else if (status == 3) {
					msg = getContext().getString(R.string.rejected, name);
				} else {
					msg = getContext().getString(R.string.wating_agreed, name);
				}
			} else {
				if (status == 1 || status == 0) {
					msg = getContext().getString(
							R.string.waiting_friend_req_desc, name);
				} else if (status == 2) {
					msg = getContext().getString(
							R.string.accept_friend_req_desc, name);
				} else if (status == 3) {
					msg = getContext().getString(
							R.string.reject_friend_req_desc, name);
				}
			}

			holder.tvMessage.setText(msg);
			holder.tvName.setText(R.string.verfy_message);
			holder.ivAvatar.setUrl(null);
			holder.ivAvatar.setImageResource(R.drawable.ic_notice);
			holder.tvAuthorName.setText("");
			holder.tvAuthorName.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(R.id.id_position);
		final RecentContact conversation = getItem(position);
		if (conversation != null) {
			// Friend-request rows open the notice screen with no extras. Every other row opens the
			// chat with the RecentContact as the "conversation" extra.
			if (conversation.getChatType() == RecentContact.ROSTER_REQUEST) {
				Intent intent = new Intent(getContext(), ActSolviniaNotice.class);
				getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(getContext(), ActSolviniaChat.class);
				intent.putExtra("conversation",
						conversation);
				getContext().startActivity(intent);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int position = (Integer) v.getTag(R.id.id_position);
		final RecentContact conversation = getItem(position);
		// Friend-request rows cannot be deleted. Returning false leaves the long press unconsumed,
		// so on release the View goes on to perform a normal click.
		if (conversation != null && conversation.getChatType() != -1) {
			new ChatCommonDialog(mContext, new ChatDialogClickListener() {

				@Override
				public void onBtnTwoClik() {
					// setConversationControl must be called before any long press, because
					// conversationControl is null until then.
					conversationControl.deleteConversation(conversation);
				}

				@Override
				public void onBtnOneClik() {

				}

				@Override
				public void onBtnThreeClik() {

				}

				@Override
				public void onBtnFourClik() {

				}
			}, new String[] { conversation.getTargetName(),
					"删除该聊天" }).showdialog();
			return true;
		}
		return false;
	}

	public void setConversationControl(ConversationControl conversationControl) {
		this.conversationControl = conversationControl;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * 搜不到内容的情况，因为下面的搜索结果和上面的数据不一样，所以需要一个回调
	 */
	public interface NoFilterResultActionListener{
		public void noResultAction();
	}

	public void setNoResultListener(NoFilterResultActionListener listener){
		this.listener = listener;
	}

	/**
	 * Runs on the Filter worker thread and reads originalData. A null values result means "show
	 * the original list", not "no matches".
	 */
	private class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String searchingString = constraint.toString();
			FilterResults results = new FilterResults();
			List<RecentContact> filtedData = new ArrayList<RecentContact>();
			List<RecentContact> source = originalData;
			if(!TextUtils.isEmpty(searchingString)){
				if(!ListUtils.isEmpty(source)){
					for(int i=0; i<source.size(); i++){
						RecentContact contacts = source.get(i);
						String searchingCompareString = "";
						if(contacts.getChatType()==RecentContact.ROSTER_REQUEST){
							searchingCompareString = "验证消息";
						}else{
							// Matching is a case-sensitive substring test on the name joined to
							// its pinyin initials. With name "张三" and initials "zs" the text is
							// "张三zs", so both "三" and "zs" match, and so does "三z", which spans
							// the join. Verification rows match only parts of "验证消息".
							searchingCompareString = contacts.getTargetName()+PinyinComparatorUtil.getPinyinInitials(contacts.getTargetName());
						}
						if(searchingCompareString.contains(searchingString)){
							filtedData.add(contacts);
						}
					}
					results.count = filtedData.size();
					results.values = filtedData;
				}else{
					results.values = null;
					// An empty originalData also takes the restore path, so it never reports "no
					// result".
					results.count = -1;
				}
			}else{//当搜索框为空的时候，返回原始数据
				results.values = null;
				results.count = -1;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// When nothing matches, the list is cleared and the listener is called.
			// setNoResultListener must have been called by then, or this throws.
			if(results.values==null){
				clear();
				if(!ListUtils.isEmpty(originalData)){
					addAll(originalData);
				}
			}else{
				clear();
				if(((ArrayList<RecentContact>)results.values).size()==0){
					listener.noResultAction();
				}else{
					addAll(((ArrayList<RecentContact>) results.values));
				}
			}
			notifyDataSetChanged();
		}

	}

}
