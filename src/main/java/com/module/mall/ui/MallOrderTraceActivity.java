/*
 * Shows the tracking records of one order in a pull-to-refresh list, under a header showing the
 * payment and delivery methods passed in. startActivity packs the order uuid and both labels into
 * the intent, and onCreate reads them back, builds the header and loads once. Each load asks
 * MallHttpClient for the trace records and hands the returned list to the adapter. Pulling down
 * repeats the same request.
 */
package com.module.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.adapter.MallOrderTraceAdapter;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;

public class MallOrderTraceActivity extends BaseActivity implements PullableViewListener {

	private PullListView listView;
	private MallOrderTraceAdapter adapter;
	private String orderUuid;

	private TextView payWayView;
	private TextView deliveryWayView;
	private String payWay;
	private String deliveryWay;
	
	/**
	 * The extra keys written here must match the ones read in onCreate; the two labels are only
	 * displayed, while orderUuid drives the request.
	 */
	public static void startActivity(String orderUuid,String payWay,String deliveryWay,Context from){
		Intent intent=new Intent(from, MallOrderTraceActivity.class);
		intent.putExtra("order_uuid", orderUuid);
		intent.putExtra("pay_way", payWay);
		intent.putExtra("delivery_way", deliveryWay);
		from.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_trace_order);

		orderUuid=getIntent().getStringExtra("order_uuid");
		payWay=getIntent().getStringExtra("pay_way");
		deliveryWay=getIntent().getStringExtra("delivery_way");
		
		listView=(PullListView)findViewById(R.id.listview);
		adapter=new MallOrderTraceAdapter(new ArrayList<>(), this);
		listView.setAdapter(adapter);
		// Only pull-down refresh is enabled, which is why onLoadMore is left empty.
		listView.setPullLoadEnable(false);
		listView.setPullableViewListener(this);
		initHeader();		
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		refresh();
	}
	

	private void initHeader() {
		View headView=getLayoutInflater().inflate(R.layout.mall_view_trace_order_headview, null);
		payWayView=(TextView) headView.findViewById(R.id.pay_way);
		deliveryWayView=(TextView) headView.findViewById(R.id.distribution_way);
		// A missing extra shows as empty text instead of the string "null".
		payWayView.setText(payWay==null?"":payWay);
		deliveryWayView.setText(deliveryWay==null?"":deliveryWay);
		listView.addHeaderView(headView);
		
	}


	private void refresh(){
		// onFinish stops the pull-down indicator once the request ends, while the list contents
		// are replaced only in onReturnSuccess.
		MallHttpClient.requestForOrderTraceRecord(orderUuid, new SuperMallHttpResponseListener(StoreBody.CMDTraceShopOrderResponse.class){

			@Override
			protected void onReturnSuccess(Object body) {
				StoreBody.CMDTraceShopOrderResponse response=(StoreBody.CMDTraceShopOrderResponse)body;
				showInfo(response);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				listView.stopRefresh();
			}
		});
	}

	
	private void showInfo(StoreBody.CMDTraceShopOrderResponse response){
		// The adapter's data is replaced by the record list of this response rather than appended
		// to.
		adapter.refresh(response.getTaceListList());
	}
	

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		
	}
}
