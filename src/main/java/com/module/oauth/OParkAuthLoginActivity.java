/*
 * Base login screen that runs an OAuth sign-in in three steps and leaves the outcome to a
 * subclass. If isAuthed is false, onCreate shows the login layout; otherwise it calls jumpToMain
 * at once. A tap opens OParkAuthWebviewActivity for a result. The access token it returns is
 * exchanged by POST for a ticket, and the ticket is then sent by GET to fetch the user info. Once
 * the web view returns a result, each outcome ends in an onAuthReturn call, with the uid from the
 * parsed response on success.
 */
package com.module.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;
import com.galnetro.utils.JsonUtils;
import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.ui.BaseActivity;
import com.common.utils.LogUtil;
import com.module.oauth.bean.OauthUserInfoRes;

public abstract class OParkAuthLoginActivity extends BaseActivity implements View.OnClickListener {

    private boolean needShowBackView;
    private boolean hasPerssion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAuthed()) {
            setContentView(R.layout.auth_act_login);
            findViewById(R.id.login).setOnClickListener(this);
        } else {
            jumpToMain();
        }
    }


    @Override
    public void onClick(View v) {
        Intent webIntent = new Intent(this, OParkAuthWebviewActivity.class);
        // Request code 100 ties the web view's result to the check in onActivityResult.
        startActivityForResult(webIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled result or missing data is ignored, leaving the login
        // screen in place.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            final String accessToken = data.getStringExtra("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                onAuthReturn(false, "授权失败", null, null, 0);
            } else {
                //获取票据

                requestServicesTickets(accessToken);
            }

        }
    }

    public void requestServicesTickets(final String accessToken) {

        // The access token is appended directly to the ticket endpoint URL rather than sent as a
        // parameter.
        String getTicketUrl = MyApplication.getApp().getResources().getString(R.string.cost_oauth_user_corps_url) + accessToken;
        RequestParam param = new RequestParam();
        // The service named here is the same user info URL queried in requestForUserInfo, so the
        // ticket is issued for that call.
        param.put("service", MyApplication.getApp().getResources().getString(R.string.cost_oauth_userinfo_base_url));

        BaseHttpClient.post(getTicketUrl, param, new BaseHttpResponseListener() {

            @Override
            public void onStart() {
                showLoadingDialog("获取票据中");
            }

            @Override
            public void onSuccess(byte[] response) {
                // This listener's onFinish is empty, so the failure paths dismiss the dialog
                // themselves; on success the dialog stays up for the second request.
                if (response == null) {
                    onAuthReturn(false, "获取票据失败", null, null, 0);
                    dismissLoadingDialog();
                    return;
                }
                // The whole body, decoded with the platform charset, is used as the ticket.
                String ticket = new String(response);
                requestForUserInfo(accessToken, ticket);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onAuthReturn(false, "获取票据失败", null, null, 0);
                dismissLoadingDialog();
            }
        }, MyApplication.getApp(), null);
    }

    public  void requestForUserInfo(final String accessToken, final String ticket) {
        RequestParam param = new RequestParam();
        param.put("ticket", ticket);
        BaseHttpClient.get(MyApplication.getApp().getString(R.string.cost_oauth_userinfo_base_url), param, new BaseHttpResponseListener() {
            @Override
            public void onStart() {
                // Reuses the dialog opened by the ticket request and only changes its text.
                changeLoadingDialogMsg("获取用户信息中");
            }

            @Override
            public void onSuccess(byte[] response) {
                if (response == null) {
                    // A null body ends the flow as a failure.
                    onAuthReturn(false, "获取用户信息失败", null, null, 0);
                    dismissLoadingDialog();
                    return;
                }
                LogUtil.i("Http", new String(response));
                OauthUserInfoRes res = JsonUtils.toObject(new String(response), OauthUserInfoRes.class);
                if (res == null) {
                    onAuthReturn(false, "获取用户信息失败", null, null, 0);
                    dismissLoadingDialog();
                    return;
                }
                // Success passes both credentials and the uid read from the parsed body.
                onAuthReturn(true, "登录成功", accessToken, ticket, res.getUid());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onAuthReturn(false, "获取用户信息失败", null, null, 0);
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        }, MyApplication.getApp(), null);
    }


    public abstract boolean isAuthed();

    public abstract void onAuthReturn(boolean success, String desc, String accessToken, String ticket, long uid);

    protected abstract void jumpToMain();
}
