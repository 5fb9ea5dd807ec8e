/*
 * Shows the current worker's own punch history as a pull-to-refresh list that pages backwards
 * through the server's records. onResume, onRefresh and onLoadMore all call the same request
 * method with a GetMyPunchRecordHandler that differs only in its mode. A refresh clears the shared
 * list before appending, while a load-more appends. Each server record becomes up to two list
 * rows, and beforeId carries the id of the last record received into the next load-more request.
 * onFinish stops both pull indicators whatever the outcome.
 */
package com.solvinia.oa.checkin.activity;

import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.checkin.bean.MyPunchRecordItem;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.checkin.widget.PunchHistoryListAdapter;
import com.solvinia.oa.common.http.HttpResponseHandler;

import solvinia.protobuf.oa.kq.PhpKq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 打卡历史记录
 */
public class FragPunchHistory extends BaseFragment implements PullableViewListener{
	
	private PullListView punchHistoryList;
	/**
	 * Modes passed to GetMyPunchRecordHandler: LOAD_REFRESH makes onSuccess clear the list first,
	 * LOAD_MORE appends to it.
	 */
	private static int LOAD_REFRESH = 0;
	private static int LOAD_MORE = 1;
	
	private PunchHistoryListAdapter adapter;
	
	/**
	 * Backing list shared with the adapter; this class changes it only in onSuccess, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<MyPunchRecordItem> list = new ArrayList<MyPunchRecordItem>();
	
	/**
	 * Paging cursor: the id of the last record of the most recent non-empty page, sent by
	 * onLoadMore, while refreshes send 0.
	 */
	private long beforeId = 0;
	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_punch_history;
	}

	@Override
	protected void setUpView(View rootView) {
		
		punchHistoryList =(PullListView) rootView.findViewById(R.id.checkhistory_historylist);
		adapter = new PunchHistoryListAdapter(list, getActivity());
		punchHistoryList.setAdapter(adapter);
		punchHistoryList.setPullableViewListener(this);
		// Load-more stays off until a page with at least 10 records arrives.
		punchHistoryList.setPullLoadEnable(false);
		punchHistoryList.setPullRefreshEnable(true);
		punchHistoryList.setHeaderDividersEnabled(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is shown yet, so returning to the fragment keeps the pages
		// already loaded.
		if(ListUtils.isEmpty(list)) {
			HttpCheckInRequest.requestMyPunchRecord(GOA.curCorp.getCorp().getId(), GOA.curWid, 10l, 0, new GetMyPunchRecordHandler(LOAD_REFRESH));
		}
	}
	@Override
	public void onRefresh() {
		HttpCheckInRequest.requestMyPunchRecord(GOA.curCorp.getCorp().getId(), GOA.curWid, 10l, 0, new GetMyPunchRecordHandler(LOAD_REFRESH));
	}

	@Override
	public void onLoadMore() {
		HttpCheckInRequest.requestMyPunchRecord(GOA.curCorp.getCorp().getId(), GOA.curWid, 10l, beforeId, new GetMyPunchRecordHandler(LOAD_MORE));
	}

	// Http请求回调
	class GetMyPunchRecordHandler extends HttpResponseHandler {

		private int mode;
		
		public GetMyPunchRecordHandler(int mode) {
			this.mode = mode;
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if(null != content) {
				PhpKq.PBFetchWorkerKqRecordsResp recordResp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpKq.PBFetchWorkerKqRecordsResp.class);
				if(null != recordResp) {
					if(mode == LOAD_REFRESH) {
						list.clear();
					}
					List<PhpKq.PBFetchWorkerKqRecordsResp.Record> records = recordResp.getRecordsList();
					if(!ListUtils.isEmpty(records)) {
						int size =records.size();
						beforeId=records.get(size-1).getId();
						
						// A full page suggests more may exist: 10 records enable load-more, 7 turn
						// it off, matching the 10 sent in the request.
						if (size<10) {
							punchHistoryList.setPullLoadEnable(false);
						} else {
							punchHistoryList.setPullLoadEnable(true);
						}
						
						for(PhpKq.PBFetchWorkerKqRecordsResp.Record record : records) {
							MyPunchRecordItem recordItemOut = new MyPunchRecordItem();
							recordItemOut.setDate(record.getDate());
							recordItemOut.setCheckType("下班");
							recordItemOut.setCheck(record.getCheckOut());
							// Adds the off-duty row unless the record is for today and its
							// check-out status is 1; the on-duty row below is added in every case,
							// so each day lists off-duty above on-duty.
							if(!record.getDate().equals(DateFormatUtil.getCurMonthAndDay()) || !(record.getCheckOut().getStatus() == 1 ) ){//当天下班状态为1时不显示下班记录
								list.add(recordItemOut);
							}
							
							MyPunchRecordItem recordItemIn = new MyPunchRecordItem();
							recordItemIn.setDate(record.getDate());
							recordItemIn.setCheckType("上班");
							recordItemIn.setCheck(record.getCheckIn());
							list.add(recordItemIn);
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty page still refreshes the adapter, which after a refresh shows
						// the cleared list, and paging is switched off.
						adapter.notifyDataSetChanged();
						punchHistoryList.showNoDataIndicator("暂无打卡记录");
						punchHistoryList.setPullLoadEnable(false);
					}
				}
			} else {
				punchHistoryList.showNoDataIndicator("暂无打卡记录");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both indicators regardless of mode, so a failed request also ends the spinner.
			punchHistoryList.stopRefresh();
			punchHistoryList.stopLoadMore();
		}
	}
}
