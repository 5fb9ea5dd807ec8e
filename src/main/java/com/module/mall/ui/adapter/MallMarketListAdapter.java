/*
 * Renders each market goods item as a row with its name, image, cost price, profit range and an
 * add control. Tapping the add control sends the item's identifier to the server, and once that
 * succeeds it tells the owning OnChangeListener so the owner can reload the list. Tapping the row
 * opens the product detail screen for a result. The context must be a BaseActivity for the dialogs
 * and an Activity for starting the detail screen.
 */
package com.module.mall.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.MallProductDetailActivity;
import com.pb.oshop.StoreBody.CMDAddStoreGoodsResponse;
import com.pb.oshop.StoreBody.Goods;

import java.util.List;

public class MallMarketListAdapter extends GalneTroBaseAdapter<Goods> {

	/**
	 * Notified after an item has been added successfully, so the owner can fetch fresh data.
	 */
	public interface OnChangeListener {
		public void onChange();
	}

	private OnChangeListener listener;

	public MallMarketListAdapter(List<Goods> data, Context context, OnChangeListener listener) {
		super(data, context);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final Goods item = getItem(position);
		ViewsHolder viewsHolder = null;
		// Rows are recycled: a new view stores a ViewsHolder in its tag and a reused view hands it
		// back, so findViewById runs only once per view.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.mall_view_market_product_item, null);
			viewsHolder = new ViewsHolder(convertView);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}

		viewsHolder.productsNameView.setText(item.getGoodsName() == null ? "" : item.getGoodsName());
		viewsHolder.productPriceView.setText("成本价: ￥" + StringFormatUtils.getFormatedDoubleString(item.getSupplyPrice()));
		// The profit range is split over two views: the first shows the minimum with a currency
		// sign and a trailing dash, the second shows the maximum.
		viewsHolder.profitFromView.setText("￥" + StringFormatUtils.getFormatedDoubleString(item.getProfitMin()) + " - ");
		viewsHolder.profitToView.setText(StringFormatUtils.getFormatedDoubleString(item.getProfitMax()));

		UniImageLoader.displayImage(item.getGoodsImgUrl(), viewsHolder.productsImageView);

		// An isAdd number of 0 shows the enabled view and hides the enable control; any other
		// number does the reverse, so only one of the two is visible.
		if (item.getIsAdd().getNumber() == 0) {
			viewsHolder.enabledView.setVisibility(View.VISIBLE);
			viewsHolder.enableView.setVisibility(View.GONE);
		} else {
			viewsHolder.enabledView.setVisibility(View.GONE);
			viewsHolder.enableView.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every call, not only on new views, so a recycled row acts on the
		// item now at its position.
		viewsHolder.enableView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				MallHttpClient.upProduct(item.getUuId(), new SuperMallHttpResponseListener(CMDAddStoreGoodsResponse.class) {

					@Override
					public void onStart() {
						((BaseActivity) MallMarketListAdapter.this.getContext()).showLoadingDialog("正在提交");
					}

					@Override
					protected void onReturnSuccess(Object body) {
						// With no listener, a successful add only closes the dialog and leaves the
						// list as it is.
						if (listener != null) {
							listener.onChange();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						((BaseActivity) MallMarketListAdapter.this.getContext()).dismissLoadingDialog();
					}

				});
			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the detail in market mode with request code 100, so the result comes back
				// to the hosting activity.
				MallProductDetailActivity.startActivityForResult(item.getUuId(), item.getCtgyId(), (Activity) getContext(), 100, MallProductDetailActivity.MARKET);
			}
		});
		return convertView;
	}

	private static class ViewsHolder {
		ImageView productsImageView;
		TextView productsNameView;
		TextView productPriceView;
		TextView profitFromView;
		TextView profitToView;
		View enabledView;
		View enableView;

		public ViewsHolder(View view) {
			productsImageView = (ImageView) view.findViewById(R.id.products_image);
			productsNameView = (TextView) view.findViewById(R.id.products_name);
			productPriceView = (TextView) view.findViewById(R.id.products_price);
			profitFromView = (TextView) view.findViewById(R.id.products_profit_from);
			profitToView = (TextView) view.findViewById(R.id.products_profit_to);
			enableView = view.findViewById(R.id.enable);
			enabledView = view.findViewById(R.id.enabled);
		}
	}
}
