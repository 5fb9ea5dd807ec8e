/*
 * Builds and posts the store withdrawal requests to a server base URL read from the app's string
 * resources. It uses two transport styles. Form-style RequestParam posts go to per-action REST
 * paths. Protobuf commands go through send(), which wraps them in a SaasFrame via
 * WithdrawPBFrameUtils and posts the bytes as application/octet-stream to the single command
 * endpoint. All methods are static and keep no state, and results come back only through the
 * listener passed in.
 */
package com.module.common.withdrawcash.http;

import android.text.TextUtils;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.module.UserCookie;
import com.pb.saas.SaasBody;
import com.pb.saas.SaasStub;

public class WithDrawHttpClient extends BaseHttpClient {

    /**
     * Every URL constant is resolved once when the class is initialized, so MyApplication.getApp()
     * must already return the application before this class is first used.
     */
    private static final String PB_BASE_URL = MyApplication.getApp().getString(R.string.open_saas) + "/store/cmd";
    // 查询账户流水
    private static final String STORE_BILL_URL = MyApplication.getApp()
            .getString(R.string.open_saas) + "/v2/store/queryStoreBill";
    // 提交请求
    private static final String WITH_DRAW_URL = MyApplication.getApp().getString(R.string.open_saas) + "/v2/postal/savePostalInfo";
    // 提现详情
    private static final String WITH_DRAW_RECORD_DETAIL_URL = MyApplication.getApp()
            .getString(R.string.open_saas) + "/v2/postal/postalApplyDetail";
    // 提现列表
    private static final String WITH_DRAW_RECORD_URL = MyApplication.getApp()
            .getString(R.string.open_saas) + "/v2/postal/postalRecordList";
    /**
     * The cmd tells the server which protobuf type the body bytes hold, so callers must pair them,
     * for example a CMDFetchBankAccountRequest with cmd_fetch_bank_account as requestBankAccount
     * does.
     */
    public static void send(ByteString req, final SaasStub.SaasFrame.Cmd cmd, final BaseHttpResponseListener responseListener) {
        SaasStub.SaasFrame frame = WithdrawPBFrameUtils.encodeSaasPBFrame(req, cmd);
        post(PB_BASE_URL, frame.toByteArray(), "application/octet-stream", responseListener, MyApplication.getApp(), null);
    }

    /**
     * 获取店铺流水
     */
    public static void getStoreBill(String storeUUID, String type, BaseHttpResponseListener responseListener) {
        RequestParam params = new RequestParam();
        params.put("storeUUID", storeUUID);
        params.put("type", type);
        post(STORE_BILL_URL, params, responseListener, MyApplication.getApp(), null);
    }

    /**
     * 提交提现请求
     */
    public static void requestWithDraw(String storeUuid, String postalType, String amount, String uuid, BaseHttpResponseListener responseListener) {
        RequestParam params = new RequestParam();
        params.put("storeUUID", storeUuid);
        params.put("postalType", postalType);
        // The uid comes from the logged-in user in UserCookie rather than from the caller, so the
        // withdrawal is tied to whoever is currently signed in.
        params.put("uid", String.valueOf(UserCookie.getInstance().getUserId()));
        params.put("amount", amount);
        params.put("uuid", uuid);
        post(WITH_DRAW_URL, params, responseListener, MyApplication.getApp(), null);
    }

    public static void requestBankAccount(String storeUUID, final BaseHttpResponseListener responseListener) {
        // The reply frame's body is parsed by the listener as CMDFetchBankAccountResponse, as
        // EditBankAccountActivity does.
        SaasBody.CMDFetchBankAccountRequest req = SaasBody.CMDFetchBankAccountRequest.newBuilder()
                .setStoreUUId(storeUUID)
                .build();
        send(req.toByteString(), SaasStub.SaasFrame.Cmd.cmd_fetch_bank_account, responseListener);
    }

    public static void requestEditBankAccount(String storeUUID, String cashUUID, String cashBank, String bankNum,
                                              String bankTel, String bankBranch, String bankName, Long bankProvince, Long bankCity, Long bankDistrict, SaasBody.CashType cashType,
                                              BaseHttpResponseListener responseListener) {
        SaasBody.CMDEditBankAccountRequest.Builder builder = SaasBody.CMDEditBankAccountRequest.newBuilder();
        builder.setStoreUUId(storeUUID);
        builder.setCashUUId(cashUUID);
        builder.setCashBank(cashBank);
        builder.setBankName(bankName);
        builder.setBankNum(bankNum);
        builder.setBankBranch(bankBranch);
        // Optional fields are left unset in the message rather than sent empty: bankTel when it is
        // empty, and each region id when it is null, for example for a private account whose
        // region was never picked.
        if (!TextUtils.isEmpty(bankTel)) {
            builder.setBankTel(bankTel);
        }
        if (bankCity != null) {
            builder.setBankCity(bankCity);
        }
        if (bankProvince != null) {
            builder.setBankProvince(bankProvince);
        }
        if (bankDistrict != null) {
            builder.setBankDistrict(bankDistrict);
        }
        // cashType is passed straight to the builder, so callers must supply a non-null type;
        // EditBankAccountActivity.save checks this before calling.
        builder.setCashType(cashType);
        send(builder.build().toByteString(), SaasStub.SaasFrame.Cmd.cmd_edit_bank_account, responseListener);
    }

    // 查询列表
    public static void requestWithDrawRecord(String storeUUID, String postalType, String lastIndex, final BaseHttpResponseListener responseListener) {
        RequestParam params = new RequestParam();
        params.put("storeUUID", storeUUID);
        params.put("postalType", postalType);
        params.put("lastIndex", lastIndex);
        post(WITH_DRAW_RECORD_URL, params, responseListener, MyApplication.getApp(), null);
    }

    public static void getWithDrawRecordDetail(String uuid, BaseHttpResponseListener responseListener) {
        RequestParam params = new RequestParam();
        params.put("uuid", uuid);
        post(WITH_DRAW_RECORD_DETAIL_URL, params, responseListener, MyApplication.getApp(), null);
    }

    public static void requestForStoreVisit(String storeUUID, final BaseHttpResponseListener responseListener) {
        // With a null storeUUID nothing is sent, and the listener gets no callback from this
        // method.
        if (storeUUID != null) {
            SaasBody.CMDFetchStoreVisitRequest req = SaasBody.CMDFetchStoreVisitRequest.newBuilder()
                    .setStoreUUId(storeUUID)
                    .build();
            send(req.toByteString(), SaasStub.SaasFrame.Cmd.cmd_fetch_store_visit, responseListener);
        }
    }
}
