/*
 * Shows a searchable list of groups, backed by a GroupControl and a GroupAdapter. setGroupList
 * keeps the caller's list as the full set and loads it into the adapter. After every edit of the
 * search box, the watcher reloads that full set and filters it only when the text is non-empty.
 * The fragment is the adapter's no-result listener, and noResultAction shows a label that
 * addHeaders looks up, so addHeaders must run before a filter can report an empty result.
 */
package com.solvinia.chat.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.control.GroupControl;
import com.solvinia.chat.ui.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupsListFragment extends BaseListFragment<GroupAdapter> implements
		com.solvinia.chat.ui.adapter.GroupAdapter.NoFilterResultActionListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControl(new GroupControl());
	}
	
	@Override
	protected GroupAdapter initAdapter(ListView adapterView) {
		// Created only once, so repeated calls return the same adapter with its listener already
		// set.
		if (groupAdapter == null) {
			groupAdapter = new GroupAdapter(getActivity(), this);
			groupAdapter.setNoResultListener(this);
		}
		return groupAdapter;
	}

	private GroupAdapter groupAdapter;
	/**
	 * Empty until setGroupList replaces it with the caller's list, so a search before then filters
	 * nothing.
	 */
	private List<GroupInfo> originalGroupList = new ArrayList<GroupInfo>();

	public void setGroupList(List<GroupInfo> groupList) {
		originalGroupList = groupList;
		setListToArrayAdapter(groupList, groupAdapter);
	}

	private String type;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void addHeaders() {
		super.addHeaders();
		View searchHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.oa_view_cost_listview_header_searching, null);
		final EditText searchEt = (EditText) searchHeaderView
				.findViewById(R.id.listview_header_editText_searching);
		final ImageView deleteImg = (ImageView) searchHeaderView
				.findViewById(R.id.key_del_imageView);
		tv_no_res = (TextView) searchHeaderView.findViewById(R.id.tv_no_res);
		deleteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher below, which reloads the full list and skips
				// filtering because the text is now empty.
				searchEt.setText("");
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					deleteImg.setVisibility(View.VISIBLE);
				} else {
					deleteImg.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Hides the "no result" label before each change; the filter run in
				// afterTextChanged may show it again.
				tv_no_res.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit first restores the full list. An empty box therefore ends with all
				// groups shown, and a non-empty one filters from the whole set rather than from
				// the previous result.
				setGroupList(originalGroupList);
				if (!TextUtils.isEmpty(s)) {
					getAdapter().getFilter().filter(s.toString());
				}
			}
		});
		// The header is added only after its views are wired, so it is attached with its listeners
		// already in place.
		getAdapterView().addHeaderView(searchHeaderView);
	}

	private TextView tv_no_res;

	@Override
	public void noResultAction() {
		// Relies on tv_no_res having been assigned in addHeaders.
		tv_no_res.setVisibility(View.VISIBLE);
	}



}
