/*
 * Static helpers that each build one protobuf request for the order service, serialize it to bytes
 * and post it to a fixed endpoint through BaseHttpClient.postProtobuffer. The caller's listener
 * receives the response. Every request embeds a CommonReq from buildCommonReq, so the user id it
 * carries is read at send time rather than cached. Accept, decline and update calls also record
 * the current user from SolviniaCookie as the disposer or scheduler. Because protobuf serializes
 * fields by field number, the order of the builder setters in each method does not affect the
 * bytes sent.
 */
package com.module.basicservice.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.utils.ListUtils;
import com.common.MyApplication;
import com.common.utils.IPAddressUtils;
import com.solvinia.android.configure.SolviniaCookie;
import com.module.UserCookie;
import com.pb.parkservice.ParkServiceStub;

import java.util.List;

public class ParkServiceHttpClient extends BaseHttpClient {

    public static final String ORDER_LIST = "http://www.park-service.example/service/api/cmd/order/fetchOrderList";//订单列表
    public static final String FIX_ORDER_DETAIL = "http://www.park-service.example/service/api/cmd/order/orderDetail";//报修详情
    public static final String ROOM_ORDER_DETAIL = "http://www.park-service.example/service/api/cmd/order/meetingroom/orderDetail";//会议室详情
    /**
     * Same endpoint as FIX_ORDER_DETAIL, so the two detail requests differ only by the service
     * type the caller passes.
     */
    public static final String COMPLAINT_ORDER_DETAIL = "http://www.park-service.example/service/api/cmd/order/orderDetail";//投诉建议详情
    public static final String DECORATION_ORDER_DETAIL = "http://www.park-service.example/service/api/cmd/order/decoration/orderDetail";//装修详情
    public static final String ORDER_PROCESS = "http://www.park-service.example/service/api/cmd/order/orderDispose";//订单处理（接单  拒单）
    public static final String UPDATE_FIX = "http://www.park-service.example/service/api/cmd/order/property/updateSchedule";//报修升级
    public static final String UPDATE_MEETING_ROOM = "http://www.park-service.example/service/api/cmd/order/meetingroom/orderDispose";//会议室
    /**
     * Same endpoint as ORDER_PROCESS; requestForUpdateComplaint differs from accepting an order
     * only by its fixed service type.
     */
    public static final String UPDATE_COMPLAINT = "http://www.park-service.example/service/api/cmd/order/orderDispose";//投诉建议升级
    public static final String UPDATE_DECORATION = "http://www.park-service.example/service/api/cmd/order/decoration/updateSchedule";//装修升级

    public static final String COUNT_URL = "http://www.park-service.example/service/api/cmd/common/fetchOrderCnt";

    public static final String FILE_UPLOAD_URL = "http://api.file-upload.example/upload/file";



    /**
     * Built fresh for each request, so a change of logged-in user in UserCookie shows up on the
     * next call. The device code is a fixed string, and the IP comes from IPAddressUtils on each
     * call.
     */
    public static ParkServiceStub.CommonReq buildCommonReq() {
        return ParkServiceStub.CommonReq.newBuilder()
                .setUserId(UserCookie.getInstance().getUserId())
                .setDevice("4")
                .setIp(IPAddressUtils.getIPAddress(true))
                .build();
    }

    /**
     * 获取订单列表
     * @param status
     * @param lastOrderId
     * @param acceptUid
     * @param responseListener
     */
    public static void requestForOrderList(int status, Long lastOrderId, Long acceptUid,BaseHttpResponseListener responseListener) {
        ParkServiceStub.FetchOrderListReq.Builder builder = ParkServiceStub.FetchOrderListReq.newBuilder();
        builder.setCommonReq(buildCommonReq());

        // Optional filters are set only when non-null, so a null argument leaves the field unset
        // in the message instead of sending zero.
        if(acceptUid != null)
            builder.setAcceptUid(acceptUid);

        builder.setStatus(status);
        // At most 10 orders are requested per call; passing the last order id received as
        // lastOrderId continues the list from there.
        builder.setFetchNum(10);
        if(lastOrderId != null)
            builder.setLastOrderId(lastOrderId);

        postProtobuffer(ORDER_LIST, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);


    }

    /**
     * 获取报修订单详情
     * @param orderId
     * @param responseListener
     */
    public static void requestForFixOrderDetail(int orderServiceType, long orderId, BaseHttpResponseListener responseListener) {
        ParkServiceStub.OrderDetailReq.Builder builder = ParkServiceStub.OrderDetailReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        builder.setOrderId(orderId);
        // The caller supplies the service type here, unlike the update methods below, which each
        // hard-code their own.
        builder.setServiceType(orderServiceType);
        postProtobuffer(FIX_ORDER_DETAIL, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }


    /**
     * 获取会议室订单详情
     * @param orderId
     * @param responseListener
     */
    public static void requestForRoomOrderDetail(int orderServiceType, long orderId, BaseHttpResponseListener responseListener) {
        // Meeting-room details use their own message type and endpoint instead of the shared
        // OrderDetailReq.
        ParkServiceStub.MeetingRoomDetailReq.Builder builder = ParkServiceStub.MeetingRoomDetailReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        builder.setServiceType(orderServiceType);
        builder.setOrderId(orderId);
        postProtobuffer(ROOM_ORDER_DETAIL, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }

    /**
     * 获取投诉订单详情
     * @param orderId
     * @param responseListener
     */
    public static void requestForComplaintOrderDetail(int orderServiceType, long orderId, BaseHttpResponseListener responseListener) {
        ParkServiceStub.OrderDetailReq.Builder builder = ParkServiceStub.OrderDetailReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        builder.setOrderId(orderId);
        builder.setServiceType(orderServiceType);
        postProtobuffer(COMPLAINT_ORDER_DETAIL, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }

    /**
     * 获取装修详情
     * @param orderId
     * @param responseListener
     */
    public static void requestForDecorationOrderDetail(int orderServiceType, long orderId, BaseHttpResponseListener responseListener) {
        ParkServiceStub.DecorationDetailReq.Builder builder = ParkServiceStub.DecorationDetailReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        builder.setOrderId(orderId);
        builder.setServiceType(orderServiceType);
        postProtobuffer(DECORATION_ORDER_DETAIL, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }


    //接单
    public static void requestForAcceptOrder(int orderServiceType, long orderId, String remark, BaseHttpResponseListener responseListener) {
        ParkServiceStub.OrderDisposeReq.Builder builder = ParkServiceStub.OrderDisposeReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        builder.setOrderId(orderId);
        builder.setServiceType(orderServiceType);
        // Accept and decline build the same message to the same endpoint; only disposeResult
        // differs, 1 here and -1 in requestForDeclineOrder.
        builder.setDisposeResult(1);
        // Generated protobuf setters throw NullPointerException on null, so remark must be
        // non-null in this and the other methods that set it.
        builder.setRemark(remark);
        // The disposer id comes from SolviniaCookie, while the CommonReq user id comes from
        // UserCookie.
        builder.setDisposeUid(SolviniaCookie.getInstance().getUserId());
        postProtobuffer(ORDER_PROCESS, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }


    //拒单
    public static void requestForDeclineOrder(int orderServiceType, long orderId, String remark, BaseHttpResponseListener responseListener) {
        ParkServiceStub.OrderDisposeReq.Builder builder = ParkServiceStub.OrderDisposeReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        builder.setOrderId(orderId);
        builder.setServiceType(orderServiceType);
        builder.setDisposeResult(-1);
        builder.setRemark(remark);
        builder.setDisposeUid(SolviniaCookie.getInstance().getUserId());
        postProtobuffer(ORDER_PROCESS, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }



    //报修升级
    public static void requestForUpdateFix(long orderId, String remark, int serviceStatus, List<Long> picId, BaseHttpResponseListener responseListener) {
        ParkServiceStub.PropertyScheduleUpdateReq.Builder builder = ParkServiceStub.PropertyScheduleUpdateReq.newBuilder();
        builder.setOrderId(orderId);
        // Service type is fixed to 1 for this request rather than taken from the caller.
        builder.setServiceType(1);
        builder.setRemark(remark);
        builder.setServiceStatus(serviceStatus);
        builder.setScheduleUid(SolviniaCookie.getInstance().getUserId());

        // Joins the picture ids with commas: [12, 34] builds ",12,34" and the substring strips the
        // leading comma to give "12,34". When ListUtils.isEmpty reports the list empty, an empty
        // string is sent.
        String fileIds = "";
        if(!ListUtils.isEmpty(picId)) {
            for(Long id : picId) {
                fileIds += "," + id;
            }
        }
        if(fileIds.length() > 0) fileIds = fileIds.substring(1);

        builder.setFileIds(fileIds);
        builder.setCommonReq(buildCommonReq());
        postProtobuffer(UPDATE_FIX, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }

    //会议室
    public static void requestForUpdateMeetingRoom(long orderId, String remark, String meetingRoom, int disposeResult, BaseHttpResponseListener responseListener) {
        ParkServiceStub.MeetingRoomDisposeReq.Builder builder = ParkServiceStub.MeetingRoomDisposeReq.newBuilder();
        builder.setOrderId(orderId);
        builder.setServiceType(2);
        builder.setRemark(remark);
        // Guarded because a null room name would make the protobuf setter throw; without it the
        // field stays unset.
        if(meetingRoom != null) {
            builder.setMeetingRoomName(meetingRoom);
        }
        builder.setDisposeResult(disposeResult);
        builder.setDisposeUid(SolviniaCookie.getInstance().getUserId());
        builder.setCommonReq(buildCommonReq());
        postProtobuffer(UPDATE_MEETING_ROOM, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }

    //投诉
    public static void requestForUpdateComplaint(long orderId, String remark, BaseHttpResponseListener responseListener) {
        ParkServiceStub.OrderDisposeReq.Builder builder = ParkServiceStub.OrderDisposeReq.newBuilder();
        builder.setOrderId(orderId);
        // Reuses the accept/decline message shape with a fixed service type 3 and disposeResult 1.
        builder.setServiceType(3);
        builder.setRemark(remark);
        builder.setDisposeResult(1);
        builder.setDisposeUid(SolviniaCookie.getInstance().getUserId());
        builder.setCommonReq(buildCommonReq());
        postProtobuffer(UPDATE_COMPLAINT, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }

    //装修
    public static void requestForUpdateDecoration(long orderId, String remark, int serviceStatus, List<Long> picId, BaseHttpResponseListener responseListener) {
        ParkServiceStub.DecorationScheduleUpdateReq.Builder builder = ParkServiceStub.DecorationScheduleUpdateReq.newBuilder();
        builder.setOrderId(orderId);
        // Same flow as requestForUpdateFix but with its own message type and endpoint, and service
        // type fixed to 4.
        builder.setServiceType(4);
        builder.setRemark(remark);
        builder.setServiceStatus(serviceStatus);
        builder.setScheduleUid(SolviniaCookie.getInstance().getUserId());
        builder.setCommonReq(buildCommonReq());

        String fileIds = "";
        if(!ListUtils.isEmpty(picId)) {
            for(Long id : picId) {
                fileIds += "," + id;
            }
        }
        if(fileIds.length() > 0) fileIds = fileIds.substring(1);
        builder.setFileIds(fileIds);
        postProtobuffer(UPDATE_DECORATION, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);

    }

    /**
     * 获取数量
     * @param responseListener
     */
    public static void requestForCount(BaseHttpResponseListener responseListener) {
        // The count request carries nothing beyond the common user, device and IP fields.
        ParkServiceStub.FetchOrderCntReq.Builder builder = ParkServiceStub.FetchOrderCntReq.newBuilder();
        builder.setCommonReq(buildCommonReq());
        postProtobuffer(COUNT_URL, builder.build().toByteArray(), responseListener, MyApplication.getApp(), null);
    }



}
