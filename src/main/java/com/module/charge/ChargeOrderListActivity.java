/*
 * Lists the user's charge orders page by page, with pull-to-refresh and load-more. A refresh
 * requests the first page with a null cursor, and a load-more requests the page after lastOrderId.
 * OrderListHttpListener then replaces or appends rows, depending on which action started the
 * request, and updates both the cursor and whether load-more is allowed. The jumpToMain flag, read
 * from the launching intent, decides what leaving the screen does.
 */
package com.module.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.ActSolviniaMain;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.charge.adapter.ChargeOrderListAdapter;
import com.module.charge.http.ChargeHttpClient;
import com.module.charge.http.ChargeHttpResponseListener;
import com.pb.oparkcharge.OparkIBSChargeStub;

import java.util.ArrayList;

public class ChargeOrderListActivity extends BaseActivity implements PullableViewListener
{
	private PullListView listView;

	private ChargeOrderListAdapter adapter;
	
	/**
	 * Paging cursor taken from the last response's getLastOrderId; null means the next request
	 * starts from the first page.
	 */
	private Long lastOrderId;
	
	/**
	 * When true, leaving this screen returns to ActSolviniaMain instead of only closing this one.
	 */
	private boolean jumpToMain = false;
	
	public static void startActivity(Context from , boolean jumpToMain) {
		Intent i = new Intent(from, ChargeOrderListActivity.class);
		i.putExtra("jump", jumpToMain);
		from.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_charge_order_list);
		
		jumpToMain = getIntent().getBooleanExtra("jump",false);
		
		listView = (PullListView) findViewById(R.id.listview);
		adapter = new ChargeOrderListAdapter(new ArrayList<>(), this);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		// Load-more stays off until a response shows a full page.
		listView.setPullLoadEnable(false);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing ActSolviniaMain and closes the
				// activities above it. The back button and onBackPressed must keep the same
				// behavior.
				if(jumpToMain){
					Intent intent = new Intent(ChargeOrderListActivity.this,ActSolviniaMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					finish();
				}
			}
		});
		
		refresh();
	}
	
	@Override
	public void onBackPressed()
	{
		if(jumpToMain){
			Intent intent = new Intent(ChargeOrderListActivity.this,ActSolviniaMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			finish();
		}
	}
	
	private void refresh(){
		// Resets the cursor so paging restarts from the first page; the request below passes null
		// directly.
		lastOrderId = null;
		ChargeHttpClient.requestForOrderList(null, new OrderListHttpListener(OparkIBSChargeStub.OrderListResp.class,true));
	}
	
	private void load(){
		ChargeHttpClient.requestForOrderList(lastOrderId, new OrderListHttpListener(OparkIBSChargeStub.OrderListResp.class,false));
	}

	@Override
	public void onRefresh()
	{
		refresh();
	}

	@Override
	public void onLoadMore()
	{
		load();
	}

	private class OrderListHttpListener extends ChargeHttpResponseListener<OparkIBSChargeStub.OrderListResp>{

		/**
		 * Chooses between replacing the adapter's rows (refresh) and appending to them
		 * (load-more).
		 */
		private boolean isRefresh = true;
		
		public <T> OrderListHttpListener(Class<T> clazz,boolean isRefresh)
		{
			super(clazz);
			this.isRefresh = isRefresh;
		}
		
		@Override
		protected void onReturnSuccess(OparkIBSChargeStub.OrderListResp resp)
		{
			// An empty refresh clears the list and turns load-more off before returning early.
			if(isRefresh){
				if(ListUtils.isEmpty(resp.getOrdersList())){
					adapter.refresh(resp.getOrdersList());
					listView.setPullLoadEnable(false);
					listView.showNoDataIndicator("暂无数据");
					return;
				}else{
					listView.dismissNoDataIndicator();
				}
				adapter.refresh(resp.getOrdersList());
			}
			else
				adapter.load(resp.getOrdersList());
			
			// The cursor is updated after both refresh and load-more. An empty refresh returns
			// before reaching this line, so the cursor stays as refresh() left it.
			lastOrderId = resp.getLastOrderId();
			
			// A page shorter than 10 rows is taken as the end of the list: 7 rows turn load-more
			// off, while 10 rows keep it on. An empty load-more page also lands here and turns it
			// off.
			if(resp.getOrdersList().size()<10)
			{
				listView.setPullLoadEnable(false);
			}else{
				listView.setPullLoadEnable(true);
			}
			
		}
		
		/**
		 * Both indicators are stopped, whichever of refresh or load-more started this request.
		 */
		@Override
		public void onFinish()
		{
			super.onFinish();
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		
	}
}
