/*
 * Builds and posts the charge protocol's protobuf requests: charge codes, drawee list, order
 * creation, payment code, payment status, order list and order detail. Each method fills a request
 * builder, attaches a fresh CommonReq carrying the user id, a device value and the device IP,
 * serializes the message to bytes and hands it to postProtobuffer with the application context.
 * The caller's listener receives the outcome. The class keeps no state between calls apart from
 * its endpoint constants, so any sequencing of these requests is left to the callers.
 */
package com.module.charge.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.common.MyApplication;
import com.common.utils.IPAddressUtils;
import com.solvinia.android.configure.SolviniaCookie;
import com.module.UserCookie;
import com.pb.oparkcharge.OparkIBSChargeStub;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrder;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrderForBOJI;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrderForCKB;
import com.pb.oparkcharge.OparkIBSChargeStub.CommonReq;
import com.pb.oparkcharge.OparkIBSChargeStub.FetchCodeListReq;
import com.pb.oparkcharge.OparkIBSChargeStub.FetchDraweeListReq;
import com.pb.oparkcharge.OparkIBSChargeStub.OrderApplyReq;
import com.pb.oparkcharge.OparkIBSChargeStub.OrderDetailReq;
import com.pb.oparkcharge.OparkIBSChargeStub.OrderListReq;
import com.pb.oparkcharge.OparkIBSChargeStub.OrderStatusCheckReq;
import com.pb.oparkcharge.OparkIBSChargeStub.PrePayExcuteReq;

public class ChargeHttpClient extends BaseHttpClient {
	/**
	 * 获取充值信息url
	 */
	public final static String CHARGE_INFO = "https://www.service.example/charge/api/cmd/common/codeList";
	/**
	 * 单位信息url
	 */
	public final static String CORP_INFO = "https://www.service.example/charge/api/cmd/common/fetchDraweeList";
	/**
	 * 创建订单url
	 */
	public final static String CREATE_ORDER_INFO = "https://www.service.example/charge/api/cmd/order/orderApply";
	/**
	 * 获取充值二维码url
	 */
	public final static String PAY_CODE = "https://www.service.example/charge/api/cmd/pay/prepay";
	
	/**
	 * 检查支付结果url
	 */
	public final static String CHECK_STATUS = "https://www.service.example/charge/api/cmd/order/payStatusCheck";

	/**
	 * 获取订单列表
	 */
	public final static String ORDER_LIST = "https://www.service.example/charge/api/cmd/order/orderList";
	/**
	 * 获取订单列表详情
	 */
	public final static String ORDER_DETAIL = "https://www.service.example/charge/api/cmd/order/orderDetail";
	
	/**
	 * 通用请求body可以直接使用，设置user_id、设备类型和ip
	 */
	public static CommonReq buildCommonReq(){
		// This is built anew for every request, so the user id and IP are read at the moment of
		// sending. The device field is always the fixed value "4", and the argument true is passed
		// straight to IPAddressUtils.
		return CommonReq.newBuilder()
				.setUserId(UserCookie.getInstance().getUserId())
				.setDevice("4")
				.setIp(IPAddressUtils.getIPAddress(true))
				.build();
	}
	/**
	 * //请求充值信息请求
	 * @param listener
	 */
	public static void requestForChargeInfo(BaseHttpResponseListener listener){
		// This request carries nothing but the common fields.
		OparkIBSChargeStub.FetchCodeListReq.Builder builder = FetchCodeListReq.newBuilder();
		builder.setCommonReq(buildCommonReq());
		postProtobuffer(CHARGE_INFO, builder.build().toByteArray(), listener, MyApplication.getApp(), null);		
	}
	/**
	 * 请求单位
	 * @param fillType
	 * @param payeeId
	 * @param listener
	 */
	public static void requestForCorp(int fillType, long payeeId, BaseHttpResponseListener listener){
		OparkIBSChargeStub.FetchDraweeListReq.Builder builder = FetchDraweeListReq.newBuilder();
		builder.setCommonReq(buildCommonReq());
		// fillType is sent as the drawee type, and payeeId is sent as the payee id.
		builder.setDraweeType(fillType);
		builder.setPayeeId(payeeId);
		postProtobuffer(CORP_INFO, builder.build().toByteArray(), listener, MyApplication.getApp(), null);
	}
	/**
	 * 创建订单
	 * @param infoType
	 * @param order
	 * @param bojinOrder
	 * @param ckbOrder
	 * @param listener
	 */
	public static void createOrder(int infoType, ChargeOrder order, ChargeOrderForBOJI bojinOrder, ChargeOrderForCKB ckbOrder, BaseHttpResponseListener listener){
		OrderApplyReq.Builder builder = OrderApplyReq.newBuilder();
		// infoType is sent as the pay fee type. The main order is always set, while the two extra
		// order bodies are optional.
		builder.setPayFeeType(infoType);
		builder.setCommonReq(buildCommonReq());
		builder.setOrder(order);
		// Generated protobuf setters reject null, so each extra body is set only when one is
		// supplied; otherwise it is left absent from the message.
		if(bojinOrder != null){
			builder.setBojiOrder(bojinOrder);
		}
		if(ckbOrder != null){
			builder.setCkbOrder(ckbOrder);
		}
		postProtobuffer(CREATE_ORDER_INFO, builder.build().toByteArray(), listener, MyApplication.getApp(), null);
	}
	/**
	 * 获取充值二维码
	 * @param payType
	 * @param payNo
	 * @param listener
	 */
	public static void payCode(int payType, String payNo, BaseHttpResponseListener listener){
		PrePayExcuteReq.Builder builder = PrePayExcuteReq.newBuilder();
		builder.setCommonReq(buildCommonReq());
		// payType and payNo are sent as given; a null payNo would be rejected by the protobuf
		// setter.
		builder.setPayType(payType);
		builder.setPayNo(payNo);
		postProtobuffer(PAY_CODE, builder.build().toByteArray(), listener, MyApplication.getApp(), null);
	}
	/**
	 * 检查支付结果是否成功
	 * @param orderId
	 * @param listener
	 */
	public static void checkOrderStatus(long orderId, BaseHttpResponseListener listener){
		OrderStatusCheckReq.Builder builder = OrderStatusCheckReq.newBuilder();
		builder.setCommonReq(buildCommonReq());
		// The status check targets one order, identified by its numeric id.
		builder.setOrderId(orderId);
		postProtobuffer(CHECK_STATUS, builder.build().toByteArray(), listener, MyApplication.getApp(), null);
	}
	
	/**
	 * 获取订单列表
	 * @param lastOrderId 上次请求的最后记录订单ID
	 * @param listener
	 */
	public static void requestForOrderList(Long lastOrderId, BaseHttpResponseListener listener) {
		OrderListReq.Builder builder = OrderListReq.newBuilder();
		builder.setCommonReq(ChargeHttpClient.buildCommonReq());
		// A null lastOrderId leaves the field unset, which requests the first page. Later pages
		// pass the id of the last order already received, as the javadoc describes.
		if (lastOrderId != null) {
			builder.setLastOrderId(lastOrderId);
		}
		// The deal uid comes from SolviniaCookie, while the common request takes its user id from
		// UserCookie.
		builder.setDealUid(SolviniaCookie.getInstance().getUserId());
		postProtobuffer(ChargeHttpClient.ORDER_LIST, builder.build()
				.toByteArray(), listener, MyApplication.getApp(), null);
	}
	/**
	 * 获取订单详情
	 * @param orderId
	 * @param listener
	 */
	public static void requestForOrderDetail(Long orderId, BaseHttpResponseListener listener) {
		OrderDetailReq.Builder builder = OrderDetailReq.newBuilder();
		builder.setCommonReq(ChargeHttpClient.buildCommonReq());
		// The Long is unboxed here, so orderId must not be null.
		builder.setOrderId(orderId);
		postProtobuffer(ChargeHttpClient.ORDER_DETAIL, builder.build()
				.toByteArray(), listener, MyApplication.getApp(), null);
	}
}
