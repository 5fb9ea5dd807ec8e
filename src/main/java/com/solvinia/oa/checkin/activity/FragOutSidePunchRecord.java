/*
 * Lists the current worker's check-in reports ten at a time, with pull-to-refresh and
 * pull-to-load-more. onResume and onRefresh request the newest page with a cursor of 0, while
 * onLoadMore requests the page before beforeId. GetOutsidePunchRecordHandler either replaces or
 * extends the shared reports list, depending on the mode it was built with. It also updates
 * beforeId and whether loading more is allowed.
 */
package com.solvinia.oa.checkin.activity;

import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.checkin.widget.OutsidePunchRecordAdapter;
import com.solvinia.oa.common.http.HttpResponseHandler;

import solvinia.protobuf.oa.kq.PhpKq.PBFetchWorkerKqReportsResp;
import solvinia.protobuf.oa.kq.PhpKq.PBFetchWorkerKqReportsResp.Report;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragOutSidePunchRecord extends BaseFragment implements
		PullableViewListener {
	private PullListView listView;
	private OutsidePunchRecordAdapter adapter; 
	private List<Report> reports = new ArrayList<PBFetchWorkerKqReportsResp.Report>();
	/**
	 * Cursor for the next page: the id of the last report in the most recent non-empty page. A
	 * value of 0 asks for the newest page.
	 */
	private long beforeId = 0;
	private static int MODE_REFRESH = 0;
	private static int MODE_LOAD_MORE = 1;

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_outside_punch_record;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		TextView title = (TextView) view.findViewById(R.id.id_title);
		title.setText("签到记录");
		listView = (PullListView) view.findViewById(R.id.list_outside_punch_record); 
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a full page of 10 arrives.
		listView.setPullLoadEnable(false); 
		listView.setPullableViewListener(this);
		adapter = new OutsidePunchRecordAdapter(reports, getActivity());
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// Fetches on resume only when nothing has been loaded yet, so returning to the screen
		// keeps the current list.
		if (ListUtils.isEmpty(reports)) {
			HttpCheckInRequest.requestOutsidePunchRecord(
					GOA.curCorp.getCorp().getId(), GOA.curWid, 10L, 0L,
					new GetOutsidePunchRecordHandler(MODE_REFRESH));
		}
	}

	class GetOutsidePunchRecordHandler extends HttpResponseHandler {
		private int mode;

		public GetOutsidePunchRecordHandler(int mode) {
			this.mode = mode;
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PBFetchWorkerKqReportsResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PBFetchWorkerKqReportsResp.class);
				if (resp != null) {
					List<Report> tmpReports = resp.getReportsList();
					if (!ListUtils.isEmpty(tmpReports)) {
						int size = tmpReports.size();
						// With a full page of 10, the last item's id becomes the cursor and
						// load-more is enabled. A page of, say, 7 still moves the cursor but turns
						// load-more off.
						beforeId = tmpReports.get(size - 1).getId();
						if (size < 10) {// 小于10表示没有更多的数据
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						// A refresh clears before adding, so a new first page replaces everything;
						// load-more appends.
						if (mode == MODE_REFRESH) {
							reports.clear();
						}
						reports.addAll(tmpReports);
						adapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
					}
					if (ListUtils.isEmpty(reports)) {
						listView.showNoDataIndicator("暂无签到记录");
						listView.setPullLoadEnable(false);
					}
				} else {
					listView.showNoDataIndicator("暂无签到记录");
					listView.setPullLoadEnable(false);
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// Both indicators are stopped whatever the mode, so the spinner ends after success and
			// failure alike.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		HttpCheckInRequest.requestOutsidePunchRecord(
				GOA.curCorp.getCorp().getId(), GOA.curWid, 10L, 0L,
				new GetOutsidePunchRecordHandler(MODE_REFRESH));
	}

	@Override
	public void onLoadMore() {
		HttpCheckInRequest.requestOutsidePunchRecord(
				GOA.curCorp.getCorp().getId(), GOA.curWid, 10L, beforeId,
				new GetOutsidePunchRecordHandler(MODE_LOAD_MORE));
	}
}
