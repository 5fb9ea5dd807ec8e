/*
 * Lets a store request a cash withdrawal to a bank card. onResume clears two flags and sends two
 * requests at once: the bill request fills the balance, and the protobuf bank-account request
 * fills the card line and cardUuId. The shared loading dialog is dismissed only after both
 * onFinish callbacks have set their flag. The card can be changed through EditBankAccountActivity,
 * whose result replaces cardUuId in onActivityResult. submit checks the typed amount, which
 * EditInputFilter limits to digits with one point and two decimals, then posts it with the card;
 * success closes the screen.
 */
package com.module.common.withdrawcash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.http.JsonHttpResponseListener;
import com.common.ui.BaseActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.common.withdrawcash.bean.StoreBillResponse;
import com.module.common.withdrawcash.bean.WithDrawResponse;
import com.module.common.withdrawcash.http.WithDrawHttpClient;
import com.module.common.withdrawcash.http.WithDrawHttpResponseListener;
import com.pb.saas.SaasBody;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提现页面
 */
public class WithDrawActivity extends BaseActivity {

    /**
     * submit compares this with the parsed amount, matching the 100 yuan message it shows.
     */
    public static final int MIN_VALUE = 100; //最小提现金额
    public static final String TYPE_MALL = "1"; //商城提现
    public static final String TYPE_SERVICE = "2"; //服务区提现


    //data
    private String storeUUID; //门店uuId
    private String cardUuId; //银行卡UUId
    private String type; //从哪里进来的
    /**
     * Copied from type in onCreate. It is what goes to the bank edit screen and the withdraw
     * request, while type goes to the bill request.
     */
    private String postalType; //提现类型
    /**
     * Each listener's onFinish sets its own flag, and the loading dialog closes only when both are
     * true.
     */
    private boolean isBillInfoReturn = false;
    private boolean isBankInfoReturn = false;

    //view
    private TextView bankInfoView; //银行卡信息详情
    private EditText cashNumView; //提现金额
    private TextView accountBalanceView; //账户余额

    //responseBeans
    private SaasBody.CMDFetchBankAccountResponse backInfo;


    public static void startActivity(String storeUUID, String type, Context from) {
        Intent intent = new Intent(from, WithDrawActivity.class);
        intent.putExtra("uuid", storeUUID);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mall_act_withdraw_cash);
        storeUUID = getIntent().getStringExtra("uuid");
        type = getIntent().getStringExtra("type");
        postalType = type;

        bankInfoView = (TextView) findViewById(R.id.withdraw_way);
        cashNumView = (EditText) findViewById(R.id.cash_number);
        accountBalanceView = (TextView) findViewById(R.id.account_balance);
        // Replaces any filters set in the layout, so only EditInputFilter limits what can be
        // typed.
        InputFilter[] filters = new InputFilter[]{new EditInputFilter()};
        cashNumView.setFilters(filters);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        //修改银行卡信息
        findViewById(R.id.banknumber_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100. The edit screen is expected to return "uuid", "bank_name" and
                // "bank_num" extras with RESULT_OK.
                EditBankAccountActivity.startActivityForResult(storeUUID, postalType, cardUuId, backInfo, WithDrawActivity.this, 100);
            }
        });

        findViewById(R.id.all_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the balance text exactly. If the bill request failed, the balance is
                // empty and submit then reports an empty amount.
                cashNumView.setText(accountBalanceView.getText().toString());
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
        // Resetting before both requests keeps a flag left over from an earlier resume from
        // closing the dialog early.
        isBillInfoReturn = false;
        isBankInfoReturn = false;
        WithDrawHttpClient.getStoreBill(storeUUID, type, new GetStoreBillResponseListener(StoreBillResponse.class));
        WithDrawHttpClient.requestBankAccount(storeUUID, new RequestBankAccpountResponseListener());
    }

    private void submit() {

        if(TextUtils.isEmpty(cashNumView.getText().toString())) {
            showInfoDialog("提现金额不能为空");
            return;
        }

        double cashNum;
        try {
            // The filter still lets "." alone through, so that input reaches this catch and shows
            // the invalid-amount message.
            cashNum = Double.parseDouble(cashNumView.getText().toString());
        } catch (NumberFormatException e) {
            showInfoDialog("请输入正确的提现金额");
            return;
        }
        // For example, "99.5" parses to 99.5, which is below 100 and is rejected; "100" passes.
        if(cashNum < MIN_VALUE) {
            showInfoDialog("最低提现金额不能小于100元");
            return;
        }

        if(TextUtils.isEmpty(cashNumView.getText().toString().trim())) {
            showInfoDialog("提现金额不能为空");
            return;
        }

        // cardUuId is set only by a successful bank reply or an edit result. The trimmed text, not
        // the parsed double, is what gets sent.
        if(TextUtils.isEmpty(cardUuId)) {
            showInfoDialog("请选择银行卡");
            return;
        }

        //发送申请
        WithDrawHttpClient.requestWithDraw(storeUUID, postalType, cashNumView.getText().toString().trim(), cardUuId, new RequestWithDrawResponseListener(WithDrawResponse.class));
    }

    private class GetStoreBillResponseListener extends JsonHttpResponseListener<StoreBillResponse> {

        public GetStoreBillResponseListener(Class<StoreBillResponse> responsePo) {
            super(responsePo);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Only the bill listener opens the dialog. The bank listener's onFinish can still
            // close it once both flags are set.
            showLoadingDialog("正在提现信息");
        }

        @Override
        protected void onPreProcessSuccess(StoreBillResponse jsonObject) {
            if(jsonObject == null) {
                //加载失败
                showInfoDialog("请求失败");
                return;
            }
            if (!"1".equals(jsonObject.getResult())) {
                if(TextUtils.isEmpty(jsonObject.getMessage())) {
                    showInfoDialog("请求失败");
                } else {
                    Toast.makeText(WithDrawActivity.this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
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

        @Override
        public void onFinish() {
            super.onFinish();
            // Whichever of the two requests finishes second dismisses the dialog.
            isBillInfoReturn = true;
            if(isBankInfoReturn && isBillInfoReturn) {
                dismissLoadingDialog();
            }
        }
    }

    private class RequestWithDrawResponseListener extends JsonHttpResponseListener<WithDrawResponse> {

        public RequestWithDrawResponseListener(Class<WithDrawResponse> responsePo) {
            super(responsePo);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("正在提交申请");
        }

        @Override
        protected void onPreProcessSuccess(WithDrawResponse jsonObject) {
            if(jsonObject == null) {
                //加载失败
                showInfoDialog("请求失败");
                return;
            }
            if (!"1".equals(jsonObject.getResult())) {
                if(TextUtils.isEmpty(jsonObject.getMessage())) {
                    showInfoDialog("请求失败");
                } else {
                    Toast.makeText(WithDrawActivity.this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            //返回成功
            if(jsonObject.getExtendObject() == null) {
                showInfoDialog("请求失败");
                return;
            }

            // A successful application leaves the form, returning to the previous screen, which
            // reloads in its onResume.
            showShortToast("申请成功");
            finish();

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            //加载失败
            showInfoDialog("请求失败");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    private void show(StoreBillResponse.ExtendObject extendObject) {
        // Shows the withdrawable amount without a currency sign, so the all-withdraw button can
        // copy it straight into the amount field.
        accountBalanceView.setText(extendObject.getPostalAmount() == null ? "" : (extendObject.getPostalAmount()));
    }

    private void showBank(String bankName, String bankNum){
        //计算银行卡号后四位
        String backCountNum = "";
        if(!TextUtils.isEmpty(bankNum)) {
            if(bankNum.length() >= 4) {
                backCountNum = bankNum.substring(bankNum.toString().length() - 4);
            }
        }

        // For example, "Bank" with "6222021234" shows "Bank (1234)". An empty number shows "Bank
        // ()".
        String bankInfo = bankName +" (" + backCountNum +")";

        bankInfoView.setText(bankInfo);
    }

    private class RequestBankAccpountResponseListener extends WithDrawHttpResponseListener {

        @Override
        protected void onReturnSuccess(ByteString body) {
            SaasBody.CMDFetchBankAccountResponse resp = null;
            try {
                // On a parse failure resp stays null and falls through to the failure dialog
                // below.
                resp = SaasBody.CMDFetchBankAccountResponse.parseFrom(body);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if(resp == null) {
                showInfoDialog("请求失败");
                return;
            }

            // Success is an error code of "1". Other codes show the server message, or a generic
            // failure toast when the message is empty.
            if(!"1".equals(resp.getErrorCode())) {
                //加载失败
                if(TextUtils.isEmpty(resp.getErrorMessage())) {
                    Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApplication.getApp(), resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The whole reply is kept so the edit screen can be opened with the current account
            // details.
            backInfo = resp;
            //请求成功 显示银行信息
            showBank(resp.getCashBankName(), resp.getBankNum());
            if(resp.getCashUUId() == null) {
                //请求失败
                showInfoDialog("请求失败");
                return;
            }
            cardUuId = resp.getCashUUId();

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Sets this request's flag; the dialog closes only if the bill request has also
            // finished.
            isBankInfoReturn = true;
            if(isBankInfoReturn && isBillInfoReturn) {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //设置银行信息显示
        if(resultCode == RESULT_OK && data != null) {
            // This runs before onResume, which sends the bank-account request again; a successful
            // reply to it replaces cardUuId and the shown card once more.
            cardUuId = data.getStringExtra("uuid");
            showBank(data.getStringExtra("bank_name"), data.getStringExtra("bank_num"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Limits the amount field to digits with at most one decimal point and two places after it. It
     * checks the inserted text (source) against the current text (dest).
     */
    public class EditInputFilter implements InputFilter {

        public static final int PONTINT_LENGTH = 2;
        Pattern p = Pattern.compile("[0-9]*");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            String oldtext = dest.toString();
            System.out.println(oldtext);
            String newtext = "";
            // An empty source means a deletion, and null accepts it unchanged.
            if ("".equals(source.toString())) {
                return null;
            } else {
                Matcher m = p.matcher(source);
                // Once the field has a point, insertions must be digits only. Before that, one
                // point may be inserted, since the first "." is removed before the digit check.
                if (oldtext.contains(".")) {
                    if (!m.matches()) {
                        return "";//限制输入规则
                    }
                } else {
                    if (!p.matcher(source.toString().replaceFirst("\\.", "")).matches()) {
                        return "";//限制输入规则
                    }
                }
                if (oldtext.contains(".")) {
                    int index = oldtext.indexOf(".");//限制输入两位小数
                    // dend - index is the insertion position counted from the point, not a count
                    // of typed decimals. For example, "12.34" has its point at 2, so typing at the
                    // end gives 5 - 2 = 3 > 2 and returning the replaced range (empty here) drops
                    // the keystroke, while "12.3" gives 4 - 2 = 2 and is accepted.
                    if (dend - index > PONTINT_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
                // For a plain insertion dstart equals dend, so this returns source itself and the
                // typed text is kept.
                newtext = dest.subSequence(dstart, dend) + source.toString();
                return newtext;
            }
        }

    }


}
