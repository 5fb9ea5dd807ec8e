/*
 * Builds protobuf requests for the park-service API and posts them through the inherited
 * BaseHttpClient helpers, plus a multipart file upload. Each apply method fills an Order with
 * park, company, contact and optional remark, wraps it in its request type together with the
 * CommonReq from buildCommonReq, serializes it to bytes and hands it to postProtobuffer with the
 * caller's listener. The apply methods do nothing, and never call the listener, when
 * SolviniaCookie.getInstance() is null. Results come back only through the listener, and
 * SuperParkServiceHttpResponseListener can turn those bytes into the response message.
 */
package com.module.basicservice.apply.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.utils.IPAddressUtils;
import com.solvinia.android.configure.SolviniaCookie;
import com.module.UserCookie;
import com.pb.parkservice.ParkServiceStub.CommonReq;
import com.pb.parkservice.ParkServiceStub.DecorationApplyReq;
import com.pb.parkservice.ParkServiceStub.FetchCodeListReq;
import com.pb.parkservice.ParkServiceStub.FetchOrderListReq;
import com.pb.parkservice.ParkServiceStub.MeetingRoomApplyReq;
import com.pb.parkservice.ParkServiceStub.Order;
import com.pb.parkservice.ParkServiceStub.OrderApplyReq;
import com.pb.parkservice.ParkServiceStub.OrderDecoration;
import com.pb.parkservice.ParkServiceStub.OrderMeeting;

import java.io.File;
import java.io.FileNotFoundException;

public class ParkServiceHttpClient extends BaseHttpClient {

	/**
	 * Property and complaint applications post to this same endpoint with the same OrderApplyReq
	 * shape; they differ in the serviceType set on the Order (1 versus 3).
	 */
	private static final String PROPERTY_APPLY_REQ = "http://www.park-service.example/service/api/cmd/order/orderApply";

	private static final String COMPLAINT_APPLY_REQ = "http://www.park-service.example/service/api/cmd/order/orderApply";

	private static final String MEETINGROOM_APPLY_REQ = "http://www.park-service.example/service/api/cmd/order/meetingroom/orderApply";

	private static final String DECORATION_APPLY_REQ = "http://www.park-service.example/service/api/cmd/order/decoration/orderApply";

	private static final String SEVICE_LIST_REQ = "http://www.park-service.example/service/api/cmd/order/fetchOrderList";
	public static final String FETCH_PARK_LIST = "http://www.park-service.example/service/api/cmd/common/codeList";

	/**
	 * This is a relative path: uploadFile puts the service_root_url string resource in front of
	 * it, unlike the absolute URLs above.
	 */
	public static String FILE_UPLOAD_URL = "upload/file";

	/**
	 * A null or empty path returns at once without calling the listener.
	 */
	public static void uploadFile(String filePath, BaseHttpResponseListener httpResponseListener) {
		if (!TextUtils.isEmpty(filePath)) {
			RequestParam params = new RequestParam();
			File file = new File(filePath);
			try {
				// put throws FileNotFoundException when the file can't be opened; the catch only
				// shows a toast ("file does not exist, please choose again"), so the listener gets
				// no callback in that case.
				params.put("file", file);
				post(MyApplication.getApp().getString(R.string.service_root_url) + FILE_UPLOAD_URL, params, httpResponseListener, MyApplication.getApp(), null);
			} catch (FileNotFoundException e) {
				Toast.makeText(MyApplication.getApp(), "文件不存在,请重新选择", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * This shared header goes on every request built here. It carries the user id from UserCookie,
	 * a fixed device value and the address from IPAddressUtils.getIPAddress(true).
	 */
	public static CommonReq buildCommonReq() {
		CommonReq.Builder builder = null;
		builder = CommonReq.newBuilder().setUserId(UserCookie.getInstance().getUserId()).setDevice("4").setIp(IPAddressUtils.getIPAddress(true));
		return builder.build();
	}

	/**
	 * The decoration apply sends an Order with serviceType 4, nested in OrderDecoration with the
	 * time range and room name. Unlike the meeting-room apply, these three values are set without
	 * a null check.
	 */
	public static void requestForDecorationApply(Long parkId, String company, String linkman, String phone, String remark, String beginTime, String endTime, String roomName, BaseHttpResponseListener responseHandler) {
		if (SolviniaCookie.getInstance() != null) {
			Order.Builder order = Order.newBuilder();
			// The remark is optional: a null or empty value leaves the field unset rather than
			// sending an empty string.
			if (!TextUtils.isEmpty(remark)) {
				order.setRemark(remark);
			}
			order.setParkId(parkId);
			order.setCompanyName(company);
			order.setLinkman(linkman);
			order.setLinkPhone(phone);
			order.setOrderForm(1);
			order.setServiceType(4);
			// The accepting user id comes from SolviniaCookie, which was checked for null above,
			// while the CommonReq user id comes from UserCookie.
			order.setAcceptUid(SolviniaCookie.getInstance().getUserId());

			OrderDecoration.Builder decoration = OrderDecoration.newBuilder();
			// Passing the Builder rather than a built Order lets protobuf build the nested message
			// when the outer request is built.
			decoration.setOrder(order);
			decoration.setBeginTime(beginTime);
			decoration.setEndTime(endTime);
			decoration.setRoomName(roomName);

			DecorationApplyReq.Builder builder = DecorationApplyReq.newBuilder();
			builder.setCommonReq(buildCommonReq());
			builder.setDecoration(decoration);
			// The serialized bytes are POSTed; success or failure reaches the caller only through
			// responseHandler.
			postProtobuffer(DECORATION_APPLY_REQ, builder.build().toByteArray(), responseHandler, MyApplication.getApp(), null);
		}
	}

	/**
	 * Works like the property apply but with serviceType 3; pics goes into picIds as one string
	 * and is left out when empty.
	 */
	public static void requestForComplaintApply(Long parkId, String company, String linkman, String phone, String remark, String pics, BaseHttpResponseListener responseHandler) {
		if (SolviniaCookie.getInstance() != null) {
			Order.Builder order = Order.newBuilder();
			if (!TextUtils.isEmpty(remark)) {
				order.setRemark(remark);
			}
			order.setParkId(parkId);
			order.setCompanyName(company);
			order.setLinkman(linkman);
			order.setLinkPhone(phone);
			order.setOrderForm(1);
			order.setServiceType(3);
			if (!TextUtils.isEmpty(pics)) {
				order.setPicIds(pics);
			}
			order.setAcceptUid(SolviniaCookie.getInstance().getUserId());

			OrderApplyReq.Builder builder = OrderApplyReq.newBuilder();
			builder.setCommonReq(buildCommonReq());
			builder.setOrder(order);
			postProtobuffer(COMPLAINT_APPLY_REQ, builder.build().toByteArray(), responseHandler, MyApplication.getApp(), null);
		}
	}

	/**
	 * number and needProjector are plain ints, so they are always set on the builder, even when
	 * they are 0.
	 */
	public static void requestForMeetingRoomApply(Long parkId, String company, String linkman, String phone, String remark, String beginTime, String endTime, int number, int needProjector, BaseHttpResponseListener responseHandler) {
		if (SolviniaCookie.getInstance() != null) {
			Order.Builder order = Order.newBuilder();
			if (!TextUtils.isEmpty(remark)) {
				order.setRemark(remark);
			}
			order.setParkId(parkId);
			order.setCompanyName(company);
			order.setLinkman(linkman);
			order.setLinkPhone(phone);
			order.setOrderForm(1);
			order.setServiceType(2); // 2.会议室
			order.setAcceptUid(SolviniaCookie.getInstance().getUserId());

			OrderMeeting.Builder meeting = OrderMeeting.newBuilder();
			meeting.setOrder(order);
			// no time picked yet: the fields stay unset (protobuf setters reject null) and the server refuses
			if (beginTime != null) {
				meeting.setBeginTime(beginTime);
			}
			if (endTime != null) {
				meeting.setEndTime(endTime);
			}
			meeting.setNeedProjector(needProjector);
			meeting.setNumber(number);

			MeetingRoomApplyReq.Builder builder = MeetingRoomApplyReq.newBuilder();
			builder.setCommonReq(buildCommonReq());
			builder.setMeetingroom(meeting);
			postProtobuffer(MEETINGROOM_APPLY_REQ, builder.build().toByteArray(), responseHandler, MyApplication.getApp(), null);
		}
	}

	/**
	 * The property repair apply is posted as an OrderApplyReq to the shared order endpoint; pic is
	 * optional in the same way as pics in the complaint apply.
	 */
	public static void requestForPropertyApply(Long parkId, String company, String linkman, String phone, String remark, String pic, BaseHttpResponseListener responseHandler) {
		if (SolviniaCookie.getInstance() != null) {
			Order.Builder order = Order.newBuilder();
			if (!TextUtils.isEmpty(remark)) {
				order.setRemark(remark);
			}
			order.setParkId(parkId);
			order.setCompanyName(company);
			order.setLinkman(linkman);
			order.setLinkPhone(phone);
			order.setOrderForm(1);
			order.setServiceType(1); // 1.物业报修
			if (!TextUtils.isEmpty(pic)) {
				order.setPicIds(pic);
			}
			order.setAcceptUid(SolviniaCookie.getInstance().getUserId());

			OrderApplyReq.Builder builder = OrderApplyReq.newBuilder();
			builder.setCommonReq(buildCommonReq());
			builder.setOrder(order);
			postProtobuffer(PROPERTY_APPLY_REQ, builder.build().toByteArray(), responseHandler, MyApplication.getApp(), null);
		}
	}

	/**
	 * Asks for 10 orders of the UserCookie user; a null lastOrderId leaves that field out of the
	 * request. Unlike the apply methods there is no SolviniaCookie check.
	 */
	public static void requestForParkServiceList(Long lastOrderId, BaseHttpResponseListener responseHandler) {
		FetchOrderListReq.Builder builder = FetchOrderListReq.newBuilder();
		builder.setApplyUid(UserCookie.getInstance().getUserId());
		builder.setFetchNum(10);
		if (lastOrderId != null)
			builder.setLastOrderId(lastOrderId);
		builder.setCommonReq(buildCommonReq());

		postProtobuffer(SEVICE_LIST_REQ, builder.build().toByteArray(), responseHandler, MyApplication.getApp(), null);
	}

	/**
	 * Only the CommonReq header is sent; the listener receives the code-list response bytes.
	 */
	public static void requestForParkList(BaseHttpResponseListener responseHandler) {
		FetchCodeListReq.Builder builder = FetchCodeListReq.newBuilder();
		builder.setCommonReq(buildCommonReq());

		postProtobuffer(FETCH_PARK_LIST, builder.build().toByteArray(), responseHandler, MyApplication.getApp(), null);
	}

}
