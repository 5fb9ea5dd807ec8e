/*
 * Shows an order's product lines passed in the "products" extra. startActivity writes the list
 * under that key, and onCreate casts it back to the same ArrayList type before giving it to a
 * MallProductListAdapter.
 */
package com.module.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.module.mall.ui.adapter.MallProductListAdapter;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;

/**
 * Lists all product lines of one order (opened from the order detail's image strip).
 */
public class MallProductListActivity extends BaseActivity {

	public static void startActivity(ArrayList<StoreBody.OrderStu> products, Context from) {
		Intent intent = new Intent(from, MallProductListActivity.class);
		// Protobuf messages are Serializable
		intent.putExtra("products", products);
		from.startActivity(intent);
	}

	/**
	 * The warning is suppressed because getSerializableExtra returns a plain Serializable that has
	 * to be cast to the generic list type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_product_list);
		ArrayList<StoreBody.OrderStu> products = (ArrayList<StoreBody.OrderStu>) getIntent()
				.getSerializableExtra("products");
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new MallProductListAdapter(products, this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
