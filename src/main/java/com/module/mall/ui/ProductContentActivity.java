/*
 * Shows the detail content of one goods item in a list. On creation it reads the goods identifier
 * from the intent extra "uuid" and requests that goods' detail. A loading dialog stays up from the
 * request's start until its finish.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.galnetro.utils.JsonUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.common.adapter.DetailContentAdapter;
import com.module.common.bean.DetailsResp;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody.CMDFetchShopGoodsDetailResponse;
import com.pb.oshop.StoreBody.Goods;

public class ProductContentActivity extends BaseActivity {

	private ListView listView;
	private String goodsUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_product_content_list);
		goodsUuid = getIntent().getStringExtra("uuid");
		listView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		MallHttpClient.requestForProductDetail(goodsUuid, new SuperMallHttpResponseListener(CMDFetchShopGoodsDetailResponse.class) {

			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog("正在加载");
			}

			@Override
			protected void onReturnSuccess(Object body) {
				CMDFetchShopGoodsDetailResponse resp = (CMDFetchShopGoodsDetailResponse) body;
				Goods goods = resp.getShopGoods();
				// The goods detail arrives as a JSON string; it is parsed into DetailsResp, and
				// its content list becomes the adapter's data, so the list stays empty until this
				// step succeeds.
				DetailsResp detailsResp = JsonUtils.toObject(goods.getGoodsDetail(), DetailsResp.class);
				listView.setAdapter(new DetailContentAdapter(detailsResp.getContext(), ProductContentActivity.this));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
}
