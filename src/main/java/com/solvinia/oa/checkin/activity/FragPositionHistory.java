/*
 * Shows the current worker's position history as a pull-to-refresh list, paged by ROWS_OF_PAGE
 * rows. onCreateView wires up the list and at once calls refresh, which requests the first page
 * with offset "0"; load asks for rows older than a given value. The static GetCheckHistoryHandler
 * reaches the fragment through getFragment(), and its tag picks replace (1) or append (2) on the
 * adapter.
 */
package com.solvinia.oa.checkin.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.checkin.bean.PositionHistoryListItem;
import com.solvinia.oa.checkin.bean.PositionHistoryWrapper;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.checkin.widget.PositionHistoryAdatper;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;

import org.apache.http.Header;

public class FragPositionHistory extends Fragment implements
		PullableViewListener {

	/** 分页查询，每页的数据条数 */
	public static final int ROWS_OF_PAGE = 20;

	private PullListView positionHistory;

	private PositionHistoryAdatper adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oa_frag_position_history, null);

		positionHistory = ((PullListView) view
				.findViewById(R.id.position_history_list));
		positionHistory.setPullableViewListener(this);

		// Load-more starts disabled and is turned on only after a full page arrives.
		positionHistory.setPullLoadEnable(false);
		positionHistory.setPullRefreshEnable(true);
		positionHistory.setHeaderDividersEnabled(false);
		positionHistory.setDivider(new ColorDrawable(Color.parseColor("#c8c7cc")));
		positionHistory.setDividerHeight(1);
		adapter = new PositionHistoryAdatper(new ArrayList<PositionHistoryListItem>(),
				getActivity());
		positionHistory.setAdapter(adapter);

		// The first request goes out while the view is still being created, before onCreateView
		// returns it.
		refresh();

		return view;
	}

	public void refresh() {
		
		HttpCheckInRequest.getPositionHistory(this.getActivity(),
				new GetCheckHistoryHandler(this, 1),
				GOA.curCorp.getCorp().getId(), GOA.curWid, "0",
				String.valueOf(ROWS_OF_PAGE));
	}
	
	/**
	 * olderThan goes in the same slot where refresh passes "0", with the same page size.
	 */
	public void load(String olderThan) {
		
		HttpCheckInRequest.getPositionHistory(this.getActivity(),
				new GetCheckHistoryHandler(this, 2),
				GOA.curCorp.getCorp().getId(), GOA.curWid, olderThan,
				String.valueOf(ROWS_OF_PAGE));

	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {

	}

	private static class GetCheckHistoryHandler extends
			HttpResponseHandlerFragment<FragPositionHistory> {

		/**
		 * 1 means a refresh and 2 means a load of older rows; any value other than 1 is treated as
		 * a load.
		 */
		final int mTag;

		public GetCheckHistoryHandler(FragPositionHistory context, int tag) {
			super(context);
			mTag = tag;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// The body is decoded with the platform default charset and parsed as JSON; a null
			// result changes nothing on screen.
			PositionHistoryWrapper result = JsonUtil.toObject(
					new String(content), PositionHistoryWrapper.class);
			if (result != null) {
				// A null or empty ext list disables load-more and leaves the current rows
				// untouched.
				if (result.getExt() == null) {
					getFragment().positionHistory
							.setPullLoadEnable(false);
				} else if (result.getExt().size() <= 0) {
					getFragment().positionHistory
							.setPullLoadEnable(false);
				} else {
					// A page shorter than ROWS_OF_PAGE means no older rows remain.
					if (result.getExt().size() < ROWS_OF_PAGE) {
						getFragment().positionHistory
								.setPullLoadEnable(false);
					} else {
						getFragment().positionHistory
								.setPullLoadEnable(true);
					}
					// The cast requires getExt() to return an ArrayList at runtime; otherwise a
					// ClassCastException is thrown.
					ArrayList<PositionHistoryListItem> historyListResult = (ArrayList<PositionHistoryListItem>) result
							.getExt();
					// A refresh replaces the adapter contents and stamps the refresh time; a load
					// appends the page.
					if (mTag == 1) {
						getFragment().adapter
								.updateData(historyListResult);
						getFragment().positionHistory
						.setRefreshTime(DateUtil.getSysTime("MM月dd日 HH:mm:ss"));
					} else {
						getFragment().adapter
								.loadData(historyListResult);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// The toast is skipped when the fragment is gone or no longer added.
			if (getFragment() != null && getFragment().isAdded()) {
				Toast.makeText(getFragment().getActivity(), "加载失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so both pull indicators are cleared.
			getFragment().positionHistory
					.stopLoadMore();
			getFragment().positionHistory
					.stopRefresh();
		}
	}
}
