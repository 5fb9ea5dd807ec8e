/*
 * Shows a searchable list of groups to forward to, backed by a ForwardGroupControl and a
 * ForwardGroupAdapter. setGroupList keeps the caller's list as the full set and loads it into the
 * adapter. The search header's watcher reloads that full set before each filter, or puts it back
 * when the box is emptied. The fragment registers itself as the adapter's no-result listener, and
 * noResultAction shows a label that addHeaders looks up, so initAdapter and addHeaders must both
 * run before any search.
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
import com.solvinia.chat.control.ForwardGroupControl;
import com.solvinia.chat.ui.adapter.ForwardGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupsList2ForwardFragment extends BaseListFragment<ForwardGroupAdapter> implements
		com.solvinia.chat.ui.adapter.ForwardGroupAdapter.NoFilterResultActionListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControl(new ForwardGroupControl());
	}
	
	@Override
	protected ForwardGroupAdapter initAdapter(ListView adapterView) {
		// The adapter is built once and reused, so the no-result listener is registered a single
		// time however often this is called.
		if (groupAdapter == null) {
			groupAdapter = new ForwardGroupAdapter(getActivity());
			groupAdapter.setNoResultListener(this);
		}
		return groupAdapter;
	}

	private ForwardGroupAdapter groupAdapter;
	/**
	 * Starts empty so the search watcher has a list to read before setGroupList is called. After
	 * that it holds the caller's own list object.
	 */
	private List<GroupInfo> originalGroupList = new ArrayList<GroupInfo>();

	public void setGroupList(List<GroupInfo> groupList) {
		originalGroupList = groupList;
		setListToArrayAdapter(groupList, groupAdapter);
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
		getAdapterView().addHeaderView(searchHeaderView);
		deleteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchEt.setText("");
				tv_no_res.setVisibility(View.GONE);
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					deleteImg.setVisibility(View.VISIBLE);
					// Reloads the full list first so each query filters every group, not the
					// subset left by the last query. For example, typing "ab" and then deleting
					// back to "a" still searches all groups.
					setGroupList(originalGroupList);
					groupAdapter.getFilter().filter(s);
				} else {
					deleteImg.setVisibility(View.GONE);
					// An empty query skips the filter and refills the adapter straight from the
					// full list.
					groupAdapter.clear();
					groupAdapter.addAll(originalGroupList);
					groupAdapter.notifyDataSetChanged();
				}
				getAdapterView().setHeaderDividersEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Hides any earlier "no result" label before each edit; noResultAction shows it
				// again only if the new filter finds nothing.
				tv_no_res.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private TextView tv_no_res;

	@Override
	public void noResultAction() {
		// tv_no_res is assigned in addHeaders, so that method must have run before the adapter
		// reports an empty result.
		tv_no_res.setVisibility(View.VISIBLE);
	}



}
