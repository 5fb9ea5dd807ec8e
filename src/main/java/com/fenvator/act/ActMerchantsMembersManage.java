/*
 * Lists the members in a pull-to-refresh list, opens the add screen, and reloads the list when
 * other screens ask for it. Each fetch uses a GetWorkerListResponseListener whose flag decides
 * whether the adapter's data is replaced or appended. Its onFinish stops both the refresh and the
 * load-more indicators. The static needsRefresh flag is set by the add and edit screens after a
 * reply, and onResume checks and clears it, so their changes appear when the user comes back.
 */
package com.fenvator.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.fenvator.adapter.BusinessMemberAdapter;
import com.fenvator.base.http.AsyncHttpResponseHandler;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs.AppUser;
import solvinia.protobuf.ibs.zs.PhpZs.PBZsWorkerListResp;

import java.util.ArrayList;

import org.apache.http.Header;

public class ActMerchantsMembersManage extends BaseActivity implements PullableViewListener {

	private PullListView listView;
	
	private BusinessMemberAdapter adapter;
	
	private TextView addView;
	
	private String parkId;
	
	private long verid;
	
	/**
	 * Static flag shared by all instances. The add and edit screens set it to true, and this class
	 * clears it after starting a reload.
	 */
	public static boolean needsRefresh = false;
	
	public static void startActivity(String parkId,long verId,Context from){
		Intent intent = new Intent(from, ActMerchantsMembersManage.class);
		intent.putExtra("parkid", parkId);
		intent.putExtra("verId", verId);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_members);
		parkId = getIntent().getStringExtra("parkid");
		// verid defaults to 0 when the extra is absent. It is passed to the adapter, and when it
		// equals 3 the add button is blanked and given no click action.
		verid = getIntent().getLongExtra("verId", 0);
		listView = (PullListView) findViewById(R.id.listview);
		addView = (TextView) findViewById(R.id.add);
		// Pull-up loading is disabled, so the list is normally filled through refresh(), which
		// replaces the adapter's data.
		listView.setPullLoadEnable(false);
		adapter = new BusinessMemberAdapter(new ArrayList<AppUser>(), parkId,verid,this);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		if(verid == 3){
			addView.setText("");
			addView.setOnClickListener(null);
		}else{
			addView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActMerchantsAddMember.startActivity(parkId, ActMerchantsMembersManage.this);
				}
			});
		}
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActMerchantsMembersManage.this.finish();
			}
		});
		// The initial fetch happens here. onResume fetches again only when needsRefresh is already
		// set.
		refresh();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		if(needsRefresh){
			// The flag is cleared right after the request starts, not when it succeeds, so a
			// failed reload is not retried on the next resume.
			refresh();
			needsRefresh = false;
		}
	}



	private void refresh(){
		MerchantsHttpRequest.getWorkerListRequest(new GetWorkerListResponseListener(true));
	}
	
	/**
	 * Issues the same request as refresh(), with no paging parameter. The only difference is that
	 * the result is appended through adapter.load instead of replacing the data.
	 */
	private void load(){
		MerchantsHttpRequest.getWorkerListRequest(new GetWorkerListResponseListener(false));
	}
	

	@Override
	public void onRefresh() {
		refresh();
		if(needsRefresh){
			refresh();
			needsRefresh = false;
		}
	}


	@Override
	public void onLoadMore() {
		load();
	}
	
	/**
	 * One instance is made per request. isRefresh selects whether the adapter replaces or appends
	 * the returned members.
	 */
	private class GetWorkerListResponseListener extends AsyncHttpResponseHandler{
		
		private boolean isRefresh;
		
		public GetWorkerListResponseListener(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A null body or a response that fails to parse leaves the current list unchanged.
			if(responseBody != null){
				PBZsWorkerListResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PBZsWorkerListResp.class);
				if(resp != null){
					if(isRefresh){
						adapter.refresh(resp.getMembersList());
					}else{
						adapter.load(resp.getMembersList());
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The dialog appears whether or not there is a body, and whether or not it can be parsed.
			if(responseBody == null){
				showInfoDialog("加载失败");
			}else{
				PBZsWorkerListResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PBZsWorkerListResp.class);
				if(resp == null){
					showInfoDialog("加载失败");
				}else{
					showInfoDialog("加载失败");
				}
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

}
