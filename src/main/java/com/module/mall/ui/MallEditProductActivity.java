/*
 * Edits one store product: the launcher passes the product's uuid, category id and the product
 * object as extras, onCreate reads them, and showDefaultDetail fills the form from that product.
 * Picking a category fetches the category tree over HTTP and lets a dialog overwrite categoryId
 * and the category label, so a later save sends the chosen id. Saving validates the form, sends
 * the edited values with the stored uuid and categoryId, and on success flags the product list for
 * refresh and closes the screen.
 */
package com.module.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 自营商城编辑商品
 */
public class MallEditProductActivity extends BaseActivity {

	/**
	 * Product passed in by the caller; it is required, since showDefaultDetail and the details
	 * button dereference it without a null check.
	 */
	private StoreBody.Goods product;
	private String productUuid;
	/**
	 * Category id sent on save; it starts from the launch extra (0 when the extra is absent) and
	 * is replaced each time the category dialog picks a node.
	 */
	private long categoryId;

	private ImageView productsImageView;
	private EditText productNameView;
	private EditText productPriceView;
	private EditText productStockView;
	private EditText productCostView;
	private EditText productDeliveryFeeView;
	private TextView productsTypeView;

	/**
	 * Launches the editor with request code 100; the extra keys uuid, product and category_id must
	 * match the keys onCreate reads back.
	 */
	public static void startActivityForResult(String productUuid, long categoryId, StoreBody.Goods product, Activity from) {
		Intent intent = new Intent(from, MallEditProductActivity.class);
		intent.putExtra("uuid", productUuid);
		intent.putExtra("product", product);
		intent.putExtra("category_id", categoryId);
		from.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_edit_products);
		this.productUuid = getIntent().getStringExtra("uuid");
		this.product = (StoreBody.Goods) getIntent().getSerializableExtra("product");
		this.categoryId = getIntent().getLongExtra("category_id", 0L);
		// Views are bound before showDefaultDetail, which writes into them.
		initUI();
		showDefaultDetail();
	}

	private void initUI() {
		productsImageView = (ImageView) findViewById(R.id.products_image);
		productNameView = (EditText) findViewById(R.id.products_name);
		productPriceView = (EditText) findViewById(R.id.products_price);
		productStockView = (EditText) findViewById(R.id.products_stock);
		productCostView = (EditText) findViewById(R.id.cost_price);
		productDeliveryFeeView = (EditText) findViewById(R.id.freight);
		productsTypeView = (TextView) findViewById(R.id.products_type);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
		findViewById(R.id.pick_category_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Categories are fetched again on every tap; the loading dialog shown in onStart
				// is closed in onFinish.
				MallHttpClient.requestForMarketCategory(new SuperMallHttpResponseListener(StoreBody.CMDFetchAllCategoryResponse.class) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog("正在加载分类");
					}

					@Override
					protected void onReturnSuccess(Object body) {
						StoreBody.CMDFetchAllCategoryResponse resp = (StoreBody.CMDFetchAllCategoryResponse) body;
						new PickCategoryDialog(MallEditProductActivity.this, resp.getCategoryListList(), new PickCategoryDialog.PickCategoryDialogListener() {
							@Override
							public void pick(StoreBody.CategoryTree ctgy) {
								// Only the local id and label change here; nothing reaches the
								// server until the user saves.
								MallEditProductActivity.this.categoryId = ctgy.getCtgyId();
								MallEditProductActivity.this.productsTypeView.setText(ctgy.getCtgyName());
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
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.product_details_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MallEditProductActivity.this, ProductContentActivity.class);
				// Passes the uuid taken from the product object, not the productUuid extra that
				// submit sends.
				intent.putExtra("uuid", product.getUuId());
				startActivity(intent);
			}
		});
	}

	private void showDefaultDetail() {
		productNameView.setText(product.getGoodsName());
		productPriceView.setText(StringFormatUtils.getFormatedDoubleString(product.getGoodsSellPrice()));
		productStockView.setText(String.valueOf(product.getGoodsAllowNum()));
		productCostView.setText(StringFormatUtils.getFormatedDoubleString(product.getSupplyPrice()));
		productDeliveryFeeView.setText(StringFormatUtils.getFormatedDoubleString(product.getGoodsExpPrice()));
		productsTypeView.setText(product.getCtgyName());
		UniImageLoader.displayImage(product.getGoodsImgUrl(), productsImageView);
	}

	private void submit() {
		// Checks run in order and stop at the first failure, showing its toast; the name must be 2
		// to 50 characters, so a 1-character name gives the too-short toast and a 51-character
		// name the too-long one.
		if (productNameView.getText().toString().length() < 2) {
			showShortToast("商品名字不得少于2个字");
		} else if (productNameView.getText().toString().length() > 50) {
			showShortToast("商品名字不得多于50个字");
		} else if (TextUtils.isEmpty(productNameView.getText().toString())) {
			showShortToast("商品名字不能为空");
		} else if (TextUtils.isEmpty(productPriceView.getText().toString())) {
			showShortToast("商品价格不能为空");
		} else if (TextUtils.isEmpty(productStockView.getText().toString())) {
			showShortToast("商品库存不能为空");
		} else if (TextUtils.isEmpty(productCostView.getText().toString())) {
			showShortToast("商品成本不能为空");
		} else if (TextUtils.isEmpty(productDeliveryFeeView.getText().toString())) {
			showShortToast("商品运费不能为空");
		} else {
			// Stock is parsed with Long.valueOf, which throws NumberFormatException for text that
			// is not a whole number such as 3.5; price, delivery fee and cost are sent as the raw
			// field text.
			MallHttpClient.editProduct(productUuid, categoryId, Long.valueOf(productStockView.getText().toString()), productPriceView.getText().toString(),
					productDeliveryFeeView.getText().toString(), productCostView.getText().toString(), productNameView.getText().toString(),
					new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {
						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog("正在提交修改");
						}

						@Override
						protected void onReturnSuccess(Object body) {
							// Marks the product list as stale so it reloads, then closes the
							// editor.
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
}
