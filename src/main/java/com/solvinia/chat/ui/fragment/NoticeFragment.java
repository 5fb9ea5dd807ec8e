/*
 * Shows the list of roster notices under the title "新的朋友", built on BaseListFragment, which
 * inflates the layout and calls initAdapter. A NoticeControl is created in onCreate and attached
 * to the adapter, and notice lists reach the screen through setRosterNoticeList.
 */
package com.solvinia.chat.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.RosterNotice;
import com.solvinia.chat.control.NoticeControl;
import com.solvinia.chat.ui.adapter.NoticeAdapter;

import java.util.List;

/**
 * 
 * @description:消息通知列表中fragm
 */
public class NoticeFragment extends BaseListFragment<NoticeAdapter> {

	private NoticeAdapter noticeAdapter;
	private NoticeControl noticeControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before the view is built, so initAdapter can attach it to the adapter.
		noticeControl = new NoticeControl();
		setControl(noticeControl);
	}

	@Override
	protected int getInflateLayout() {

		return R.layout.chat_frag_reoster_notice_list;
	}

	@Override
	protected int getAdapterViewId() {

		return R.id.id_roster_notice_list;
	}

	@Override
	protected int getDividerHeight() {
		// Divider height is read from the list_divider dimension and converted to whole pixels.
		return 	ApplicationUtil.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.list_divider);
	}

	@Override
	protected void setUpView(View view) {
		super.setUpView(view);
		setBackButton(view.findViewById(R.id.id_back));
		TextView tvTitle  = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText("新的朋友");
	}

	@Override
	protected NoticeAdapter initAdapter(ListView adapterView) {
		// The adapter is created once and reused when the view is rebuilt, so it keeps the same
		// control.
		if (noticeAdapter == null) {

			noticeAdapter = new NoticeAdapter(this.getActivity());
			noticeAdapter.setNoticeControl(noticeControl);

		}
		return noticeAdapter;
	}

	public void setRosterNoticeList(List<RosterNotice> groupList) {

		// Hands the notices to the base class helper together with the adapter created in
		// initAdapter.
		setListToArrayAdapter(groupList, noticeAdapter);
	}

}
