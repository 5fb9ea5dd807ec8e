/*
 * Builds protobuf requests for the mall store's orders, goods, categories and store data, and
 * posts each one through send. send wraps the body and command in a StoreFrame via
 * MallPBFrameUtils and posts the bytes as octet-stream to MALL_BASE_URL. Most methods read the
 * current store and user id from the UserCookie singleton. Those that need the store return
 * silently when none is set, so their listener is never called. List requests use a fixed page
 * size of 10 and pass the caller's page number as needPage.
 */
package com.module.mall.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.module.UserCookie;
import com.module.mall.bean.EditOrderProduct;
import com.pb.oshop.OStoreFrame;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;
import java.util.List;

public class MallHttpClient extends BaseHttpClient {

    /**
     * Resolved from a string resource when the class is first initialized, so the application
     * object must exist before first use.
     */
    public static final String MALL_BASE_URL = MyApplication.getApp().getString(R.string.pb_mall);

    /**
     * Every public method funnels through here, so framing, URL and content type are set in one
     * place.
     */
    private static void send(ByteString req, OStoreFrame.StoreFrame.Cmd cmd, BaseHttpResponseListener responseListener) {
        OStoreFrame.StoreFrame frame = MallPBFrameUtils.encodeMallPBFrame(req, cmd);
        post(MALL_BASE_URL,
                frame.toByteArray(),
                "application/octet-stream",
                responseListener,
                MyApplication.getApp(),
                null);
    }

    /**
     * Order lists are filtered by the given OrderState. With no current store, nothing is sent and
     * responseListener gets no callback.
     */
    public static void requestForOrderList(int requestPage, StoreBody.OrderState type, BaseHttpResponseListener responseListener) {

        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            StoreBody.CMDFetchStoreOrderListRequest req = StoreBody.CMDFetchStoreOrderListRequest.newBuilder()
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .setPageSize(10)
                    .setNeedPage(requestPage)
                    .setOrderStatus(type)
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_order_list, responseListener);
        }
    }

    public static void requestForOrderDetail(String orderUuid, BaseHttpResponseListener responseListener) {
        // Needs only the order uuid and has no store check, so it sends even when no store is
        // selected.
        StoreBody.CMDFetchStoreDetailRequest req = StoreBody.CMDFetchStoreDetailRequest.newBuilder()
                .setUuId(orderUuid)
                .build();

        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_order_detail, responseListener);
    }

    /**
     * 快递发货
     */
    public static void expressDeliverOrder(String orderUuid, String deliveryCrop, String deliverySn, BaseHttpResponseListener responseListener) {
        StoreBody.CMDeliverOrderRequest req = StoreBody.CMDeliverOrderRequest.newBuilder()
                .setUuId(orderUuid)
                .setUId(UserCookie.getInstance().getUserId())
                .setDelivery(StoreBody.Dispathing.EXPRESS)
                .setDeliveryCrop(deliveryCrop)
                .setDeliverySn(deliverySn)
                .build();

        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_deliver_shop_order, responseListener);
    }

    /**
     * 送货上门
     */
    public static void toDoorDeliverOrder(String orderUuid, String deliverName, String deliverPhone, BaseHttpResponseListener responseListener) {
        // Courier name and phone fill deliveryMan fields; the carrier and tracking fields stay
        // unset.
        StoreBody.CMDeliverOrderRequest req = StoreBody.CMDeliverOrderRequest.newBuilder()
                .setUuId(orderUuid)
                .setUId(UserCookie.getInstance().getUserId())
                .setDelivery(StoreBody.Dispathing.DELIVER)
                .setDeliveryMan(deliverName)
                .setDeliveryManTel(deliverPhone)
                .build();

        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_deliver_shop_order, responseListener);
    }

    public static void cancelOrder(String orderUuid, String cancelReason, BaseHttpResponseListener responseListener) {
        // Cancel, confirm, order detail and trace need no current store; they identify the order
        // by uuid and the acting user by UserCookie's user id.
        StoreBody.CMDCancelOrderRequest req = StoreBody.CMDCancelOrderRequest.newBuilder()
                .setUuId(orderUuid)
                .setUId(UserCookie.getInstance().getUserId())
                .setCancelReason(cancelReason)
                .build();
        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_cancel_shop_order, responseListener);
    }

    public static void confirmDelivery(String orderUuid, BaseHttpResponseListener responseListener) {
        StoreBody.CMDConfirmDeliveryRequest req = StoreBody.CMDConfirmDeliveryRequest.newBuilder()
                .setUuId(orderUuid)
                .setUId(UserCookie.getInstance().getUserId())
                .build();

        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_confirm_shop_order, responseListener);
    }

    public static void upProduct(String uuid, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Builds the same request and command as marketEnableProduct, adding the goods uuid to
            // the current store.
            StoreBody.CMDAddStoreGoodsRequest req = StoreBody.CMDAddStoreGoodsRequest.newBuilder()
                    .setUId(UserCookie.getInstance().getUserId())
                    .setUuId(uuid)
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_add_shop_goods, responseListener);
        }
    }

    public static void enableProduct(String uuid, BaseHttpResponseListener responseListener) {
        // enableProduct and disableProduct differ only in GoodsStatus, UP or DOWN; both use
        // cmd_shelf_shop_goods_.
        StoreBody.CMDEditGoodsStatusRequest req = StoreBody.CMDEditGoodsStatusRequest.newBuilder()
                .setGoodsStatus(StoreBody.GoodsStatus.UP)
                .setUId(UserCookie.getInstance().getUserId())
                .setUuId(uuid)
                .build();
        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_shelf_shop_goods_, responseListener);
    }

    public static void disableProduct(String uuid, BaseHttpResponseListener responseListener) {
        StoreBody.CMDEditGoodsStatusRequest req = StoreBody.CMDEditGoodsStatusRequest.newBuilder()
                .setGoodsStatus(StoreBody.GoodsStatus.DOWN)
                .setUId(UserCookie.getInstance().getUserId())
                .setUuId(uuid)
                .build();
        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_shelf_shop_goods_, responseListener);
    }

    /**
     * @param status        上架 OR 下架
     * @param requestPage     当前的页数
     * @param responseListener
     */
    public static void requestForProductList(StoreBody.GoodsStatus status, int requestPage, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Lists the store's goods that have the given status, one page of 10 at a time.
            StoreBody.CMDStoreGoodsRequest req = StoreBody.CMDStoreGoodsRequest.newBuilder()
                    .setGoodsStatus(status)
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .setPageSize(10)
                    .setNeedPage(requestPage)
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_goods, responseListener);
        }
    }

    public static void searchForProductList(String keyWords, int requestPage, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Same command as requestForProductList, but filtered by goods name, and the status
            // field is left cleared instead of set.
            StoreBody.CMDStoreGoodsRequest req = StoreBody.CMDStoreGoodsRequest.newBuilder()
                    .setGoodsName(keyWords)
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .setPageSize(10)
                    .setNeedPage(requestPage)
                    .clearGoodsStatus()
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_goods, responseListener);
        }
    }

    public static void requestForProductDetail(String productUuid, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Goods detail is scoped to the current store as well as the goods uuid.
            StoreBody.CMDFetchShopGoodsDetailRequest req = StoreBody.CMDFetchShopGoodsDetailRequest.newBuilder()
                    .setUuId(productUuid)
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_goods_detail, responseListener);
        }
    }

    public static void requestForMarketCategory(BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Requests every category for the current store in one call, with no paging.
            StoreBody.CMDFetchAllCategoryRequest req = StoreBody.CMDFetchAllCategoryRequest.newBuilder()
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_all_category, responseListener);
        }
    }

    public static void requestForMarketProductList(long categoryId, int requestPage, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Affiliate goods are browsed by category id here; searchForMarketProductList uses the
            // same command but filters by name instead.
            StoreBody.CMDAffiliateGoodsRequest req = StoreBody.CMDAffiliateGoodsRequest.newBuilder()
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .setNeedPage(requestPage)
                    .setPageSize(10)
                    .setCtgyId(categoryId)
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_affiliate_goods, responseListener);
        }
    }

    public static void searchForMarketProductList(String keywords, int requestPage, BaseHttpResponseListener responseListener) {

        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            StoreBody.CMDAffiliateGoodsRequest req = StoreBody.CMDAffiliateGoodsRequest.newBuilder()
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .setNeedPage(requestPage)
                    .setPageSize(10)
                    .setGoodsName(keywords)
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_affiliate_goods, responseListener);
        }
    }

    public static void marketEnableProduct(String productUuid, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Sends the same request as upProduct, so adding goods from the market and from the
            // store's own list reach the server identically.
            StoreBody.CMDAddStoreGoodsRequest req = StoreBody.CMDAddStoreGoodsRequest.newBuilder()
                    .setUId(UserCookie.getInstance().getUserId())
                    .setUuId(productUuid)
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .build();
            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_add_shop_goods, responseListener);
        }
    }

    public static void requestForStoreInfo(BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Fetches the current store's summary data and sends nothing else but the store uuid.
            StoreBody.CMDFetchStoreDataRequest req = StoreBody.CMDFetchStoreDataRequest.newBuilder()
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .build();
            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_data, responseListener);
        }
    }

    public static void changePrice(String orderUuid, List<EditOrderProduct> products, BaseHttpResponseListener responseListener) {
        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Each EditOrderProduct becomes one ModifyStu with its item id and discount, in list
            // order. An empty list sends a request with no entries, and a null list throws
            // NullPointerException in the loop.
            List<StoreBody.ModifyStu> list = new ArrayList<StoreBody.ModifyStu>();
            for (EditOrderProduct p : products) {
                StoreBody.ModifyStu stu = StoreBody.ModifyStu.newBuilder()
                        .setOrderStuId(p.getOrderStuId())
                        .setDiscount(p.getDiscount())
                        .build();
                list.add(stu);
            }
            // The order uuid, user and store go on the request alongside the whole discount list,
            // under cmd_edit_shop_order.
            StoreBody.CMDEditStoreOrderPriceRequest req = StoreBody.CMDEditStoreOrderPriceRequest.newBuilder()
                    .setUId(UserCookie.getInstance().getUserId())
                    .setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId())
                    .addAllStuList(list)
                    .setUuId(orderUuid)
                    .build();

            send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_edit_shop_order, responseListener);
        }
    }

    public static void editProduct(String productUuid, Long categoryId,
                                   Long goodsNum, String sellPrice, String expPrice,
                                   String supplyPrice, String goodsName, BaseHttpResponseListener responseListener) {

        if (UserCookie.getInstance().getMallCurrentStore() != null) {
            // Null arguments mean "leave unchanged": only non-null fields are written. For
            // example, editProduct(id, null, 5L, "9.90", null, null, null, l) sends only goodsNum
            // 5 and sellPrice "9.90" besides the ids. Prices travel as strings, exactly as given.
            StoreBody.CMDEditStoreGoodsRequest.Builder builder = StoreBody.CMDEditStoreGoodsRequest.newBuilder();
            builder.setUuId(productUuid);
            builder.setUId(UserCookie.getInstance().getUserId());
            builder.setStoreUUId(UserCookie.getInstance().getMallCurrentStore().getStoreUUId());
            if (categoryId != null) {
                builder.setCtgyId(categoryId);
            }
            if (goodsNum != null) {
                builder.setGoodsNum(goodsNum);
            }
            if (sellPrice != null) {
                builder.setSellPrice(sellPrice);
            }
            if (expPrice != null) {
                builder.setExpPrice(expPrice);
            }
            if (supplyPrice != null) {
                builder.setSupplyPrice(supplyPrice);
            }
            if (goodsName != null) {
                builder.setGoodsName(goodsName);
            }

            send(builder.build().toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_edit_shop_goods, responseListener);
        }
    }

    public static void requestForOrderTraceRecord(String payUuid, BaseHttpResponseListener responseListener) {

        // The pay uuid is sent in the request's uuId field; no store or user id is attached.
        StoreBody.CMDTraceShopOrderRequest req = StoreBody.CMDTraceShopOrderRequest.newBuilder()
                .setUuId(payUuid)
                .build();

        send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_trace_shop_order, responseListener);
    }


}
