/*
 * Lets a user change their password and, on success, signs them out. The submit handler validates
 * the four fields in a fixed order and stops at the first problem, then calls
 * HttpMeRequest.requestModifyPwd with the account, the old and new passwords and type 0. The
 * response listener shows a loading dialog while the request runs and parses the JSON body into
 * ParkModifyPwdRes. On a result of "1" it tears down the push registration, logs out the stored
 * session and restarts at the login screen.
 */
package com.module.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.LoginActivity;
import com.module.UserCookie;
import com.module.common.push.BaiduPushReceiver;
import com.module.common.push.PushBindChannelHttpClient;
import com.module.me.http.HttpMeRequest;
import com.module.me.http.ParkModifyPwdRes;
import com.fenvator.base.util.JsonUtil;

public class ChangePasswordActivity extends BaseActivity {
	private EditText acountView;
	private EditText passwordView;
	private EditText newPasswordView;
	private EditText newPasswordAgainView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_act_change_password);
		acountView = (EditText) findViewById(R.id.acount);
		passwordView = (EditText) findViewById(R.id.id_et_password);
		newPasswordView = (EditText) findViewById(R.id.et_new_password);
		newPasswordAgainView = (EditText) findViewById(R.id.et_new_password_again);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ChangePasswordActivity.this.finish();
			}
		});
		findViewById(R.id.btn_sub_order).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Checks run in this order: account, old password present, old password length,
				// new password present, confirmation present, confirmation equal. For example, an
				// empty account together with a 3-character old password reports only the account.
				if (TextUtils.isEmpty(acountView.getText().toString())) {
					showInfoDialog("请输入帐号");
				} else if (TextUtils.isEmpty(passwordView.getText().toString())) {
					showInfoDialog("请输入旧密码");
				} else if (passwordView.getText().toString().length() < 6 || passwordView.getText().toString().length() > 16) {
					showShortToast("请输入6-16位密码");
				} else if (TextUtils.isEmpty(newPasswordView.getText().toString())) {
					showInfoDialog("请输入新密码");
				} else if (TextUtils.isEmpty(newPasswordAgainView.getText().toString())) {
					showInfoDialog("请确认新密码");
				} else if (!newPasswordAgainView.getText().toString().equals(newPasswordView.getText().toString())) {
					showInfoDialog("两次输入的新密码不相同");
				} else {
					// 修改密码
					HttpMeRequest.requestModifyPwd(acountView.getText().toString(), passwordView
							.getText().toString(), newPasswordView.getText().toString(), 0, new BaseHttpResponseListener() {

						@Override
						public void onStart() {
							showLoadingDialog("正在修改");
						}

						@Override
						public void onSuccess(final byte[] content) {
							if (content != null) {
								// The body is decoded with the platform default charset before
								// JSON parsing.
								ParkModifyPwdRes res = JsonUtil.toObject(new String(content), ParkModifyPwdRes.class);
								if (res != null) {
									// Only the string "1" counts as success; any other result
									// value shows the failure toast.
									if (res.getResult().equals("1")) {
										showShortToast("密码修改成功!");
										/** 先解绑再取消百度推送服务 */
										PushBindChannelHttpClient.unbindChannel(UserCookie.getInstance().getBaiduChannelId());
										PushManager.delTags(ChangePasswordActivity.this,
												BaiduPushReceiver.tags);
										// The shared tag set is cleared only after delTags has
										// received its contents.
										BaiduPushReceiver.tags.clear();
										PushManager.stopWork(ChangePasswordActivity.this);
										UserCookie.getInstance().logout();
										Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
										// CLEAR_TASK combined with NEW_TASK empties the current
										// task, so Back from the login screen cannot return to
										// this screen or any earlier one.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
									} else {
										showShortToast("密码修改失败!");
									}
								} else {
									showShortToast("密码修改失败!");
								}
							} else {
								showShortToast("密码修改失败!");
							}
						}

						@Override
						public void onFinish() {
							// Dismisses the loading dialog opened in onStart, on both success and
							// failure.
							dismissLoadingDialog();
						}

						@Override
						public void onErrorResponse(final VolleyError error) {
							// Transport errors show a dialog, while the server-side failures above
							// show toasts.
							showInfoDialog("修改失败");
						}
					});
				}
			}
		});
	}
	
}
