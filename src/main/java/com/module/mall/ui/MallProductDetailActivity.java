/*
 * Displays one product's details and, depending on whether it was opened in market or shop mode,
 * offers actions to add it to the store, shelve or unshelve it, edit it, or share it.
 * startActivityForResult packs the product uuid, mode and category id into the intent. onCreate
 * builds the list and its header, and onResume fetches the product every time the screen comes to
 * the front. The detail listener passes the returned goods to showDetail, which fills the header,
 * feeds the parsed description blocks to the adapter, wires the buttons through enableButton and
 * then switches the layout by mode. Actions that change the product set another screen's static
 * refresh flag and then either reload this screen or close it.
 */
package com.module.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.utils.JsonUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.UserCookie;
import com.module.common.adapter.DetailContentAdapter;
import com.module.common.bean.DetailsResp;
import com.module.common.share.ShareManager;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;

public class MallProductDetailActivity extends BaseActivity implements PullableViewListener {

	/**
	 * These are the two values of fromAct; showDetail has a layout only for these two.
	 */
	public static final int MARKET = 0;
	public static final int SHOP = 1;//1代表商铺，0代表市场
	/**
	 * Defaults to SHOP when the extra is missing.
	 */
	private  int fromAct = SHOP;
	
	private String productUuId;
	/**
	 * Not used by the detail request; it is only forwarded to the edit screens, and is 0 when the
	 * extra is missing.
	 */
	private long categoryId;

	private PullListView listView;
	private DetailContentAdapter adapter;
	private ImageView productImageView;
	private TextView productTitleView;
	private TextView productPriceView;
	private TextView productFeeView;
	private TextView countView;
	private TextView providerView;
	private TextView costView;
	
	private View shopProductContainer;
	private View countContainer;
	private View costContainer;
	private TextView upProductView;
	private View shareView;
	
	private TextView cancelView;

	public static void startActivityForResult(String productUuId,long categoryId,Activity from,int requestCode,int fromAct ) {
		Intent intent = new Intent(from, MallProductDetailActivity.class);
		intent.putExtra("uuid", productUuId);
		intent.putExtra("from_act", fromAct);
		intent.putExtra("category_id", categoryId);
		from.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_product_detail);

		productUuId = getIntent().getStringExtra("uuid");
		fromAct=getIntent().getIntExtra("from_act", SHOP);
		categoryId=getIntent().getLongExtra("category_id", 0l);
		
		listView = (PullListView) findViewById(R.id.listview);
		adapter = new DetailContentAdapter(new ArrayList<>(), this);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		// Only pull-down refresh is used, so onLoadMore stays empty.
		listView.setPullLoadEnable(false);
		
		View view = getLayoutInflater().inflate(R.layout.mall_view_product_detail_header, null);
		productImageView = (ImageView) view.findViewById(R.id.product_image);
		productTitleView = (TextView) view.findViewById(R.id.title);
		productPriceView = (TextView) view.findViewById(R.id.price);
		productFeeView= (TextView) view.findViewById(R.id.delivery_fee);
		providerView= (TextView) view.findViewById(R.id.provider);
		countView = (TextView) view.findViewById(R.id.count);
		countContainer = view.findViewById(R.id.count_container);
		costView = (TextView) view.findViewById(R.id.cost);
		costContainer = view.findViewById(R.id.cost_container);
		
		// These views belong to the activity layout, not to the scrolling header.
		cancelView=(TextView)findViewById(R.id.cancel_products);
		shopProductContainer=findViewById(R.id.shop_product_container);
		upProductView=(TextView)findViewById(R.id.up_product);
		shareView=findViewById(R.id.share);
		
		listView.addHeaderView(view);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume means that returning from an edit screen shows the updated
		// product.
		refresh();
	}
	
	private void refresh() {
		MallHttpClient.requestForProductDetail(productUuId, new RequestForProductDetailListener(StoreBody.CMDFetchShopGoodsDetailResponse.class));
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Shows a loading dialog while the request runs. When the request ends, it stops both list
	 * indicators and dismisses the dialog.
	 */
	private class RequestForProductDetailListener extends SuperMallHttpResponseListener {

		public <T> RequestForProductDetailListener(Class<T> clazz) {
			super(clazz);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("正在请求");
		}

		@Override
		protected void onReturnSuccess(Object body) {
			StoreBody.CMDFetchShopGoodsDetailResponse resp=(StoreBody.CMDFetchShopGoodsDetailResponse)body;
			StoreBody.Goods goods=resp.getShopGoods();
			showDetail(goods);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			listView.stopRefresh();
			listView.stopLoadMore();
			dismissLoadingDialog();
		}
	}
	
	private void showDetail(final StoreBody.Goods goods){
		// A null name or supplier shows as empty text.
		productTitleView.setText(goods.getGoodsName()==null?"":goods.getGoodsName());
		// This first price text is overwritten by either mode branch below and remains only for
		// any other fromAct value.
		productPriceView.setText("￥"+StringFormatUtils.getFormatedDoubleString(goods.getGoodsSellPrice()));
		productFeeView.setText("￥"+StringFormatUtils.getFormatedDoubleString(goods.getGoodsExpPrice()));
		providerView.setText(goods.getSupplyName()==null?"":goods.getSupplyName());
		countView.setText(String.valueOf(goods.getGoodsAllowNum()));
		costView.setText("￥"+StringFormatUtils.getFormatedDoubleString(goods.getSupplyPrice()));
		UniImageLoader.displayImage(goods.getGoodsImgUrl(), productImageView);
		
		// getGoodsDetail holds a JSON string, and its parsed DetailsResp supplies the content
		// blocks listed under the header.
		DetailsResp detailDesc=JsonUtils.toObject(goods.getGoodsDetail(), DetailsResp.class);
		adapter.refresh(detailDesc.getContext());
		
		
		// Button texts and listeners are rebuilt on every fetch, so each listener captures the
		// goods from the latest response.
		enableButton(goods);
		
		// Market mode shows the add-to-store button, stock count and supply cost, and replaces the
		// sell price with a range built from getProfitMin and getProfitMax. Shop mode shows the
		// shop action bar instead. For any other fromAct value neither branch runs, and the
		// visibilities stay as the layout sets them.
		if(fromAct==MARKET){
			upProductView.setVisibility(View.VISIBLE);
			shopProductContainer.setVisibility(View.GONE);
			countContainer.setVisibility(View.VISIBLE);
			costContainer.setVisibility(View.VISIBLE);
			productPriceView.setText("利润 ￥"+StringFormatUtils.getFormatedDoubleString(goods.getProfitMin()) +" - ￥"+StringFormatUtils.getFormatedDoubleString(goods.getProfitMax()));
		}else if(fromAct==SHOP){
			shopProductContainer.setVisibility(View.VISIBLE);
			upProductView.setVisibility(View.GONE);
			countContainer.setVisibility(View.GONE);
			costContainer.setVisibility(View.GONE);
			productPriceView.setText("￥"+StringFormatUtils.getFormatedDoubleString(goods.getGoodsSellPrice()));
		}
		
		// The share text uses the sell price and product name, and the image URL gets a fixed size
		// query appended. The link joins a string resource, the current store's park value from
		// UserCookie and the product uuid.
		shareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title="我的尖货清单，怎么爽怎么买，来幸福商城采购，省钱、省时没商量";
				String content="只要"+StringFormatUtils.getFormatedDoubleString(goods.getGoodsSellPrice())+"元！幸福商城推荐您"+goods.getGoodsName();
				String img=goods.getGoodsImgUrl()+"?w=70&h=70";
				String link=getResources().getString(R.string.share_mall_product)+UserCookie.getInstance().getMallCurrentStore().getStorePark()+"/"+goods.getUuId()+"?appKey=opark";
				
				ShareManager.getInstance(MallProductDetailActivity.this).showBiddingShareDialog(title, content, img, link);
				
			}
		});
		
	}
	
	private void enableButton(final StoreBody.Goods goods) {
		
		// When getIsAdd has number 0, the add button becomes an inactive label whose click handler
		// is removed. Any other number makes it an active green button that calls upProduct.
		if(goods.getIsAdd().getNumber()==0){
			upProductView.setText("已添加");
			upProductView.setTextColor(getResources().getColor(R.color.common_text_black_3));
			upProductView.setBackgroundResource(R.color.common_content_background);
			upProductView.setOnClickListener(null);
		}else{
			upProductView.setText("上架商品");
			upProductView.setTextColor(Color.parseColor("#FFFFFF"));
			upProductView.setBackgroundResource(R.drawable.common_btn_green);
			upProductView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					// On success, the market screen is flagged for refresh and this screen
					// refetches, which rebuilds the button state through showDetail.
					MallHttpClient.upProduct(goods.getUuId(), new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class){

						@Override
						public void onStart() {
							showLoadingDialog("正在提交");
						}
						
						@Override
						protected void onReturnSuccess(Object body) {
							MallProductMarketActivity.setNeedsRefresh(true);
							MallProductDetailActivity.this.refresh();					
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							dismissLoadingDialog();
						}
					});
				}
			});
		}
		

		// The status is compared with the string "2", so a null status takes the else branch. In
		// this branch, taking the product down requires confirmation in a dialog. On success, the
		// manage screen is flagged and this screen closes.
		if("2".equals(goods.getGoodsStatus())){
			cancelView.setText("下架");
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					showInfoDialog("确定要下架这个商品吗?", new NormalDialog.OnDialogClickListener() {
						
						@Override
						public void onConfirmClick() {
							MallHttpClient.disableProduct(goods.getUuId(), new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class){

								@Override
								public void onStart() {
									super.onStart();
									showLoadingDialog("正在请求");
								}
								@Override
								protected void onReturnSuccess(Object body) {
									MallProductManageActivity.setNeedsRefresh(true);
									MallProductDetailActivity.this.finish();
								}
								
								@Override
								public void onFinish() {
									super.onFinish();
									dismissLoadingDialog();
								}
							});
						}
						
						@Override
						public void onCancelClick() {
							
						}
					});
				}
			});
		}else{
			// Putting the product up runs without a confirmation dialog; on success it shows a
			// toast, flags the manage screen and closes this screen.
			cancelView.setText("上架");
			cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					MallHttpClient.enableProduct(goods.getUuId(), new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class){

						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog("正在请求");
						}
						
						@Override
						protected void onReturnSuccess(Object body) {
							showShortToast("上架成功");
							MallProductManageActivity.setNeedsRefresh(true);
							MallProductDetailActivity.this.finish();
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							dismissLoadingDialog();
						}
					});
				}
			});
		}
		
		findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A dispatch value of "3" selects the market edit screen, and every other value,
				// including null, selects the regular one. Both receive the uuid, categoryId and
				// goods, and this screen refetches in onResume when it comes back to the front.
				if("3".equals(goods.getGoodsDispathing())){
					MallEditMarketProductActivity.startActivityForResult(goods.getUuId(), categoryId, goods, MallProductDetailActivity.this);

				}else{
					MallEditProductActivity.startActivityForResult(goods.getUuId(), categoryId, goods, MallProductDetailActivity.this);
				}
			}
		});
	}
}
