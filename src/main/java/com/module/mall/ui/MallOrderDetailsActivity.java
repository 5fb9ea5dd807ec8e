/*
 * Shows one mall order's details, loaded by the uuid in the launching intent, and offers seller
 * actions that appear or hide depending on the order's state. onCreate binds the views and wires
 * the ship, change-price, two cancel and confirm-receipt clicks. onResume then requests the order
 * detail, so the screen reloads each time it returns to the foreground. Each successful detail
 * response goes through RequestOrderDetailListener into showdetail, which fills the fields and
 * calls showPayType and showOrderStatus. The cancel and confirm actions call the server, request
 * the detail again on success, and set the order-management list's refresh flag.
 */
package com.module.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetro.utils.DisplayUtils;
import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.NormalDialog;
import com.common.ui.dialog.NormalDialog.OnDialogClickListener;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.CancelOrderDialog;
import com.module.mall.ui.dialog.CancelOrderDialog.CancelOrderDialogListener;
import com.pb.oshop.StoreBody.CMDAddStoreGoodsResponse;
import com.pb.oshop.StoreBody.CMDFetchStoreDetailResponse;
import com.pb.oshop.StoreBody.Consignee;
import com.pb.oshop.StoreBody.OrderBill;
import com.pb.oshop.StoreBody.OrderStu;
import com.pb.oshop.StoreBody.PayMode;
import com.pb.oshop.StoreBody.ViewOrder;
import com.pb.oshop.StoreBody.ViewPay;

import java.util.ArrayList;
import java.util.List;

public class MallOrderDetailsActivity extends BaseActivity {

	/**
	 * Puts the uuid under the "uuid" extra, which onCreate reads back into orderUuid.
	 */
	public static void startActivity(String uuid, Context from) {
		Intent intent = new Intent(from, MallOrderDetailsActivity.class);
		intent.putExtra("uuid", uuid);
		from.startActivity(intent);
	}
	
	/**
	 * Order key read once in onCreate and sent with every detail, cancel, confirm, delivery and
	 * change-price request made from this screen.
	 */
	private String orderUuid;
	
	private TextView orderNumberView;
	private TextView orderStateView;
	private TextView orderDateView;
	private TextView orderStateDescView;
	private TextView remarkView;
	private TextView customerNameView;
	private TextView customerPhoneView;
	private TextView customerAddressView;
	private TextView payTypeView;
	private TextView payDetailView;
	/**
	 * Action areas whose visibility showOrderStatus resets on every detail load.
	 */
	private View changePriceContainer;
	private View deliveryContainer;
	private View deliveryView;
	private View cancelView1;
	private View cancelView2;
	private View changePriceView;
	private View confirmView;
	private TextView billTypeView;
	private TextView billTitleView;
	private TextView billContentView;
	private TextView totalPriceView;
	private TextView deliveryFeeView;
	private TextView balanceView;
	private TextView orderPriceView;
	private TextView storeNameView;
	private TextView storeTotalCountView;
	private View singleContainer;
	private LinearLayout multiContainer;
	private TextView singleProductNameView;
	private TextView singleProductCountView;
	private TextView singleProductPriceView;
	private ImageView singleProductImageView;
	/**
	 * Arrow on the order-state row, shown by showdetail only when that row is clickable. It is
	 * separate from the local ImageView built for each thumbnail in showdetail.
	 */
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_order_details);
		// The click listeners below read this field when they are clicked, so it must be set
		// before any click can happen.
		orderUuid = getIntent().getStringExtra("uuid");
		
		orderNumberView = (TextView) findViewById(R.id.order_number);
		orderStateView = (TextView) findViewById(R.id.order_state);
		orderDateView = (TextView) findViewById(R.id.order_date);
		orderStateDescView = (TextView) findViewById(R.id.order_state_desc);
		remarkView = (TextView) findViewById(R.id.order_remark);
		customerNameView = (TextView) findViewById(R.id.customer_name);
		customerPhoneView = (TextView) findViewById(R.id.customer_phone);
		customerAddressView = (TextView) findViewById(R.id.customer_address);
		payTypeView = (TextView) findViewById(R.id.pay_type);
		payDetailView = (TextView) findViewById(R.id.pay_type_detail);
		changePriceContainer = findViewById(R.id.change_price_container);
		deliveryContainer = findViewById(R.id.delivery_container);
		deliveryView = findViewById(R.id.send);
		cancelView1 = findViewById(R.id.cancel_order_1);
		cancelView2 = findViewById(R.id.cancel_order_2);
		changePriceView = findViewById(R.id.change_price);
		confirmView = findViewById(R.id.confirm);
		billTypeView = (TextView) findViewById(R.id.invoice_type);
		billTitleView = (TextView) findViewById(R.id.invoice_title);
		billContentView = (TextView) findViewById(R.id.invoice_content);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		deliveryFeeView = (TextView) findViewById(R.id.freight);
		balanceView = (TextView) findViewById(R.id.balance);
		orderPriceView = (TextView) findViewById(R.id.order_price);
		storeNameView = (TextView) findViewById(R.id.store_name);
		storeTotalCountView = (TextView) findViewById(R.id.store_product_amount);
		singleContainer = findViewById(R.id.single_product_container);
		multiContainer = (LinearLayout) findViewById(R.id.multi_product_container);
		singleProductNameView = (TextView) findViewById(R.id.products_name);
		singleProductCountView = (TextView) findViewById(R.id.products_count);
		singleProductPriceView = (TextView) findViewById(R.id.products_price);
		singleProductImageView = (ImageView) findViewById(R.id.products_image);
		imageView = (ImageView) findViewById(R.id.image_2);
		// Request code 100 goes to the delivery screen, and onActivityResult only forwards to
		// super. The shipped state appears on return because onResume requests the detail again.
		deliveryView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MallDeliveryActivity.startActivityForResult(orderUuid,
						MallOrderDetailsActivity.this, 100);
			}
		});
		// Started without a result. The changed price shows after returning because onResume
		// reloads the detail.
		changePriceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MallOrderChangePriceActivity.startActivity(orderUuid,
						MallOrderDetailsActivity.this);
			}
		});
		// The dialog hands back the chosen reason, which is sent with orderUuid. On success the
		// detail is fetched again so the cancelled state comes from the server, and
		// MallOrderManageActivity's refresh flag is set.
		cancelView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new CancelOrderDialog(MallOrderDetailsActivity.this,
						new CancelOrderDialogListener() {
							@Override
							public void cancelOrder(String reason) {
								MallHttpClient.cancelOrder(orderUuid, reason,
										new SuperMallHttpResponseListener(
												CMDAddStoreGoodsResponse.class) {
											
											@Override
											public void onStart() {
												super.onStart();
												// The loading dialog spans the request: it is shown
												// here and dismissed in onFinish below.
												showLoadingDialog("正在请求");
											}
											
											@Override
											protected void onReturnSuccess(
													Object body) {
												showShortToast("取消成功");
												// A second request is chained instead of editing the
												// views locally. Its own listener shows and hides a
												// separate loading dialog.
												MallHttpClient.requestForOrderDetail(orderUuid, new RequestOrderDetailListener(CMDFetchStoreDetailResponse.class));
												MallOrderManageActivity.setNeedsRefresh(true);
											}
											
											@Override
	                                        public void onFinish() {
	                                            super.onFinish();
	                                            dismissLoadingDialog();
	                                        }
										});
							}

						}).show();
			}
		});
		// Same flow as cancelView1: reason dialog, cancel request, detail reload and list refresh
		// flag.
		cancelView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new CancelOrderDialog(MallOrderDetailsActivity.this,
						new CancelOrderDialogListener() {
							@Override
							public void cancelOrder(String reason) {
								MallHttpClient.cancelOrder(orderUuid, reason,
										new SuperMallHttpResponseListener(
												CMDAddStoreGoodsResponse.class) {
											
											@Override
											public void onStart() {
												super.onStart();
												showLoadingDialog("正在请求");
											}
											
											@Override
											protected void onReturnSuccess(
													Object body) {
												showShortToast("取消成功");
												MallHttpClient.requestForOrderDetail(orderUuid, new RequestOrderDetailListener(CMDFetchStoreDetailResponse.class));
												MallOrderManageActivity.setNeedsRefresh(true);
											}
											
											@Override
	                                        public void onFinish() {
	                                            super.onFinish();
	                                            dismissLoadingDialog();
	                                        }
										});
							}

						}).show();
			}
		});
		confirmView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks the seller to confirm that the buyer has signed for the goods. Only the
				// confirm path sends a request; cancel does nothing.
				new NormalDialog(MallOrderDetailsActivity.this,
						"确认买家已经签收吗?",
						new OnDialogClickListener() {

							@Override
							public void onConfirmClick() {
								// Parses into CMDAddStoreGoodsResponse, as cancelOrder does. On
								// success the reloaded detail lets showOrderStatus decide again
								// whether this button stays visible.
								MallHttpClient.confirmDelivery(orderUuid, new SuperMallHttpResponseListener(
										CMDAddStoreGoodsResponse.class) {
									
									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog("正在请求");
									}
									
									@Override
									protected void onReturnSuccess(
											Object body) {
										showShortToast("确认成功");
										MallHttpClient.requestForOrderDetail(orderUuid, new RequestOrderDetailListener(CMDFetchStoreDetailResponse.class));
										MallOrderManageActivity.setNeedsRefresh(true);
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
						}).show();
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on each return from the delivery, change-price, product-list
		// or trace screens. That is how changes made there reach this screen without a result
		// callback.
		MallHttpClient.requestForOrderDetail(orderUuid, new RequestOrderDetailListener(CMDFetchStoreDetailResponse.class));
	}
	
	/**
	 * Fills the whole screen from one detail response. Most single string fields are guarded so a
	 * null shows as empty text; the address parts and amounts are used as returned.
	 */
	private void showdetail(CMDFetchStoreDetailResponse resp) {
		final ViewOrder order = resp.getOrder();
		Consignee address = resp.getConsignee();
		final OrderBill bill = resp.getOrderBill();
		// order and pay are final because the state-row click listener below captures them.
		final ViewPay pay = resp.getPay();
		
		orderNumberView.setText(order.getOrderSn() == null ? "" : order.getOrderSn());
		orderDateView.setText(order.getOrderDate() == null ? "" : order.getOrderDate());
		orderStateDescView.setText(resp.getTraceInfo() == null ? "" : resp.getTraceInfo());
		customerNameView.setText(address.getConsigneeName() == null ? "" : address.getConsigneeName());
		customerPhoneView.setText(address.getConsigMobile() == null ? "" : address.getConsigMobile());
		// The five address parts are joined with no separator. For example, province, city,
		// district, street and house number run together as one line.
		customerAddressView.setText(address.getProvinceName() + address.getCityName() + address.getDistrictName() + address.getConsigStreet() + address.getConsigAddress());
		remarkView.setText(order.getOrderRemark() == null ? "" : order.getOrderRemark());
		showPayType(pay);
		// The invoice type is a fixed label for an ordinary invoice, whatever the response says.
		billTypeView.setText("普通发票");
		billTitleView.setText(bill.getBillTitle() == null ? "" : bill.getBillTitle());
		billContentView.setText(bill.getBillContent() == null ? "" : bill.getBillContent());
		// Amount lines: the sale total, the freight with a plus sign, the wallet balance with a
		// minus sign, and the surplus shown as the order price. Each value is formatted by
		// StringFormatUtils.
		totalPriceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getSaleAmount()));
		deliveryFeeView.setText("+￥" + StringFormatUtils.getFormatedDoubleString(order.getFareAmount()));
		balanceView.setText("-￥" + StringFormatUtils.getFormatedDoubleString(order.getWalletBat()));
		orderPriceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getSurplus()));
		// Must run on every load, since it is what resets the action areas for the current status.
		showOrderStatus(order);
		storeTotalCountView.setText("共" + order.getStuNum() + "件");
		storeNameView.setText(order.getSupplyName() == null ? "" : order.getSupplyName());
		final List<OrderStu> products = order.getStuListList();
		// Three layouts. No goods hides both containers. One item fills the single row with name,
		// quantity, price and image. Two or more items show only a strip of thumbnails.
		if (ListUtils.isEmpty(products)) {
			singleContainer.setVisibility(View.GONE);
			multiContainer.setVisibility(View.GONE);
		} else if (products.size() == 1) {
			OrderStu product = products.get(0);
			singleContainer.setVisibility(View.VISIBLE);
			multiContainer.setVisibility(View.GONE);
			singleProductNameView.setText(product.getGoodsName() == null ? "" : product.getGoodsName());
			singleProductCountView.setText("x" + String.valueOf(product.getPayQuantity()));
			// The unit price shown is the item's discount field, with no currency sign, unlike the
			// totals above.
			singleProductPriceView.setText(StringFormatUtils.getFormatedDoubleString(product.getDiscount()));
			UniImageLoader.displayImage(product.getImgUrl(), singleProductImageView);
		} else {
			singleContainer.setVisibility(View.GONE);
			multiContainer.setVisibility(View.VISIBLE);
			// Pixel size for 76dp, computed once and used as both width and height, so every
			// thumbnail is square.
			int height = (int) DisplayUtils.convertDpToPixel(76, MallOrderDetailsActivity.this);
			// showdetail runs on every resume and after every action, so without this clear,
			// thumbnails from earlier loads would pile up.
			multiContainer.removeAllViews();
			for (OrderStu product : products) {
				ImageView imageView = new ImageView(MallOrderDetailsActivity.this);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
				// This margin is a raw pixel value and is not converted from dp like the size.
				lp.leftMargin = 12;
				multiContainer.addView(imageView, lp);
				UniImageLoader.displayImage(product.getImgUrl(), imageView);
			}
			// Tapping the strip opens the product list screen with a new ArrayList copy of the
			// order's items.
			multiContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MallProductListActivity.startActivity(new ArrayList<OrderStu>(products),
							MallOrderDetailsActivity.this);
				}
			});
		}
		
		// Order trace opens only for status 2 and 3, labelled shipped and completed in
		// showOrderStatus. Other states clear the listener, so a tap set up by an earlier load
		// does nothing.
		if (order.getStatus().getNumber() == 2 || order.getStatus().getNumber() == 3) {
			imageView.setVisibility(View.VISIBLE);
			findViewById(R.id.order_state_container).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String payWay;
					// pay type 1 is cash on delivery, as showPayType reads it
					if (pay.getPayType().getNumber() == 1) {
						payWay = "货到付款";
					} else {
						payWay = "在线支付";
					}
					String deliveryWay = "";
					if (order.getStatus().getNumber() < 2 || order.getStatus().getNumber() == 5) {
						
					} else {
						// Dispatching mode 2 is labelled home delivery and any other mode express
						// delivery. The same mode 2 controls the confirm button in
						// showOrderStatus.
						if (order.getGoodsDispathing().getNumber() == 2)
							deliveryWay = "送货上门";
						else
							deliveryWay = "快递配送";
					}
					// Uses the uuid carried in the response rather than orderUuid, plus the two
					// labels computed above.
					MallOrderTraceActivity.startActivity(order.getUuId(), payWay, deliveryWay,
                            MallOrderDetailsActivity.this);
				}
			});
		} else {
			findViewById(R.id.order_state_container).setOnClickListener(null);
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps the status number to a label and sets all three action areas in every branch, so no
	 * button from the previous load stays visible.
	 */
	private void showOrderStatus(ViewOrder order) {
		switch (order.getStatus().getNumber()) {
		case -1:
			orderStateView.setText("");
			changePriceContainer.setVisibility(View.GONE);
			deliveryContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			break;
		// Awaiting payment is the only status that shows the change-price area.
		case 0:
			orderStateView.setText("待付款");
			changePriceContainer.setVisibility(View.VISIBLE);
			deliveryContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			break;
		case 1:
			orderStateView.setText("待发货");
			changePriceContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			// Order type 1 hides the ship area even while awaiting shipment; any other type shows
			// it.
			if (order.getOrderType().getNumber() == 1)
				deliveryContainer.setVisibility(View.GONE);
			else
				deliveryContainer.setVisibility(View.VISIBLE);
			break;
		case 2:
			changePriceContainer.setVisibility(View.GONE);
			deliveryContainer.setVisibility(View.GONE);
			orderStateView.setText("已发货");
			// 送货上门且买家尚未签收时显示确认按钮
			if ("0".equals(order.getDeliveryStatus()) && order.getGoodsDispathing().getNumber() == 2){
				confirmView.setVisibility(View.VISIBLE);
			} else {
				confirmView.setVisibility(View.GONE);
			}
			break;
		case 3:
			orderStateView.setText("已完成");
			changePriceContainer.setVisibility(View.GONE);
			deliveryContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			break;
		case 4:
			orderStateView.setText("正在退款");
			changePriceContainer.setVisibility(View.GONE);
			deliveryContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			break;
		case 5:
			orderStateView.setText("已取消");
			changePriceContainer.setVisibility(View.GONE);
			deliveryContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			break;
		// Unknown status numbers hide every action but keep whatever text orderStateView already
		// had.
		default:
			changePriceContainer.setVisibility(View.GONE);
			deliveryContainer.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Pay type 1 sets only the cash-on-delivery label and leaves payDetailView as it was. Every
	 * other type is labelled online payment, with a detail line naming the channel. For example,
	 * type 2 with pay number N shows the Alipay label followed by a transaction-number suffix
	 * holding N.
	 */
	private void showPayType(ViewPay pay) {
		PayMode payType = pay.getPayType();		
		if (payType.getNumber() == 1) {
			payTypeView.setText("货到付款");
		} else {
			String payDesc = "";
			switch (payType.getNumber()) {
			case 0:
				payDesc = "";
				break;
			case 2:
				payDesc = "支付宝付款";
				break;
			case 3:
				payDesc = "银行卡付款";
				break;
			case 4:			
				payDesc = "微信付款";
				break;
			case 5:
				payDesc = "余额付款";
				break;
			case 6:
				payDesc = "其他方式付款";
				break;
			case 7:
				payDesc = "企业网银付款";
				break;
			case 8:
				payDesc = "卡付款";
				break;
			}
			payTypeView.setText("在线支付");
			// Type 0 and any number outside 2 to 8 leave payDesc empty. In that case the detail
			// line is hidden rather than showing the transaction number alone.
			if (TextUtils.isEmpty(payDesc)) {
				payDetailView.setVisibility(View.GONE);
			} else {
				payDetailView.setVisibility(View.VISIBLE);
				payDesc += "(交易单号" + pay.getPayNo() + ")";
				payDetailView.setText(payDesc);
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
    }
	
	/**
	 * Shared listener for every detail request: it wraps the call in a loading dialog and passes
	 * the parsed body to showdetail. The class argument tells the base class what to parse into.
	 * Every caller here passes CMDFetchStoreDetailResponse, which the cast in onReturnSuccess
	 * relies on.
	 */
	private class RequestOrderDetailListener
			extends
			SuperMallHttpResponseListener {
		
		public <T> RequestOrderDetailListener(Class<T> clazz) {
			super(clazz);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("正在加载商品详情");
		}
		
		@Override
		protected void onReturnSuccess(Object body) {
			showdetail((CMDFetchStoreDetailResponse) body);
		}
		
		@Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
	}
}
