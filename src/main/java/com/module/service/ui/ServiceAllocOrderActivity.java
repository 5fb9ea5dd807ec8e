/*
 * Lets the user pick one or more service providers for an order and send the allocation to the
 * server. onCreate reads the order uuid from the intent, sets the list to multiple choice, and
 * requests the provider list for that order; a successful response fills the adapter. The allocate
 * button joins the uuids of the checked providers with commas and posts them with the order uuid.
 * On success it sets the static flag that makes ServiceOrderActivity reload its lists on its next
 * resume.
 */
package com.module.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.module.service.ui.adapter.ServiceAllocOrderAdapter;
import com.pb.service.ServiceStoreBody;

import java.util.ArrayList;

public class ServiceAllocOrderActivity extends BaseActivity {

	private ListView listView;
	private ServiceAllocOrderAdapter adapter;

	private String orderUuid;

	/**
	 * The uuid is stored under the extra key "uuid", which onCreate reads back as the order uuid
	 * used by both requests.
	 */
	public static void startActivity(String uuid, Context from) {

		Intent intent = new Intent(from, ServiceAllocOrderActivity.class);
		intent.putExtra("uuid", uuid);

		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.service_act_alloc_order);

		orderUuid = getIntent().getStringExtra("uuid");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceAllocOrderActivity.this.finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The adapter starts with an empty list and is filled only when the provider list request
		// succeeds.
		adapter = new ServiceAllocOrderAdapter(new ArrayList<ServiceStoreBody.Server>(), this);
		
		listView.setAdapter(adapter);
		
		findViewById(R.id.alloc_order).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Each uuid is added with a leading comma, and the first comma is then cut off:
				// checked "a" and "b" give ",a,b", which becomes "a,b".
				String uuids = "";
				
				for (ServiceStoreBody.Server server : adapter.getCheckedItems()) {
					uuids += "," + server.getUuId();
				}
				
				if (!TextUtils.isEmpty(uuids)) {
					uuids = uuids.substring(1);
				}
				
				// With nothing checked the string stays empty, so only a toast is shown and no
				// request is sent.
				if (TextUtils.isEmpty(uuids)) {
					showShortToast("请选择服务商");
					return;
				}
				
				ServiceHttpClient.allocOrderToServer(orderUuid, uuids, new ServiceHttpResponseListener() {

					@Override
					protected void onReturnSuccess(ByteString body) {
						showShortToast("分配成功");
						// The screen stays open after success; the flag is read and cleared by
						// ServiceOrderActivity.onResume.
						ServiceOrderActivity.setNeedsRefresh(true);
					}
				});
				
			}
		});
		
		ServiceHttpClient.requestForServerList(orderUuid, new ServiceHttpResponseListener() {

			@Override
			public void onStart() {
				super.onStart();

				showLoadingDialog("正在请求服务商列表");
			}

			@Override
			protected void onReturnSuccess(ByteString body) {

				ServiceStoreBody.StoreFetchServerResp resp = null;

				try {
					resp = ServiceStoreBody.StoreFetchServerResp.parseFrom(body);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}

				// A parse failure leaves resp null and is reported like a failed request, leaving
				// the list as it was.
				if (resp == null) {
					showShortToast("请求失败");
				} else {
					adapter.refresh(resp.getServerListList());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();

				dismissLoadingDialog();
			}
		});
	}
}
