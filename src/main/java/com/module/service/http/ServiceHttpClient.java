/*
 * Builds a protobuf request message for each store, order, server and product operation, then send
 * wraps it in an OServiceFrame with its command code and posts the frame's bytes to one fixed URL,
 * handing the reply to the caller's listener. Store-scoped calls read the current store UUID from
 * the UserCookie singleton. When no store is set they return without sending, so the listener gets
 * no callback at all. Calls keyed only by an order UUID or a product seq skip that check.
 */
package com.module.service.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.module.UserCookie;
import com.pb.service.OServiceCustBody.ProdDetailReq;
import com.pb.service.OServiceCustBody.ProdListReq;
import com.pb.service.ServiceFrame.OServiceFrame;
import com.pb.service.ServiceStoreBody.StoreFetchOrderDetailReq;
import com.pb.service.ServiceStoreBody.StoreFetchOrderListReq;
import com.pb.service.ServiceStoreBody.StoreFetchServerReq;
import com.pb.service.ServiceStoreBody.StoreOrderStaticReq;
import com.pb.service.ServiceStoreBody.StoreOrderToServerReq;
import com.pb.service.ServiceStoreBody.StoreStopServiceReq;

public class ServiceHttpClient extends BaseHttpClient {

    /**
     * Read from a string resource once, when the class is first loaded, so MyApplication must
     * already be set up by then.
     */
    public static final String SERVICE_BASE_URL = MyApplication.getApp().getString(R.string.pb_service);

    /**
     * Shared path for all requests: ServicePBFrameUtils frames and signs the body, then it is
     * posted as raw binary, and only the listener receives the result or the error.
     */
    public static void send(ByteString req, OServiceFrame.Cmd cmd,
                            BaseHttpResponseListener responseListener) {

        OServiceFrame frame = ServicePBFrameUtils.encodeSerivcePBFrame(req, cmd);
        post(SERVICE_BASE_URL, frame.toByteArray(), "application/octet-stream",
                responseListener, MyApplication.getApp(), null);
    }




    public static void requestForStoreInfo(BaseHttpResponseListener responseListener) {

        // With no current store, no request is made and the caller is not notified.
        if (UserCookie.getInstance().getServiceCurrentStore() == null) {
            return;
        }
        StoreOrderStaticReq req =
                StoreOrderStaticReq.newBuilder().setStoreUUId(UserCookie.getInstance()
                        .getServiceCurrentStore().getStoreUUId()).build();
        ServiceHttpClient.send(req.toByteString(), OServiceFrame.Cmd.Cmd_StoreOrderStatic, responseListener);
    }


    //服务商获取订单列表
    public static void requestForOrderList(int currentPage, String type, BaseHttpResponseListener responseListener) {

        if (UserCookie.getInstance().getServiceCurrentStore() == null) {
            return;
        }

        // Page size is fixed at 20 items; currentPage is passed through as given.
        StoreFetchOrderListReq.Builder builder = StoreFetchOrderListReq.newBuilder()
                .setStoreUUId(UserCookie.getInstance()
                        .getServiceCurrentStore().getStoreUUId())
                .setCurrentPage(currentPage)
                .setLimit(20);
        // Generated protobuf setters reject null, so the type filter is set only when one is
        // given; a null type leaves the field unset.
        if (type != null) {
            builder.setType(type);
        }
        StoreFetchOrderListReq req = builder.build();
        ServiceHttpClient.send(req.toByteString(), OServiceFrame.Cmd.Cmd_StoreFetchOrderList, responseListener);
    }


    //服务商获取订单详情
    public static void requestForOrderDetail(String orderUuid, BaseHttpResponseListener responseListener) {
        // There is no store check here; orderUuid must be non-null, or the protobuf setter throws
        // before anything is sent.
        StoreFetchOrderDetailReq req = StoreFetchOrderDetailReq.newBuilder()
                .setOrderUUId(orderUuid).build();
        ServiceHttpClient.send(req.toByteString(), OServiceFrame.Cmd.Cmd_StoreFetchOrderDetail, responseListener);

    }

    //终止服务
    public static void cancelOrder(String orderUuId, BaseHttpResponseListener responseListener) {

        if (UserCookie.getInstance().getServiceCurrentStore() == null) {
            return;
        }
        // The store UUID, the order UUID and the user id from UserCookie are sent together.
        StoreStopServiceReq req = StoreStopServiceReq.newBuilder().setStoreUUId(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId())
                .setUuId(orderUuId)
                .setUserId(UserCookie.getInstance().getUserId())
                .build();
        ServiceHttpClient.send(req.toByteString(), OServiceFrame.Cmd.Cmd_StoreStopService, responseListener);
    }


    public static void requestForServerList(String orderUuid, BaseHttpResponseListener responseListener) {

        // Lists the servers for one order; like requestForOrderDetail, it does not require a
        // current store.
        StoreFetchServerReq req =
                StoreFetchServerReq.newBuilder().setOrderUUId(orderUuid).build();
        ServiceHttpClient.send(req.toByteString(), OServiceFrame.Cmd.Cmd_StoreFetchServer, responseListener);
    }


    /**
     * serverUUIds is sent as a single string field, exactly as the caller passes it.
     */
    public static void allocOrderToServer(String orderUuid,
                                          String serverUUIds,
                                          BaseHttpResponseListener responseListener) {

        if (UserCookie.getInstance().getServiceCurrentStore() == null) {
            return;
        }
        StoreOrderToServerReq req =
                StoreOrderToServerReq.newBuilder()
                        .setUuId(orderUuid)
                        .setStoreUUId(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId())
                        .setUserId(UserCookie.getInstance().getUserId())
                        .setServerUUIds(serverUUIds).build();

        ServiceHttpClient.send(req.toByteString(), OServiceFrame.Cmd.Cmd_StoreOrderToServer, responseListener);
    }


    public static void getProductList(BaseHttpResponseListener handler) {
        if (UserCookie.getInstance().getServiceCurrentStore() == null) {
            return;
        }

        // Lists the current store's products with a fixed product tag of "0"; searchProductList
        // sends the same tag plus a name filter.
        ProdListReq req = ProdListReq.newBuilder().setStoreUUId(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId())
                .setProdTag("0")
                .build();

        send(req.toByteString(), OServiceFrame.Cmd.Cmd_ProdList, handler);


    }


    public static void searchProductList(String keyWord, BaseHttpResponseListener handler) {
        if (UserCookie.getInstance().getServiceCurrentStore() == null) {
            return;
        }

        // keyWord must be non-null, since the protobuf setter rejects null.
        ProdListReq req = ProdListReq.newBuilder().setStoreUUId(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId())
                .setProdTag("0")
                .setProdName(keyWord)
                .build();

        send(req.toByteString(), OServiceFrame.Cmd.Cmd_ProdList, handler);
    }

    public static void getProductDetail(String seq, BaseHttpResponseListener listener) {
        // Looks up one product by its seq, with no store check.
        ProdDetailReq req = ProdDetailReq.newBuilder()
                .setSeq(seq)
                .build();
        send(req.toByteString(), OServiceFrame.Cmd.Cmd_ProdDetail, listener);

    }
}
