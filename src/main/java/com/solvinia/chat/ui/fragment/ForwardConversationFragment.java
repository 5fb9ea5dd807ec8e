/*
 * Shows recent conversations as targets for forwarding, with a search box and a "create new chat"
 * row in a list header. onCreate builds a ForwardConversationControl and, if member ids were
 * passed to the constructor, asks it to create a group at once. setConversationList then takes the
 * list, drops unusable entries and gives it to the adapter. When setAfterCreateGroup(true) was
 * called and the first entry has chat type 2, it forwards to that chat right away through
 * ForwardUtil. Typing filters the adapter, which calls noResultAction when nothing matches.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.control.ForwardConversationControl;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.ui.activity.ActSolviniaChatForwardCreateGroup;
import com.solvinia.chat.ui.adapter.ForwardConversationAdapter;
import com.solvinia.chat.util.ForwardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForwardConversationFragment extends BaseListFragment<ForwardConversationAdapter> implements View.OnClickListener, ForwardConversationAdapter.NoFilterResultActionListener {
	private ForwardConversationControl conversationControl;
	private ForwardConversationAdapter conversationAdapter;
	private ImageView ivBack;
	private TextView tvTitle;
	private EditText searchEditText;

	private LinearLayout ll_mid;
	private LinearLayout ll_create_new_chat;
	private TextView tvNoRes;
	/**
	 * Cleared and refilled with the filtered entries on every setConversationList call.
	 */
	private List<RecentContact> originalData = new ArrayList<RecentContact>();
	/**
	 * Comma-separated decimal ids such as "5,7"; set only by the one-argument constructor and used
	 * once in onCreate.
	 */
	private String ids;// 群成员id
	private boolean isAfterCreateGroup;// 是否是创建群聊后跳转进来

	/**
	 * Read only in initAdapter when the adapter is first built, so it must be set before that to
	 * reach the adapter.
	 */
	private String localUrl;// 要转发的图片

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public ForwardConversationFragment() {
		super();
	}

	/**
	 * The system recreates fragments through the no-argument constructor, so ids given here are
	 * not restored after recreation.
	 */
	@SuppressLint("ValidFragment")
	public ForwardConversationFragment(String ids) {
		this();
		this.ids = ids;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The control must exist before createGroup runs, since createGroup skips the request
		// while the control is null.
		conversationControl = new ForwardConversationControl();
		setControl(conversationControl);
		if (ids != null && !ids.isEmpty()) {
			createGroup(ids);
		}
	}

	/**
	 * @param ids 群成员id
	 */
	public void createGroup(String ids) {
		if (ids != null && !ids.equals("")) {
			// 群成员id数组
			String[] arr_ids = ids.split(",");
			// 群成员id列表
			List<Long> list_ids = new ArrayList<Long>();
			// Example: "5,7" gives [5, 7]; an empty or non-numeric part, as in "5,,7", makes
			// Long.parseLong throw NumberFormatException.
			for (int i = 0; i < arr_ids.length; i++) {
				list_ids.add(Long.parseLong(arr_ids[i]));
			}
			if (conversationControl != null) {
				conversationControl.createGroup(list_ids);
			}
		}
	}

	/**
	 * @param isAfterCreateGroup 是否是创建群聊后跳转过来
	 */
	public void setAfterCreateGroup(boolean isAfterCreateGroup) {
		this.isAfterCreateGroup = isAfterCreateGroup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ivBack = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(ivBack);

		tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.forward);

		getAdapterView().setHeaderDividersEnabled(false);
		return view;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_conversation_forw_list;
	}

	protected int getAdapterViewId() {
		return R.id.listview;
	}

	@Override
	protected ForwardConversationAdapter initAdapter(ListView adapterView) {
		// The adapter is built once; later calls return it unchanged, with the control, listener
		// and picture URL set at first creation.
		if (conversationAdapter == null) {
			conversationAdapter = new ForwardConversationAdapter(getActivity());
			conversationAdapter.setConversationControl(conversationControl);
			conversationAdapter.setNoResultListener(this);
			conversationAdapter.setPicFromCircleUrl(localUrl);
		}

		return conversationAdapter;
	}

	/**
	 * Filters the caller's list in place, so the passed list must be mutable. The same filtered
	 * list becomes both the shown items and the adapter's filter source.
	 */
	public void setConversationList(List<RecentContact> conversationList) {
		originalData.clear();
		Iterator<RecentContact> iterator = conversationList.iterator();
		while (iterator.hasNext()) {
			RecentContact contact = iterator.next();
			// 目标id不大于0的过滤掉
			if (contact == null || contact.getTargetId() <= 0) {
				// Entries that are null or have a target id of 0 or below are removed here; an
				// unmodifiable list would throw UnsupportedOperationException.
				iterator.remove();
			}
		}

		originalData.addAll(conversationList);
		// 如果是创建群聊后跳转过来的直接发消息
		if (isAfterCreateGroup && !ListUtils.isEmpty(conversationList)) {
			// 如果是群消息
			if (conversationList.get(0).getChatType() == 2) {
				// Example: a group named "Team" with 5 members is sent as "Team(5人)"; with a count
				// of 0 the bare name is used.
				int count = DBHelper.getGroupMembersCount(conversationList.get(0).getTargetId());
				String targetName = conversationList.get(0).getTargetName();
				if (count > 0) {
					targetName += "(" + count + "人)";
				}
				// The flag is cleared after sending so a later list update does not forward again;
				// if the first entry is not type 2, the flag stays set.
				new ForwardUtil(getActivity()).sendMsg(conversationList.get(0).getTargetId(), targetName, true);
				// 创建群转发会话已处理
				isAfterCreateGroup = false;
			}
		}
		// Both the displayed list and the filter source are the same filtered list object.
		setListToArrayAdapter(conversationList, conversationAdapter);
		conversationAdapter.setOriginalData(conversationList);
	}

	@Override
	public void addHeaders() {
		super.addHeaders();
		// The header scrolls with the list. Its views are stored in fields here, so the click
		// handler and text watcher depend on this method having run.
		View searchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.oa_view_cost_listview_header_forward_searching, null);
		searchEditText = (EditText) searchHeaderView.findViewById(R.id.listview_header_editText_searching);
		ll_mid = (LinearLayout) searchHeaderView.findViewById(R.id.ll_mid);
		ll_create_new_chat = (LinearLayout) searchHeaderView.findViewById(R.id.ll_create_new_chat);
		tvNoRes = (TextView) searchHeaderView.findViewById(R.id.tv_no_res);
		ivKeyDelButton = (ImageView) searchHeaderView.findViewById(R.id.key_del_imageView);
		ivKeyDelButton.setOnClickListener(this);
		ll_create_new_chat.setOnClickListener(this);
		searchEditText.addTextChangedListener(new MyTextWatcher());
		getAdapterView().addHeaderView(searchHeaderView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.key_del_imageView:
			// Clearing the text fires the watcher, which shows the middle area again and refilters
			// with an empty string.
			searchEditText.setText("");
			tvNoRes.setVisibility(View.GONE);
			break;
		case R.id.ll_create_new_chat:
			// Opens the group-creation screen on top of the current activity, which is not
			// finished.
			Intent intent = new Intent(getActivity(), ActSolviniaChatForwardCreateGroup.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
			break;
		}
	}

	/**
	 * 分割线
	 */
	@Override
	protected Drawable getDividerDrawable() {
		return getActivity().getResources().getDrawable(R.drawable.conversation_list_divider);
	}

	@Override
	protected int getDividerHeight() {
		return (int) getActivity().getResources().getDimension(R.dimen.divider_height);
	}

	private ImageView ivKeyDelButton;

	/**
	 * 搜索
	 */
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// Filter.filter runs asynchronously; the adapter may then call noResultAction if no
			// item matches.
			getAdapter().getFilter().filter(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Hides a no-results label left from the previous query; noResultAction shows it again
			// if the new query also fails.
			tvNoRes.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String searchingString = s.toString();
			// An empty query shows the middle area and hides the clear button; any text reverses
			// both.
			if (searchingString.length() == 0) {
				ll_mid.setVisibility(View.VISIBLE);
				ivKeyDelButton.setVisibility(View.GONE);
			} else {
				ll_mid.setVisibility(View.GONE);
				ivKeyDelButton.setVisibility(View.VISIBLE);
			}
			getAdapterView().setHeaderDividersEnabled(false);
		}
	}

	/**
	 * 搜索的时候无结果
	 */
	@Override
	public void noResultAction() {
		ll_mid.setVisibility(View.GONE);
		tvNoRes.setVisibility(View.VISIBLE);
	}
}
