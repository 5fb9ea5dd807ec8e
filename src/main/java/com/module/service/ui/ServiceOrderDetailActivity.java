/*
 * Shows one service order, fetched by its uuid, and shapes the screen to fit the order's status.
 * onCreate binds every view and then sends the detail request. The response listener parses the
 * protobuf payload and passes it to showDetail. showDetail fills the text fields, chooses which
 * sections and buttons appear from the status number, and rebuilds the progress-record list from
 * the order logs. The uuid read from the intent is shared by the detail request, the cancel call
 * and the dispatch screen. showDetail must run after onCreate has bound the views, because it
 * writes to all of them.
 */
package com.module.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.MakePhoneCallDialog;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.StringFormatUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.pb.service.ServiceStoreBody;

public class ServiceOrderDetailActivity extends BaseActivity {

	private TextView orderNumView;
	private TextView productNameView;
	private TextView productPriceView;
	private TextView productNumberView;
	private TextView customerNameView;
	private TextView customerPhoneView;
	private TextView serverNameView;
	private TextView serverPhoneView;
	private TextView productsTypeView;
	private TextView remarkView;
	private TextView dateView;
	private TextView dateTagView;
	private TextView areaView;
	private TextView payTypeView;
	private TextView tvOneView;
	private TextView tvTwoView;
	private TextView tvThreeView;
	private TextView orderStateView;
	private RelativeLayout payTypeContainer;
	private LinearLayout bottomContainer;
	/**
	 * Uuid taken from the launch intent, and null if the extra was not set; the detail request,
	 * the cancel call and the dispatch screen all use it.
	 */
	private String ordreUuid;
	private ImageView proOneView;
	private ImageView proTwoView;
	private ImageView proThreeView;	
	private LinearLayout recordContainer;
	private LinearLayout progressContainer;
	private LinearLayout serverContainer;
	private TextView cancelView;
	
	/**
	 * Stores the uuid under the same "uuid" key that onCreate reads back, so the two keys must
	 * stay in step.
	 */
	public static void startActivity(String uuid, Context context) {
		Intent intent = new Intent(context, ServiceOrderDetailActivity.class);
		intent.putExtra("uuid", uuid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_order_details);
		ordreUuid = getIntent().getStringExtra("uuid");
		orderNumView = (TextView) findViewById(R.id.order_number);
		productPriceView = (TextView) findViewById(R.id.products_price);
		productNameView = (TextView) findViewById(R.id.products_name);
		productNumberView = (TextView) findViewById(R.id.products_number);
		customerNameView = (TextView) findViewById(R.id.customer_name);
		customerPhoneView = (TextView) findViewById(R.id.customer_phone);
		serverNameView = (TextView) findViewById(R.id.server_name);
		serverPhoneView = (TextView) findViewById(R.id.server_phone);
		productsTypeView = (TextView) findViewById(R.id.products_type);
		areaView = (TextView) findViewById(R.id.area);
		remarkView = (TextView) findViewById(R.id.remark);
		dateTagView = (TextView) findViewById(R.id.date_tag);
		dateView = (TextView) findViewById(R.id.date);
		payTypeView = (TextView) findViewById(R.id.pay_type);
		
		tvOneView = (TextView)findViewById(R.id.tv_progress_1);
		tvTwoView = (TextView)findViewById(R.id.tv_progress_2);
		tvThreeView = (TextView)findViewById(R.id.tv_progress_3);
		proOneView = (ImageView)findViewById(R.id.order_progress_1);
		proTwoView = (ImageView)findViewById(R.id.order_progress_2);
		proThreeView = (ImageView) findViewById(R.id.order_progress_3);
		//订单进度记录
		recordContainer = (LinearLayout) findViewById(R.id.record_container);
		//服务工程师
		serverContainer = (LinearLayout) findViewById(R.id.server_container);
		//取消订单 、派单TextView
		cancelView = (TextView) findViewById(R.id.cancel);
		progressContainer = (LinearLayout)findViewById(R.id.progress_container); 
		orderStateView = (TextView) findViewById(R.id.order_state);
		payTypeContainer = (RelativeLayout) findViewById(R.id.pay_type_container);
		bottomContainer = (LinearLayout) findViewById(R.id.bottombar);
		// 返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServiceOrderDetailActivity.this.finish();
			}
		});
		//拨打电话
		findViewById(R.id.customer_call).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the phone text at click time, so the dialog offers whatever
						// showDetail last wrote; before the response arrives that is the layout's
						// own text.
						new MakePhoneCallDialog(ServiceOrderDetailActivity.this, "是否拨打该客户号码", 
								customerPhoneView.getText().toString()).show();
					}
				});
		// Sent last because the response handler writes into the views bound above.
		requestForOrderDetail();// 请求订单详情
	}

	private void requestForOrderDetail() {
		ServiceHttpClient.requestForOrderDetail(ordreUuid,
				new RequestForOrderDetailRespListener());
	}

	/**
	 * Handles a successful response. A payload that fails to parse leaves the value null and ends
	 * in a failure toast, so showDetail is never called with a null response.
	 */
	private class RequestForOrderDetailRespListener extends
			ServiceHttpResponseListener {

		@Override
		protected void onReturnSuccess(ByteString byteString) {
			ServiceStoreBody.StoreFetchOrderDetailResp storeFetchOrderDetailResp = null;
			try {
				storeFetchOrderDetailResp = ServiceStoreBody.StoreFetchOrderDetailResp
						.parseFrom(byteString);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (storeFetchOrderDetailResp == null) {
				showShortToast("请求失败");
				return;
			}
			showDetail(storeFetchOrderDetailResp);

		}
	}

	// 显示订单详情数据
	private void showDetail(ServiceStoreBody.StoreFetchOrderDetailResp storeFetchOrderDetailResp) {
		//订单详情
		ServiceStoreBody.DetailOrder detailOrder = storeFetchOrderDetailResp.getOrder();
		//基础订单
		detailOrder.getOrder();
		//订单信息
		ServiceStoreBody.OrderInf orderInf = detailOrder.getInfo();
		//产品信息
		ServiceStoreBody.OrderProd orderProd = detailOrder.getProd();
		//客户信息
		ServiceStoreBody.OrderCust orderCust = detailOrder.getCust();
		//工程师
		ServiceStoreBody.Server server = detailOrder.getServer();
		orderNumView.setText(orderInf.getOrderSn() == null ? "" :
			orderInf.getOrderSn());
		productNameView.setText(orderProd.getProduct().getName() == null ? ""
				: orderProd.getProduct().getName());
		// Shows the order's money from the order info rather than a product field, passed through
		// the shared formatter and prefixed with the yuan sign.
		productPriceView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(orderInf.getOrderMoney()));
		// Appending an empty string turns the count into text; passing the int alone would pick
		// the setText overload that treats it as a string resource id.
		productNumberView
				.setText(orderProd.getProdNum() + "");
		customerNameView
				.setText(orderCust.getName() == null ? "" : orderCust
						.getName());
		customerNameView
				.setText(orderCust.getName() == null ? "" : orderCust
						.getName());
		customerPhoneView.setText(orderCust.getMobile() == null ? ""
				: orderCust.getMobile());
		serverNameView.setText(server.getName() == null ? ""
				: server.getName());
		serverPhoneView.setText(server.getMobile() == null ? "" :
			server.getMobile());
		remarkView.setText(storeFetchOrderDetailResp.getElse().getRemark() ==
				null ? "" : storeFetchOrderDetailResp.getElse().getRemark());
		dateView.setText(orderInf.getOrderTime() == null ? "" :
			orderInf.getOrderTime());
		// 产品类型
		String productsType = "";
		// Puts a comma before every content value, e.g. values A and B give ",A,B"; the substring
		// below drops the first comma to leave "A,B".
		if (!ListUtils.isEmpty(detailOrder.getContentList())) {
			
			for (ServiceStoreBody.Content content: detailOrder.getContentList()) {
				productsType += "," + content.getValue();
			}
		}
		// With no content entries the string stays empty and the view keeps its layout text.
		if (!TextUtils.isEmpty(productsType)) {
			productsType = productsType.substring(1);
			productsTypeView.setText(productsType);
		}
		// 支付方式
		String payType = "";
		if (!ListUtils.isEmpty(detailOrder.getPayList())) {
			
			// Each pass overwrites payType, so only the last payment's description is shown; e.g.
			// entries X then Y show Y.
			for (ServiceStoreBody.OrderPay orderPay : detailOrder.getPayList()) {
				payType = orderPay.getDesc();
			}
		}
		if (!TextUtils.isEmpty(payType)) {
			payTypeView.setText(payType);
		}
		// 安装地点
		String area = "";
		// Splits the area name on commas and joins the parts back with no separator, e.g. "P,C,D"
		// becomes "PCD"; an empty name splits to one empty part and gives an empty text.
		String[] areas=orderInf.getOrderAreaName().split(",");
		
		for(int i=0;i<areas.length;i++){
			area+=areas[i];
		}
		
		areaView.setText(area);
		
		// Status is the enum's protobuf number. Each case sets only some views, and any view a
		// case leaves alone keeps its layout visibility. Numbers with no case, such as 3, change
		// nothing.
		int code = detailOrder.getOrder().getStatus().getNumber();
		switch (code) {
		// Status 0 shows the order time, the pay type and the bottom bar with the cancel button,
		// whose label stays as the layout sets it.
		case 0: 
			//工程师
			serverContainer.setVisibility(View.GONE);
			//下单时间
			dateView.setVisibility(View.VISIBLE);
			dateTagView.setVisibility(View.VISIBLE);
			//订单状态
			orderStateView.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);
			//订单记录
			recordContainer.setVisibility(View.GONE);
			payTypeContainer.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancelling needs a confirm: only the confirm button sends the cancel
					// request, and the other button does nothing.
					new NormalDialog(ServiceOrderDetailActivity.this,"确认要取消该订单?",new NormalDialog.OnDialogClickListener(){
						@Override
						public void onConfirmClick() {
							ServiceHttpClient.cancelOrder(ordreUuid, new ServiceHttpResponseListener() {
								
								@Override
								protected void onReturnSuccess(ByteString byteString) {
									// Success only shows a dialog; the detail on screen is not
									// requested again here.
									showInfoDialog("取消成功");
								}
							});
						}
						@Override
						public void onCancelClick() {
							
						}
					}).show();
				}
			});
			break;
		// Statuses 1, 2 and 4 share this setup: the bottom button is relabelled as dispatch and
		// opens the allocation screen for this order instead of cancelling.
		case 1:
			// 工程师
			serverContainer.setVisibility(View.GONE);
			//派单TextView	
            cancelView.setText("派单");
            orderStateView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);
			//订单记录
			recordContainer.setVisibility(View.GONE);
			payTypeContainer.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ServiceAllocOrderActivity.startActivity(ordreUuid, ServiceOrderDetailActivity.this);
				}
			});
			bottomContainer.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 工程师
			serverContainer.setVisibility(View.GONE);
			//派单TextView	
			cancelView.setText("派单");
			orderStateView.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);
			//订单记录
			recordContainer.setVisibility(View.GONE);
			payTypeContainer.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ServiceAllocOrderActivity.startActivity(ordreUuid, ServiceOrderDetailActivity.this);
				}
			});
			bottomContainer.setVisibility(View.VISIBLE);
			break;
		case 4:
			// 工程师
			serverContainer.setVisibility(View.GONE);
			//派单TextView	
			cancelView.setText("派单");
			orderStateView.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);
			//订单记录
			recordContainer.setVisibility(View.GONE);
			payTypeContainer.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ServiceAllocOrderActivity.startActivity(ordreUuid, ServiceOrderDetailActivity.this);
				}
			});
			bottomContainer.setVisibility(View.VISIBLE);
			break;
		// Statuses 5 to 10 hide the bottom bar and show the three-step progress; 5, 6 and 7 mark
		// only the first step done by swapping its icon and colouring its label orange.
		case 5:
			orderStateView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.GONE);
			payTypeContainer.setVisibility(View.VISIBLE);
			proOneView.setBackgroundResource(R.mipmap.ic_procedure_done);
			bottomContainer.setVisibility(View.GONE);
			tvOneView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			break;
		case 6:
			cancelView.setVisibility(View.GONE);
			orderStateView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);
			payTypeContainer.setVisibility(View.VISIBLE);
			proOneView.setBackgroundResource(R.mipmap.ic_procedure_done);
			bottomContainer.setVisibility(View.GONE);
			tvOneView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			break;
		case 7:
			cancelView.setVisibility(View.GONE);
			orderStateView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);
			payTypeContainer.setVisibility(View.VISIBLE);
			proOneView.setBackgroundResource(R.mipmap.ic_procedure_done);
			bottomContainer.setVisibility(View.GONE);
			tvOneView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			break;
		// Status 8 marks the first two steps done.
		case 8:
			cancelView.setVisibility(View.GONE);
			orderStateView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);
			payTypeContainer.setVisibility(View.VISIBLE);
			proOneView.setBackgroundResource(R.mipmap.ic_procedure_done);
			tvOneView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			proTwoView.setBackgroundResource(R.mipmap.ic_procedure_done);
			bottomContainer.setVisibility(View.GONE);
			tvTwoView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			break;
		// Status 9 marks all three steps done and keeps the pay type visible.
		case 9:
			cancelView.setVisibility(View.GONE);
			orderStateView.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			proOneView.setBackgroundResource(R.mipmap.ic_procedure_done);
			payTypeContainer.setVisibility(View.VISIBLE);
			tvOneView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			proTwoView.setBackgroundResource(R.mipmap.ic_procedure_done);
			tvTwoView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			proThreeView.setBackgroundResource(R.mipmap.ic_procedure_done);
			tvThreeView.setTextColor(getResources()
					.getColor(R.color.common_main_color_orange));
			
			break;
		case 10:
			cancelView.setVisibility(View.GONE);
			orderStateView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);
			// Status 10 also marks all three steps done but hides the pay type row.
			payTypeContainer.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.GONE);
			proOneView.setBackgroundResource(R.mipmap.ic_procedure_done);
			tvOneView.setTextColor(getResources()
				.getColor(R.color.common_main_color_orange));
			proTwoView.setBackgroundResource(R.mipmap.ic_procedure_done);
			tvTwoView.setTextColor(getResources()
				.getColor(R.color.common_main_color_orange));	
			proThreeView.setBackgroundResource(R.mipmap.ic_procedure_done);
			tvThreeView.setTextColor(getResources()
				.getColor(R.color.common_main_color_orange));
			break;
		// Status 16 shows the state and progress area without marking any step, and hides the
		// bottom bar, the pay type and the engineer section.
		case 16:
			cancelView.setVisibility(View.GONE);
			orderStateView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.GONE);
			payTypeContainer.setVisibility(View.GONE);
			serverContainer.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Clearing first stops a repeated call from duplicating rows; rows are still added when a
		// case above hid this container.
		recordContainer.removeAllViews();
		//动态添加记录Layout
		for (ServiceStoreBody.Log log : detailOrder.getLogsList()) {
			// Inflated with no parent, so the row's own root layout attributes are dropped and
			// addView gives it the container's default layout params.
			View view = getLayoutInflater().inflate(
					R.layout.service_view_order_detail_record, null);
			((TextView) view.findViewById(R.id.state)).setText(log
					.getLogRemark() == null ? "" : log.getLogRemark());
			((TextView) view.findViewById(R.id.date)).setText(log
					.getLogTime() == null ? "" : log.getLogTime());
			recordContainer.addView(view);
		}
	}
}
