/*
 * Shows the detail of one merchants order for acceptance and lets the user call the customer or go
 * on to accept it. setUpView reads the push id from the host activity's intent and binds the
 * views. Each onResume then sends a request with the ids from SolviniaMerchantsCookie and that
 * push id. The nested handler parses the protobuf reply, fills the text views and stores the
 * contact phone. The call icon confirms through a CommonDialog before dialling, and the deal
 * button opens ActMerchantsDeal for a result that can close the host activity.
 */
package com.fenvator.frag;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsDeal;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.LogUtil;
import com.fenvator.base.widget.CommonDialog;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

/**
 * Description :
 * <p/>
 * 招商订单管理——订单受理
 */
public class MerchantsOrderToDealFragment extends BaseFragment implements View.OnClickListener, CommonDialog.ConfirmAction {

    /**
     * The view fields below are bound in setUpView and only written by
     * GetOrderDealInfoHandler.onSuccess.
     */
    private TextView tvOrderNum;// 订单号/交易号
    private TextView tvOrderTime;// 订单生成时间
    private TextView tvOrderState;// 订单状态
    private TextView tvCustomerCorp;
    private TextView tvCustomerName;// 联系人
    private TextView tvCustomerPhone;// 联系人手机
    private ImageView ivCustomerCall;// 拨打电话
    private TextView tvProfession; // 所属行业
    private TextView tvIntentPay;// 租赁意向
    private TextView tvLocationReq;// 位置要求
    private TextView tvFloorReq;// 楼层要求
    private TextView tvAreaReq; // 面积要求
    private TextView tvDecorationStandard; // 装修标准
    private TextView tvRentalTime; // 租赁时间
    private TextView tvHouseTime;// 进房时间
    private TextView tvRemark;// 备注
    private Button btnDeal; // 受理

    /**
     * Stays null until a reply is parsed, and showCallDialog returns early while it is null.
     */
    private String customerPhone; // 供打电话

    /**
     * Stays 0 when the host intent lacks the extra; the same value goes to the detail request and
     * to ActMerchantsDeal.
     */
    private long pushId = 0;

    @Override
    protected int getInflateLayout() {
        return R.layout.fenvator_frag_order_to_deal;
    }

    @Override
    protected void setUpView(View root) {
        // pushId has to be set here, before onResume sends it in the request.
        Intent data = getActivity().getIntent();
        if(data != null && data.hasExtra("_order_push_id")) {
            pushId = data.getLongExtra("_order_push_id", 0);
        }
        root.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button always hands finishActivity a new, empty Intent.
                Intent data = new Intent();
                finishActivity(data);
            }
        });
        TextView title = (TextView) root.findViewById(R.id.id_title);
        title.setText("订单受理");

        tvOrderNum = (TextView) root.findViewById(R.id.order_num);
        tvOrderTime = (TextView) root.findViewById(R.id.time);
        tvOrderState = (TextView) root.findViewById(R.id.order_state);
        tvCustomerCorp = (TextView) root.findViewById(R.id.customer_corp);
        tvCustomerName = (TextView) root.findViewById(R.id.id_name);
        tvCustomerPhone = (TextView) root.findViewById(R.id.id_phone);
        ivCustomerCall = (ImageView) root.findViewById(R.id.customer_call);
        tvProfession = (TextView) root.findViewById(R.id.profession);
        tvIntentPay = (TextView) root.findViewById(R.id.intention_pay);
        tvLocationReq = (TextView) root.findViewById(R.id.location_request);
        tvFloorReq = (TextView) root.findViewById(R.id.floor_request);
        tvAreaReq = (TextView) root.findViewById(R.id.area_request);
        tvDecorationStandard = (TextView) root.findViewById(R.id.decoration_standard);
        tvRentalTime = (TextView) root.findViewById(R.id.rental_time);
        tvHouseTime = (TextView) root.findViewById(R.id.get_house_time);
        tvRemark = (TextView) root.findViewById(R.id.remark);

        btnDeal = (Button) root.findViewById(R.id.id_confirm);

        ivCustomerCall.setOnClickListener(this);

        btnDeal.setOnClickListener(this);
    }

    /**
     * The request is sent again on every resume, so the shown order is refreshed after returning
     * from the dialler or the deal screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MerchantsHttpRequest.dealOrderRequest(
                SolviniaMerchantsCookie.getInstance().getCurrentCorpId(),
                SolviniaMerchantsCookie.getInstance().getUserId(),
                SolviniaMerchantsCookie.getInstance().getParkId(),
                SolviniaMerchantsCookie.getInstance().getCurrentParkType(),
                pushId,
                new GetOrderDealInfoHandler(this));
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by identity with the two views given this listener in
        // setUpView; other views are ignored.
        if(v == ivCustomerCall) {
            showCallDialog();
        }else if(v == btnDeal) {
            Intent intent = new Intent(getActivity(), ActMerchantsDeal.class);
            intent.putExtra("_order_push_id", pushId);
            // The result comes back through onActivityResult under REQUEST_CODE_ACCEPT_ORDER.
            startActivityForResult(intent, IntentKey.REQUEST_CODE_ACCEPT_ORDER);
        }
    }

    private void showCallDialog() {
        // A tap before the first reply has arrived therefore does nothing.
        if(customerPhone == null) {
            return;
        }
        // This fragment is passed as the ConfirmAction, so confirm() runs when the user accepts
        // the dialog.
        CommonDialog commonDialog = new CommonDialog(getActivity(), "确认拨打:", customerPhone, "确定", this);
        commonDialog.showdialog();
    }

    @Override
    public void confirm() {
        // ACTION_CALL dials at once without the dialler screen, which Android allows only with the
        // CALL_PHONE permission; the number is prefixed with "tel:" to form the URI.
        Intent phoneIntent = new Intent("android.intent.action.CALL");
        Uri data = Uri.parse("tel:" + customerPhone);
        phoneIntent.setData(data);
        startActivity(phoneIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("ZLOVE", "MerchantsOrderToDealFragment");
        // resultCode is not checked; only a non-null data Intent closes this screen, while a
        // return with no data leaves the order shown.
        if(requestCode == IntentKey.REQUEST_CODE_ACCEPT_ORDER) {
            if(data != null) {
                Intent result = new Intent();
                finishActivity(result);
            }
        }
    }

    /**
     * As an inner class it writes the fragment's view fields and customerPhone directly; the
     * fragment is also handed to the superclass.
     */
    class GetOrderDealInfoHandler extends HttpResponseHandlerFragment<MerchantsOrderToDealFragment> {

        public GetOrderDealInfoHandler(MerchantsOrderToDealFragment context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            // The reply can arrive after the fragment is detached, and then none of its views are
            // touched.
            if(!MerchantsOrderToDealFragment.this.isAdded()) {
                return;
            }
            if(content != null) {
                // If parsing yields null, no view is updated and the screen keeps its earlier
                // text.
                PhpZs.PBZsFetchOrderCustomerViewResp pbZsFetchOrderCustomerViewResp =
                        ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchOrderCustomerViewResp.class);
                if(pbZsFetchOrderCustomerViewResp != null) {
                    tvOrderNum.setText(pbZsFetchOrderCustomerViewResp.getOrderNo());
                    tvOrderTime.setText(pbZsFetchOrderCustomerViewResp.getOrderCreate());
                    tvOrderState.setText(pbZsFetchOrderCustomerViewResp.getOrderStatus());
                    tvCustomerCorp.setText(pbZsFetchOrderCustomerViewResp.getCropName());
                    tvCustomerName.setText(pbZsFetchOrderCustomerViewResp.getContactName());
                    // Kept raw for dialling, while the shown copy below is wrapped in parentheses.
                    customerPhone = pbZsFetchOrderCustomerViewResp.getContactMobi();
                    tvCustomerPhone.setText("(" + customerPhone + ")");
                    tvProfession.setText(pbZsFetchOrderCustomerViewResp.getCorpIndustry());
                    // Price and unit are joined with no separator, so a price of 50 with unit
                    // "/day" reads "50/day".
                    tvIntentPay.setText(pbZsFetchOrderCustomerViewResp.getRentPrice()+ pbZsFetchOrderCustomerViewResp.getRentPriceUnit());
                    tvLocationReq.setText(pbZsFetchOrderCustomerViewResp.getRentLocation());
                    tvFloorReq.setText(pbZsFetchOrderCustomerViewResp.getRentFloor());
                    // The area gets a square-metre sign appended, so 120 shows as "120㎡".
                    tvAreaReq.setText(pbZsFetchOrderCustomerViewResp.getRentAcreage()+ "㎡");
                    tvDecorationStandard.setText(pbZsFetchOrderCustomerViewResp.getRentDecoration());
                    tvRentalTime.setText(pbZsFetchOrderCustomerViewResp.getRentUseTime());
                    tvHouseTime.setText(pbZsFetchOrderCustomerViewResp.getRentLaunchTime());
                    tvRemark.setText(pbZsFetchOrderCustomerViewResp.getRentRemark());
                }
            }
        }

        /**
         * Only delegates to the superclass, so the views keep whatever they showed before.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
