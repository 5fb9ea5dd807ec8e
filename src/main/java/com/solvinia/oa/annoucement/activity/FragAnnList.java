/*
 * Shows a paged list of announcements with pull-to-refresh and pull-to-load-more, and opens a
 * detail screen for a tapped row. Every fetch goes through getData with a flag: 1 for a refresh, 2
 * for the page older than the last shown notice. Replies arrive through the BaseHttpFragment
 * callbacks. onRequestSuccess replaces or appends adapter rows and enables load-more only after a
 * full page, and onRequestFinish stops both spinners.
 */
package com.solvinia.oa.annoucement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.annoucement.bean.AnnListItem;
import com.solvinia.oa.annoucement.bean.AnnListWrapper;
import com.solvinia.oa.annoucement.controller.AnnListController;
import com.solvinia.oa.annoucement.widget.AnnoucementListAdapter;
import com.solvinia.oa.frame.BaseHttpFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class FragAnnList extends BaseHttpFragment implements PullableViewListener{
	/**
	 * Page size sent with every request; a reply with fewer rows than this is treated as the last
	 * page.
	 */
	public static final int PAGE_LIMITATION = 10;
	private PullListView listView;
	private AnnoucementListAdapter adapter;
	private ArrayList<AnnListItem> data = new ArrayList<AnnListItem>();
	private AnnListController annListController; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		annListController = new AnnListController();
		setControl(annListController);
	}
	
	@Override
	protected int getInflateLayout() {
	    return R.layout.oa_act_annoucement;
	}

	@Override
	protected void setUpView(View view) {
		listView = (PullListView) view.findViewById(R.id.annoucement_Listview);
		setBackButton(view.findViewById(R.id.id_back));
		TextView tv = (TextView) view.findViewById(R.id.id_title);
		tv.setText("公告");
		adapter = new AnnoucementListAdapter(data,getActivity());
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a reply returns a full page of PAGE_LIMITATION rows.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				Intent intent = new Intent(getActivity(),ActAnnDetail.class);
				// The row position is reduced by one before indexing data, so position 1 opens
				// data.get(0); the item goes to ActAnnDetail as the Serializable extra "item".
				intent.putExtra("item",(Serializable)data.get(index-1));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Fetches only while the list is empty, so returning to this screen with rows present does
	    // not reload it.
	    if(ListUtils.isEmpty(this.data)){
	    	refresh();
	    }
	}
	
	private void refresh(){
		// Both bounds are "0", and flag 1 is the request code that onRequestSuccess treats as a
		// refresh.
		getData("0", "0", 1);
	}
	private void load(String olderThan,String newerThan){
		getData(olderThan,newerThan,2);
	}
	private void getData(String olderThan,String newerThan,int flag){
		annListController.requestForAnnList(olderThan, newerThan,String.valueOf(PAGE_LIMITATION), String.valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(GOA.curWid), flag, AnnListWrapper.class);
	}
	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		ArrayList<AnnListItem> data = (ArrayList<AnnListItem>) adapter.getmData();
		// The last adapter row's notice_id is the cursor: if it is 57, the request carries
		// olderThan "57" and newerThan "0". An empty list sends nothing.
		if(data != null && data.size() > 0){
			load(String.valueOf(data.get(data.size() - 1).getNotice_id()), "0");
		}
	}

	@Override
	public void onRequestStart(String url, int requestCode) {
	}

	@Override
	public void onRequestSuccess(String url, int requestCode, Object data) {
		// Replies for any other controller URL are ignored.
		if(url.equals(annListController.annListUrl)){
			AnnListWrapper annListWrapper = (AnnListWrapper)data;
			if(annListWrapper != null){
					ArrayList<AnnListItem> annList = annListWrapper.getExt();
					// A null or empty page disables load-more and leaves the shown rows untouched,
					// even on a refresh.
					if(annList == null){
						listView.setPullLoadEnable(false);
					}else{
						if(annList.size() <= 0){
							listView.setPullLoadEnable(false);
						}else{
							// For example, 7 rows switch load-more off and 10 rows keep it on.
							if(annList.size() < PAGE_LIMITATION){
								listView.setPullLoadEnable(false);
							}else{
								listView.setPullLoadEnable(true);
							}
							// Request code 1 replaces the rows via updateData; any other code
							// appends through loadData.
							if(requestCode == 1){
								//刷新，直接更新旧数据
								adapter.updateData(annList);
							}else{
								adapter.loadData(annList);
							}
						}
					}
			}
		}
	}

	@Override
	public void onRequestFailure(String url, int requestCode) {
		// getResources throws once the fragment is detached, so the toast is shown only while it
		// is added.
		if(isAdded()){
		    Toast.makeText(getActivity(), getResources().getString(R.string.load_failed), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestFinish(String url, int requestCode) {
		// Runs after both refresh and load-more replies, so both indicators are stopped each time.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

}
