/*
 * Shows the details of one withdrawal record, found by the uuid passed to startActivity. onCreate
 * reads the uuid from the intent and binds the views. Each onResume sends a detail request. Its
 * listener shows a loading dialog, checks the reply and passes the payload to show, which fills
 * those views. onFinish dismisses the loading dialog whether the request succeeded or failed.
 */
package com.module.common.withdrawcash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.http.JsonHttpResponseListener;
import com.common.ui.BaseActivity;
import com.common.utils.DateFormatUtils;
import com.module.common.withdrawcash.bean.RecordDetailResponse;
import com.module.common.withdrawcash.http.WithDrawHttpClient;

/**
 * 申请记录详情
 */
public class RecordDetailActivity extends BaseActivity {

    //view
    private TextView realityNumView;
    private TextView withdrawNumView;
    private TextView bankNumView;
    private TextView bankNameView;
    private TextView applyTimeView;
    private TextView approveTimeView;
    private TextView numView;
    private TextView statusView;
    private RelativeLayout approveContainer;


    //data
    private String uuid;


    /**
     * Stores the record uuid under the "uuid" extra, the same key onCreate reads back before any
     * request is sent.
     */
    public static void startActivity(String uuid, Context from){
        Intent intent = new Intent(from, RecordDetailActivity.class);
        intent.putExtra("uuid", uuid);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra("uuid");
        setContentView(R.layout.mall_act_withdraw_detail);
        realityNumView = (TextView) findViewById(R.id.withdraw_reality_number);
        withdrawNumView = (TextView) findViewById(R.id.withdraw_number);
        bankNumView = (TextView) findViewById(R.id.bank_number);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        applyTimeView = (TextView) findViewById(R.id.apply_date);
        approveTimeView = (TextView) findViewById(R.id.deal_date);
        numView = (TextView) findViewById(R.id.order_number);
        statusView = (TextView) findViewById(R.id.withdraw_state);
        approveContainer = (RelativeLayout) findViewById(R.id.approve_container);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sending the request from onResume rather than onCreate reloads the record, with its
        // loading dialog, each time the screen comes back to the front.
        WithDrawHttpClient.getWithDrawRecordDetail(uuid, new GetWithDrawRecordDetaikResponseListener(RecordDetailResponse.class));
    }

    /**
     * Parses the reply into RecordDetailResponse and turns each outcome into a dialog, a toast or
     * a filled screen.
     */
    private class GetWithDrawRecordDetaikResponseListener extends JsonHttpResponseListener<RecordDetailResponse> {

        public GetWithDrawRecordDetaikResponseListener(Class<RecordDetailResponse> responsePo) {
            super(responsePo);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("正在加载");
        }

        @Override
        protected void onPreProcessSuccess(RecordDetailResponse jsonObject) {
            if(jsonObject == null) {
                //加载失败
                showInfoDialog("加载失败");
                return;
            }
            // Only a result of "1" counts as success. Any other value, null included, shows the
            // server's message as a toast, or the generic failure dialog when that message is
            // empty.
            if (!"1".equals(jsonObject.getResult())) {
                if(TextUtils.isEmpty(jsonObject.getMessage())) {
                    showInfoDialog("加载失败");
                } else {
                    Toast.makeText(RecordDetailActivity.this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            //返回成功
            if(jsonObject.getExtendObject() == null) {
                showInfoDialog("加载失败");
                return;
            }

            show(jsonObject.getExtendObject());

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            //加载失败
            showInfoDialog("加载失败");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    private void show(RecordDetailResponse.ExtendObject extendObject) {
        // Every line reads through getPostalTo without checking it, so a successful reply must
        // carry that object. The caller only checks the extend object itself.
        realityNumView.setText("￥" + extendObject.getPostalTo().getPostalAmount());
        withdrawNumView.setText("￥" + extendObject.getPostalTo().getPostalAmount());
        bankNameView.setText(extendObject.getPostalTo().getPostalBankName() == null ? "" : extendObject.getPostalTo().getPostalBankName());
        // The apply time arrives as a string and must be numeric when present, since Long.valueOf
        // throws NumberFormatException otherwise; a missing one shows the formatter's error text.
        String applydate = DateFormatUtils.getFormatedDate(TextUtils.isEmpty(extendObject.getPostalTo().getPostalApplyTime()) ? null : Long.valueOf(extendObject.getPostalTo().getPostalApplyTime()), "yyyy-MM-dd HH:mm:ss");
        // A null approve time hides the whole approve row instead of showing an empty date. A
        // value that is present must be numeric for Long.valueOf.
        if(extendObject.getPostalTo().getPostalApproveTime() != null) {
            String approvedate = DateFormatUtils.getFormatedDate(Long.valueOf(extendObject.getPostalTo().getPostalApproveTime()), "yyyy-MM-dd HH:mm:ss");
            approveTimeView.setText(approvedate);
        } else {
            approveContainer.setVisibility(View.GONE);
        }
        applyTimeView.setText(applydate);

        numView.setText(extendObject.getPostalTo().getPostalSn() == null ? "" : extendObject.getPostalTo().getPostalSn());

        //计算银行卡号后四位
        String backCountNum = "";
        // Keeps only the last four digits, e.g. "6222021234" gives "1234" and the view shows
        // "(1234)". A number shorter than four characters, or an empty one, shows "()".
        if(!TextUtils.isEmpty(extendObject.getPostalTo().getPostalBankNo())) {
            if(extendObject.getPostalTo().getPostalBankNo().length() >= 4) {
                backCountNum = extendObject.getPostalTo().getPostalBankNo().substring(extendObject.getPostalTo().getPostalBankNo().toString().length() - 4);
            }
        }

        bankNumView.setText("("+ backCountNum +")");


        // Only "0" maps to pending. Every other status, null included, shows as processed.
        if("0".equals(extendObject.getPostalTo().getPostalStatus())){
            statusView.setText("待处理");
        } else {
            statusView.setText("已处理");
        }


    }
}
