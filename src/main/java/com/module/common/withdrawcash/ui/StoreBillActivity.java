/*
 * Shows a store's withdrawable, unavailable, settled and awaiting-settlement amounts, with links
 * to the withdraw form and the withdrawal record list. The store uuid and type arrive as intent
 * extras and are passed on unchanged to both screens and to the bill request. refresh runs on
 * every onResume, so coming back from a withdrawal reloads the amounts. Its listener shows a
 * loading dialog, checks the reply and hands the payload to show.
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
import com.module.common.withdrawcash.bean.StoreBillResponse;
import com.module.common.withdrawcash.http.WithDrawHttpClient;

/**
 * 提现账单信息页
 */
public class StoreBillActivity extends BaseActivity {


    //view
    private TextView withDrawNumView;
    private TextView disableNumView;
    private TextView settleAccountView;
    private TextView waitSettleAccountView;
    private RelativeLayout recordContainer;
    private RelativeLayout withdrawContainer;

    //data
    private String storeUUID;
    private String type;

    /**
     * The "uuid" and "type" keys must match what onCreate reads back; the same keys are used by
     * WithDrawActivity.
     */
    public static void startActivity(String storeUUID, String type, Context from) {
        Intent intent = new Intent(from, StoreBillActivity.class);
        intent.putExtra("uuid", storeUUID);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_store_bill);
        storeUUID = getIntent().getStringExtra("uuid");
        type = getIntent().getStringExtra("type");

        withDrawNumView = (TextView) findViewById(R.id.withdraw_number);
        disableNumView = (TextView) findViewById(R.id.disable_number);
        settleAccountView = (TextView) findViewById(R.id.settle_accounts);
        waitSettleAccountView = (TextView) findViewById(R.id.wait_settle_accounts);

        recordContainer = (RelativeLayout) findViewById(R.id.withdraw_record_container);
        withdrawContainer = (RelativeLayout) findViewById(R.id.withdraw_container);

        // Forwards the same uuid and type so the withdraw form requests the same store's bill and
        // records.
        withdrawContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入提现页面
                WithDrawActivity.startActivity(storeUUID, type, StoreBillActivity.this);
            }
        });

        recordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入提现记录页
                WithDrawRecordActivity.startActivity(storeUUID, type, StoreBillActivity.this);
            }
        });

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
        // Reloading here means amounts changed by a withdrawal made on another screen appear when
        // the user comes back.
        refresh();
    }

    private void refresh() {
        WithDrawHttpClient.getStoreBill(storeUUID, type, new GetStoreBillResponseListener(StoreBillResponse.class));
    }

    private class GetStoreBillResponseListener extends JsonHttpResponseListener<StoreBillResponse> {

        public GetStoreBillResponseListener(Class<StoreBillResponse> responsePo) {
            super(responsePo);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("正在加载");
        }

        @Override
        protected void onPreProcessSuccess(StoreBillResponse jsonObject) {
            if(jsonObject == null) {
                //加载失败
                showInfoDialog("请求失败");
                return;
            }
            // A result of "1" is the only success. Otherwise the server message is toasted, or the
            // failure dialog appears when the message is empty.
            if (!"1".equals(jsonObject.getResult())) {
                if(TextUtils.isEmpty(jsonObject.getMessage())) {
                    showInfoDialog("请求失败");
                } else {
                    Toast.makeText(StoreBillActivity.this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            //返回成功
            if(jsonObject.getExtendObject() == null) {
                showInfoDialog("请求失败");
                return;
            }

            show(jsonObject.getExtendObject());

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            //加载失败
            showInfoDialog("请求失败");
        }

        /**
         * Dismisses the loading dialog after success, server failure or network error alike.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    private void show(StoreBillResponse.ExtendObject extendObject) {
        // Each amount is joined as received after a yuan sign; a null amount appears as the text
        // "null".
        withDrawNumView.setText("￥" + extendObject.getPostalAmount());
        disableNumView.setText("￥" + extendObject.getUnAvailableAmount());
        settleAccountView.setText("￥" + extendObject.getAlreadySettleAmount());
        waitSettleAccountView.setText("￥" + extendObject.getWaitSettleAmount());

    }

}
