/*
 * Screen for viewing and editing a store's withdrawal bank account. It starts from an account
 * passed in the intent or fetches one via requestBankAccount, copies it into fields and views, and
 * wires pickers for account type, bank (from a server list) and region (through PickAreaActivity).
 * save() validates the input according to the account type and sends requestEditBankAccount. On
 * success it returns the cash uuid, bank name and card number to the caller with RESULT_OK. The
 * bankId, cashType and region id fields hold picked values that no edit text shows, and save reads
 * them together with the typed text.
 */
package com.module.common.withdrawcash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.ui.BaseActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.common.pickarea.PickAreaActivity;
import com.module.common.withdrawcash.http.WithDrawHttpClient;
import com.module.common.withdrawcash.http.WithDrawHttpResponseListener;
import com.module.common.withdrawcash.ui.dialog.WithdrawTypeDialog;
import com.module.mall.http.GetExpressCorpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.PickExpressCorpDialog;
import com.pb.saas.SaasBody;

public class EditBankAccountActivity extends BaseActivity implements WithdrawTypeDialog.OnPickWithdrawTypeListener {

    private String storeUUID;
    private SaasBody.CMDFetchBankAccountResponse bankInfo;
    private EditText bankNumView, phoneView, nameView, branchView;
    private TextView nameTagView, withdrawTypeView, bankNameView, bankLocationView;
    /**
     * bankId holds the bank's code value while bankNameView only shows its display name, and save
     * sends the code. cashUuid identifies the account record being edited.
     */
    private String cashUuid, bankId;
    private RelativeLayout phoneContainer, areaContainer;
    /**
     * Region ids are null until loaded or picked, and save requires all three only for company
     * accounts.
     */
    private Long bankProvice, bankCity, bankDistrict;
    private SaasBody.CashType cashType;
    private String postalType;

    public static void startActivityForResult(String storeUUID, String postalType, String cashId, SaasBody.CMDFetchBankAccountResponse backInfo, Activity from, int requestCode){
        // The extra keys must match those read in onCreate ("uuid", "postalType", "back_info"),
        // and the account travels as a Serializable extra.
        Intent intent = new Intent(from, EditBankAccountActivity.class);
        intent.putExtra("uuid", storeUUID);
        intent.putExtra("postalType", postalType);
        intent.putExtra("back_info", backInfo);
        from.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mall_act_withdraw_cash_setting);


        storeUUID = getIntent().getStringExtra("uuid");
        postalType = getIntent().getStringExtra("postalType");
        bankInfo = (SaasBody.CMDFetchBankAccountResponse) getIntent().getSerializableExtra("back_info");

        bankNumView = (EditText) findViewById(R.id.bank_number);
        nameView = (EditText) findViewById(R.id.user_name);
        phoneView = (EditText) findViewById(R.id.user_phone);
        branchView = (EditText) findViewById(R.id.branch_name);
        nameTagView = (TextView) findViewById(R.id.user_name_tag);
        withdrawTypeView = (TextView) findViewById(R.id.withdraw_way);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankLocationView = (TextView) findViewById(R.id.bank_area);

        phoneContainer = (RelativeLayout) findViewById(R.id.user_phone_container);
        areaContainer = (RelativeLayout) findViewById(R.id.bank_area_container);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存数据
                save();
            }
        });
        // Without an account in the intent, it is fetched from the server. Either way,
        // showBackInfo fills the views and registers the pickers.
        if(bankInfo == null){
            requestForBankInfo();
        }else{
            showBackInfo();
        }
    }

    private void requestForBankInfo() {
        WithDrawHttpClient.requestBankAccount(storeUUID, new WithDrawHttpResponseListener() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在获取银行信息");
            }

            @Override
            protected void onReturnSuccess(ByteString body) {
                SaasBody.CMDFetchBankAccountResponse resp = null;
                try {
                    // A parse failure leaves resp null, which shows the generic failure dialog
                    // below.
                    resp = SaasBody.CMDFetchBankAccountResponse.parseFrom(body);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                if(resp == null){
                    showInfoDialog("请求失败");
                    return;
                }

                // "1" is treated as success. Any other code shows the server's message, or the
                // generic failure text when that message is empty.
                if("1".equals(resp.getErrorCode())){
                    bankInfo = resp;
                    showBackInfo();
                }else{
                    if(TextUtils.isEmpty(resp.getErrorMessage())){
                        Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(MyApplication.getApp(), resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The type, bank and area click listeners are registered only here, so if the account fetch
     * fails or returns an error code, those rows do nothing when tapped.
     */
    private void showBackInfo() {
        if(bankInfo != null){
            bankId  = bankInfo.getCashBank();
            cashUuid = bankInfo.getCashUUId();

            bankProvice = bankInfo.getBankProvince();
            bankCity = bankInfo.getBankCity();
            bankDistrict  = bankInfo.getBankDistrict();
            cashType = bankInfo.getCashType();
            // CashType number 1 is handled as a private account: phone row shown, region row
            // hidden, and the name label asks for the account holder. Any other number is handled
            // as a company account, with the region row shown and the phone row hidden.
            if(bankInfo.getCashType().getNumber() == 1){
                phoneContainer.setVisibility(View.VISIBLE);
                areaContainer.setVisibility(View.GONE);

                nameTagView.setText("开户名称    ");
                withdrawTypeView.setText("对私账户");
            }else{
                phoneContainer.setVisibility(View.GONE);
                areaContainer.setVisibility(View.VISIBLE);
                nameTagView.setText("公司名称    ");
                withdrawTypeView.setText("对公账户");
            }
            bankLocationView.setText(bankInfo.getBankArea());

            bankNameView.setText(bankInfo.getCashBankName());
            bankNumView.setText(bankInfo.getBankNum());
            phoneView.setText(bankInfo.getBankTel());
            nameView.setText(bankInfo.getBankName());
            branchView.setText(bankInfo.getBankBranch());

            findViewById(R.id.pick_type_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WithdrawTypeDialog(EditBankAccountActivity.this, EditBankAccountActivity.this).show();
                }
            });

            findViewById(R.id.pick_back_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bank list is fetched again on every tap. Picking a Code stores its value
                    // as bankId and shows its name.
                    GetExpressCorpClient.requestForBankList(new SuperMallHttpResponseListener(SaasBody.CMDFetchCodeListResponse.class) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog("正在加载可选银行");
                        }

                        @Override
                        protected void onReturnSuccess(Object body) {
                            new PickExpressCorpDialog(EditBankAccountActivity.this, ((SaasBody.CMDFetchCodeListResponse) body).getCodeListList(), new PickExpressCorpDialog.PickExpressCorpDialogListener() {
                                @Override
                                public void pick(SaasBody.Code code) {
                                    bankId = code.getCodeValue();
                                    bankNameView.setText(code.getCodeName());
                                }
                            }).show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
                }
            });

            areaContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditBankAccountActivity.this, PickAreaActivity.class);
                    // onActivityResult does not check the request code, so any RESULT_OK result
                    // that carries data is read as a region pick.
                    intent.putExtra("pick_type", 12);
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    private void save() {
        String bankNum = bankNumView.getText().toString().trim();
        String bankTel = phoneView.getText().toString().trim();
        String bankName = nameView.getText().toString().trim();
        String bankBranch = branchView.getText().toString().trim();

        // Checks run in order and stop at the first failure, so the user sees one message at a
        // time.
        if(cashType == null){
            showInfoDialog("请选择提现方式");
            return;
        }

        if(TextUtils.isEmpty(bankId)){
            showInfoDialog("请选择开户银行");
            return;
        }
        if(TextUtils.isEmpty(bankNum)){
            showInfoDialog("请填写银行卡号");
            return;
        }
        // Only a lower bound is checked: a 14-character number is rejected, while 15 or more
        // passes, with no upper limit or digit check.
        if(bankNum.length() < 15){
            showInfoDialog("请填写正确的大于15位的银行卡号");
            return;
        }

        if(cashType.getNumber() == 1){
            if(TextUtils.isEmpty(bankName)){
                showInfoDialog("请填写开户名称");
                return;
            }
            // Length is counted on the trimmed text: a 1-character name fails, and 2 to 50
            // characters pass.
            if(bankName.length() > 50 || bankName.length() < 2){
                showInfoDialog("开户名称应在2-50字之间");
                return;
            }
            if(TextUtils.isEmpty(bankTel)){
                showInfoDialog("请填写手机号码");
                return;
            }
            // Only the length is checked, so the number must be exactly 11 characters after
            // trimming.
            if(bankTel.length() != 11){
                showInfoDialog("请填写正确的手机号码");
                return;
            }
        }else{
            if(TextUtils.isEmpty(bankName)){
                showInfoDialog("请填写公司名称");
                return;
            }
            if(bankName.length() > 50 || bankName.length() < 2){
                showInfoDialog("公司名称应在2-50字之间");
                return;
            }
            // Region is required only for company accounts. Phone is not checked in this branch,
            // but any phone text is still sent when it is non-empty.
            if(bankProvice == null || bankCity == null || bankDistrict == null){
                showInfoDialog("请填选择开户地区");
                return;
            }
        }
        // The branch rule applies to both account types: between 2 and 50 characters after
        // trimming.
        if(TextUtils.isEmpty(bankBranch)){
            showInfoDialog("请填写开户支行");
            return;
        }
        if(bankBranch.length() > 50 || bankBranch.length() < 2){
            showInfoDialog("开户支行应在2-50字之间");
            return;
        }

        // cashUuid comes from the loaded account, so the server edits that record; the inner
        // listener reports failures with its default toast.
        WithDrawHttpClient.requestEditBankAccount(storeUUID, cashUuid, bankId, bankNum, bankTel, bankBranch, bankName, bankProvice, bankCity, bankDistrict, cashType, new WithDrawHttpResponseListener() {
            @Override
            protected void onReturnSuccess(ByteString body) {
                try {
                    SaasBody.CMDEditBankAccountResponse response = SaasBody.CMDEditBankAccountResponse.parseFrom(body);
                    if("1".equals(response.getErrorCode())){
                        if(response.getCashUUId() == null){
                            showInfoDialog("编辑失败");
                        }else{
                            showShortToast("编辑成功");
                            Intent intent = new Intent();
                            intent.putExtra("uuid", response.getCashUUId());
                            // The caller gets the displayed bank name and the trimmed card number
                            // captured before the request was sent.
                            intent.putExtra("bank_name", bankNameView.getText().toString());
                            intent.putExtra("bank_num", bankNum);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }else {
                        showInfoDialog("编辑失败");
                    }
                } catch (InvalidProtocolBufferException e) {
                    showInfoDialog("编辑失败");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPickWithdrawType(SaasBody.CashType type) {
        // Switching type clears every picked and typed value, so nothing from the previous type
        // reaches save, while cashUuid is kept so the same record is still edited.
        cashType = type;

        bankId = "";
        bankProvice = null;
        bankCity = null;
        bankDistrict = null;

        bankNumView.setText("");
        phoneView.setText("");
        nameView.setText("");
        branchView.setText("");
        bankNameView.setText("");
        bankLocationView.setText("");
        if(type.getNumber() == 1){
            phoneContainer.setVisibility(View.VISIBLE);
            areaContainer.setVisibility(View.GONE);
            nameTagView.setText("开户名称    ");
            withdrawTypeView.setText("对私账户");
        }else{
            phoneContainer.setVisibility(View.GONE);
            areaContainer.setVisibility(View.VISIBLE);
            nameTagView.setText("公司名称    ");
            withdrawTypeView.setText("对公账户");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if(data!= null){
                // getLongExtra defaults to 0, so a result missing these extras sets the ids to 0
                // rather than null, and that passes the region check in save.
                bankProvice = data.getLongExtra("province_id", 0);
                bankCity = data.getLongExtra("city_id", 0);
                bankDistrict = data.getLongExtra("area_id", 0);

                String provice = data.getStringExtra("province_name");
                String city = data.getStringExtra("city_name");
                String area = data.getStringExtra("area_name");
                // The names are joined with no separator, and a missing name shows as the text
                // "null".
                bankLocationView.setText(provice + city + area);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
