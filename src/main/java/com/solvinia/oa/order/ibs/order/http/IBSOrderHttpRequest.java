/*
 * Static helpers that send order requests to the server, each building one PhpDashboard protobuf
 * message and passing it to ProtocoHttpUtil with its matching Phpframe command; replies reach only
 * the given handler. The three list fetches share the paging fields beforeId, page, limit and
 * parkId. submitOrderRequest and requestOrderById go through sendOrderReq, which also receives a
 * cid that is not placed in the message itself.
 */
package com.solvinia.oa.order.ibs.order.http;

import android.text.TextUtils;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.oa.order.ibs.common.util.ProtocoHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.php.dashboard.PhpDashboard;

public class IBSOrderHttpRequest {
	/**
	 * Get system order
	 * @param beforId
	 * @param page
	 * @param limit
	 * @param parkId
	 * @param responseHandler
	 */
	public static void requestSystemOrder(long beforId,int page,int limit,long parkId, AsyncHttpResponseHandler responseHandler) {
		// beforeId, page and limit are copied unchanged with no range check, so zero or negative
		// values are sent as given.
		PhpDashboard.PBFetchSystemOrdersReq.Builder ordersReq = PhpDashboard.PBFetchSystemOrdersReq.newBuilder();
		ordersReq.setBeforeId(beforId);
		ordersReq.setPage(page);
		ordersReq.setLimit(limit);
		ordersReq.setParkId(parkId);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_FetchSystemOrdersReq, ordersReq.build(),ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	/**
	 * Get for distribution
	 * @param beforId
	 * @param page
	 * @param limit
	 * @param responseHandler
	 */
	public static void requestForDistribution(long beforId,int page,int limit,long parkId,AsyncHttpResponseHandler responseHandler) {
		// Same paging fields as requestSystemOrder; only the message type and command differ.
		PhpDashboard.PBFetchMyUndeliveredOrdersReq.Builder orderReq = PhpDashboard.PBFetchMyUndeliveredOrdersReq.newBuilder();
		orderReq.setBeforeId(beforId);
		orderReq.setPage(page);
		orderReq.setLimit(limit);
		orderReq.setParkId(parkId);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_FetchMyUndeliveredOrdersReq, orderReq.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	/**
	 * Get have finished order 
	 * @param beforId
	 * @param page
	 * @param limit
	 * @param responseHandler
	 */
	public static void requestHaveFinishedOrder(long beforId,int page,int limit,long parkId,AsyncHttpResponseHandler responseHandler) {
		// Same shape again, differing only in message type and command.
		PhpDashboard.PBFetchMyFinishedOrdersReq.Builder orderReq = PhpDashboard.PBFetchMyFinishedOrdersReq.newBuilder();
		orderReq.setBeforeId(beforId);
		orderReq.setPage(page);
		orderReq.setLimit(limit);
		orderReq.setParkId(parkId);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_FetchMyFinishedOrdersReq, orderReq.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	/**
	 * Handle my order
	 * @param orderId
	 * @param content
	 * @param responseHandler
	 */
	public static void handleMyOrder(long orderId,String content,PhpDashboard.OrderStatus status,AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBHandleMyOrdersReq.Builder orderReq = PhpDashboard.PBHandleMyOrdersReq.newBuilder();
		orderReq.setOrderId(orderId);
		// Null or empty content leaves the optional field unset rather than sending an empty
		// string; status is always set.
		if(!TextUtils.isEmpty(content))
			orderReq.setContent(content);
		orderReq.setStatus(status);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_HandleMyOrdersReq, orderReq.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	/**
	 * cid goes to sendOrderReq rather than into PBAddOrderToMyListReq, which carries only the
	 * order id.
	 */
	public static void submitOrderRequest(long orderId, long cid,AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBAddOrderToMyListReq.Builder reqBuilder = PhpDashboard.PBAddOrderToMyListReq.newBuilder();
		reqBuilder.setOrderId(orderId);
		ProtocoHttpUtil.sendOrderReq(Phpframe.PBPHPFrame.Cmd.Cmd_AddOrderToMyListReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), cid, responseHandler);
	}
	
	
	/**
	 * Uses the same sendOrderReq path and cid handling as submitOrderRequest.
	 */
	public static void requestOrderById(long orderId,long cid,AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBFetchOrderByIdReq.Builder reqBuilder = PhpDashboard.PBFetchOrderByIdReq.newBuilder();
		reqBuilder.setOrderId(orderId);
		ProtocoHttpUtil.sendOrderReq(Phpframe.PBPHPFrame.Cmd.Cmd_FetchOrderByIdReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), cid, responseHandler);
	}
}
