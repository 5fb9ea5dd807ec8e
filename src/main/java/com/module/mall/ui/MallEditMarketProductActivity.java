/*
 * Screen for editing the selling price and category of one store product. The caller passes the
 * product uuid, a serialized StoreBody.Goods and a category id. The Goods object fills the
 * read-only fields and seeds the editable price. A text watcher recomputes profit as price minus
 * supply price on each edit, and the category comes from a dialog filled by a server request. Save
 * sends the uuid, category id and price text to MallHttpClient.editProduct, then flags the product
 * list for refresh and closes.
 */
package com.module.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.PickCategoryDialog;
import com.pb.oshop.StoreBody;

public class MallEditMarketProductActivity extends BaseActivity {

	private ImageView productsImageView;
	private TextView productStockView;
	private TextView productNameView;
	private TextView productCostView;
	private EditText productPriceView;
	private TextView productsTypeView;
	private TextView profitView;
	private TextView suggestPriceView;

	/**
	 * Must be non-null from onCreate onward, because the price watcher, the details button and
	 * showDefaultDetail all dereference it.
	 */
	private StoreBody.Goods product;
	/**
	 * Starts from the intent extra, or 0 when the extra is absent, and is replaced when the user
	 * picks a category.
	 */
	private long categoryId;

	private String productUuid;

	/**
	 * Always uses request code 100, so the caller has to match on that value when handling the
	 * result.
	 */
	public static void startActivityForResult(String productUuid,
			long categoryId, StoreBody.Goods product, Activity activity) {
		Intent intent = new Intent(activity,
				MallEditMarketProductActivity.class);
		intent.putExtra("uuid", productUuid);
		intent.putExtra("product", product);
		intent.putExtra("category_id", categoryId);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_edit_distribution_products);

		productUuid = getIntent().getStringExtra("uuid");
		product = (StoreBody.Goods) getIntent().getSerializableExtra("product");
		categoryId = getIntent().getLongExtra("category_id", 0);

		this.productsImageView = (ImageView) findViewById(R.id.products_image);
		this.productStockView = (TextView) findViewById(R.id.products_stock);
		this.productNameView = (TextView) findViewById(R.id.products_name);
		this.productCostView = (TextView) findViewById(R.id.cost_price);
		this.productPriceView = (EditText) findViewById(R.id.products_price);
		this.productsTypeView = (TextView) findViewById(R.id.products_type);
		this.profitView = (TextView) findViewById(R.id.products_profit);
		this.suggestPriceView = (TextView) findViewById(R.id.suggest_price);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		findViewById(R.id.pick_category_container).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap fetches the full category list again. Only a response with
						// error code "1" opens the picker.
						MallHttpClient
								.requestForMarketCategory(new SuperMallHttpResponseListener(
										StoreBody.CMDFetchAllCategoryResponse.class) {
									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog("正在加载分类");
									}

									@Override
									protected void onReturnSuccess(Object subObj) {
										StoreBody.CMDFetchAllCategoryResponse resp = (StoreBody.CMDFetchAllCategoryResponse) subObj;
										new PickCategoryDialog(
												MallEditMarketProductActivity.this,
												resp.getCategoryListList(),
												new PickCategoryDialog.PickCategoryDialogListener() {
													@Override
													public void pick(
															StoreBody.CategoryTree ctgy) {
														// Only the id and label change here. The new
														// category reaches the server when the user saves.
														categoryId = ctgy
																.getCtgyId();
														productsTypeView.setText(ctgy
																.getCtgyName());
													}
												}).show();
									}

									@Override
									public void onFinish() {
										super.onFinish();
										dismissLoadingDialog();
									}
								});
					}
				});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		productPriceView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text leaves price at 0, so profit shows the negated supply price; for
				// example, a supply price of 8 gives -8.
				float price = 0f;
				if (!TextUtils.isEmpty(s)) {
					try {
						price = Float.valueOf(s.toString());
					} catch (NumberFormatException e) {
						// incomplete input such as "." counts as zero
						price = 0f;
					}
				}
				// Example: price text "12.5" with a supply price of 10 gives a profit of 2.5,
				// which is then formatted for display.
				float profit = price - product.getSupplyPrice();
				profitView.setText(StringFormatUtils
						.getFormatedDoubleString(profit));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		findViewById(R.id.product_details_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MallEditMarketProductActivity.this, ProductContentActivity.class);
				// Passes the uuid of the serialized Goods, not productUuid from the intent.
				intent.putExtra("uuid", product.getUuId());
				startActivity(intent);
			}
		});

		// Runs after the watcher is attached, so setting the price text here triggers a profit
		// recalculation.
		showDefaultDetail();
	}

	private void showDefaultDetail() {
		productNameView.setText(product.getGoodsName());
		productPriceView.setText(StringFormatUtils
				.getFormatedDoubleString(product.getGoodsSellPrice()));
		productCostView.setText(StringFormatUtils
				.getFormatedDoubleString(product.getSupplyPrice()));
		productsTypeView.setText(product.getCtgyName());
		// Overwrites the profit the watcher just computed with the stored profit. The first
		// display therefore matches the Goods data even if it differs from price minus supply
		// price.
		profitView.setText(StringFormatUtils.getFormatedDoubleString(product
				.getProfit()));
		productStockView.setText(String.valueOf(product.getGoodsAllowNum()));
		// Renders the suggested range as two currency-prefixed amounts joined by " - ".
		suggestPriceView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(product
						.getSuggestedMinPrice())
				+ " - "
				+ "￥"
				+ StringFormatUtils.getFormatedDoubleString(product
						.getSuggestedMaxPrice()));
		UniImageLoader.displayImage(product.getGoodsImgUrl(), productsImageView);
	}

	private void submit() {
		// Only emptiness is checked. The raw price text is sent unchanged, even an unparsable one
		// such as ".".
		if (TextUtils.isEmpty(productPriceView.getText().toString())) {
			showShortToast("商品价格不能为空");
			return;
		}
		// Passes null for the remaining editable fields and leaves their handling to editProduct.
		MallHttpClient
				.editProduct(
						productUuid,
						categoryId,
						null,
						productPriceView.getText().toString(),
						null,
						null,
						null,
						new SuperMallHttpResponseListener(
								StoreBody.CMDAddStoreGoodsResponse.class) {
							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog("正在提交修改");
							}

							@Override
							protected void onReturnSuccess(Object subObj) {
								// Flags the product management screen for reload. No result code
								// is set before finishing.
								MallProductManageActivity.setNeedsRefresh(true);
								finish();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								dismissLoadingDialog();
							}
						});
	}
}
