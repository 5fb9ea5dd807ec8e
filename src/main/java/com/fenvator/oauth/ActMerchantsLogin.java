/*
 * Runs the login flow and decides where the user lands. On launch it skips straight to
 * ActMerchantsMain when a stored access token and a nonzero user id exist, unless the
 * "no_permission" extra is set. Otherwise it shows a login button that opens ActOparkWebAuthorize
 * for a result. A returned token is saved, then used to fetch user info. The uid and ibsCids from
 * that reply go into SolviniaMerchantsCookie and UserCookie, and a company/park list request
 * follows. The first company that has a park becomes current before the main screen opens, and any
 * failure before that step brings up a retry dialog.
 */
package com.fenvator.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsMain;
import com.fenvator.base.ActMerchantsBase;
import com.fenvator.base.app.ApplicationUtil;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.http.HttpResponseHandlerActivity;
import com.fenvator.base.util.JsonUtil;
import com.fenvator.base.util.ListUtils;
import com.fenvator.base.util.LogUtil;
import com.fenvator.base.widget.CommonDialog;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.oauth.bean.OauthUserInfoRes;
import com.module.UserCookie;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * boji服务中心为公共的基础验证登录服务
 * 
 */
public class ActMerchantsLogin extends ActMerchantsBase implements
		View.OnClickListener {

	/**
	 * Taken from the "from_boji" extra and passed on to ActMerchantsMain in onCreate and
	 * goIntoApp.
	 */
	private boolean needShowBackView;
	private Button btnLogin;
	/**
	 * Resolved once, when the activity is constructed, from a string resource through the
	 * application context.
	 */
	private String getUserCorpUrl = ApplicationUtil.getApplicationContext()
			.getString(R.string.cost_oauth_userinfo_base_url);
	/**
	 * When true, the saved-session shortcut in onCreate is skipped and the login screen is shown
	 * even if a token exists.
	 */
	private boolean hasPerssion = false;
	/**
	 * Replaced with the list from the company/park response in the handler.
	 */
	private List<PhpZs.Company> companies = new ArrayList<PhpZs.Company>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras both flags keep their default of false.
		if (getIntent() != null && getIntent().getExtras() != null) {
			needShowBackView = getIntent().getBooleanExtra("from_boji", false);
			hasPerssion = getIntent().getBooleanExtra("no_permission", false);
		}
		// A token with a user id of 0 still counts as logged out, because the user id is only
		// saved after the user-info call succeeds.
		if (!TextUtils.isEmpty(SolviniaMerchantsCookie.getInstance()
				.getAccessToken())
				&& SolviniaMerchantsCookie.getInstance().getUserId() != 0 && !hasPerssion) {
			Intent intent = new Intent(this, ActMerchantsMain.class);
			intent.putExtra("from_boji", needShowBackView);
			startActivity(intent);
			// Finishing keeps this screen out of the back stack behind the main screen.
			finish();
		} else {
			setContentView(R.layout.fenvator_frag_login);
			btnLogin = (Button) findViewById(R.id.id_login);
			btnLogin.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			Intent intent = new Intent(this, ActOparkWebAuthorize.class);
			intent.putExtra("client_id", OauthConstant.CLIENT_ID);
			intent.putExtra("client_secret", OauthConstant.CLIENT_SECRECT);
			try {
				// Request code 100 is the only case that onActivityResult acts on.
				startActivityForResult(intent, 100);
			} catch (Exception e) {
				// If the first start throws, this retries with an intent that carries no client
				// extras.
				intent = new Intent(this, ActOparkWebAuthorize.class);
				startActivityForResult(intent, 100);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// A cancelled result or one with no data is ignored, so the login screen stays as it
			// is.
			if (resultCode == RESULT_OK && data != null) {
				String accessToken = data.getStringExtra("access_token");
				// 保存token
				SolviniaMerchantsCookie.getInstance().saveAccessToken(accessToken);
				// 用获取的token尝试去获取用户信息
				getUserInfo(accessToken);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 调用接口获取用户信息
	 * 
	 * @param access_token
	 */
	public void getUserInfo(String access_token) {
		// The dialog is dismissed by showError, or by the park-list handler on success, failure or
		// finish.
		showInteractingProgressDialog("开始同步数据...");
		OathHttpUtil util = new OathHttpUtil();
		util.sendRequest(this, access_token, getUserCorpUrl,
				new RequestOauthInterfaceListener() {

					@Override
					public void responseSuccess(String content) {
						if (content != null) {
							LogUtil.d("ZLOVE", "content---" + new String(content));

							// A null result from parsing goes to showError, the same as a null
							// body.
							OauthUserInfoRes res = JsonUtil.toObject(content,
									OauthUserInfoRes.class);
							if (res != null) {
								SolviniaMerchantsCookie.getInstance().saveUserId(
										res.getUid());
								// the merchants requests (com.fenvator.http) read the user and park from UserCookie
								UserCookie.getInstance().setUserId(res.getUid());
								// Only ibsCids is stored; the cids list in the reply is not used
								// here.
								SolviniaMerchantsCookie.getInstance().saveIbsCorpIdList(res.getIbsCids());
								LogUtil.d("ZLOVE", "uid---"
										+ SolviniaMerchantsCookie.getInstance()
												.getUserId());
								LogUtil.d("ZLOVE", "cids---"
										+ SolviniaMerchantsCookie.getInstance()
												.getIbsCorpId());

								// The handler is an inner class, so its callbacks act on this same
								// activity instance.
								MerchantsHttpRequest
										.getCompanyParkList(new GetCompanyParkListHandler(
												ActMerchantsLogin.this));

							} else {
								showError();
							}
						} else {
							showError();
						}

					}

					@Override
					public void responseError() {
						showError();
					}
				});
	}

	/**
	 * 获取用户信息失败后显示提示框
	 */
	public void showError() {
		
		dismissInteractingProgressDialog();
		// Retrying reads the token saved in onActivityResult, not a new one.
		CommonDialog dialog = new CommonDialog(this, "温馨提示",
				"获取用户信息出错", "重新获取", new CommonDialog.ConfirmAction() {

					@Override
					public void confirm() {
						getUserInfo(SolviniaMerchantsCookie.getInstance()
								.getAccessToken());
					}
				});
		dialog.showdialog();
	}

	/**
	 * Opens the main screen with the raw park bytes as "corp_parks", plus the back-view flag, and
	 * closes this screen.
	 */
	public void goIntoApp(byte[] data) {
		Intent aIntent = new Intent(this, ActMerchantsMain.class);
		aIntent.putExtra("from_boji", needShowBackView);
		aIntent.putExtra("corp_parks", data);
		startActivity(aIntent);
		finish();
	}

	class GetCompanyParkListHandler extends HttpResponseHandlerActivity<ActMerchantsLogin> {

		public GetCompanyParkListHandler(ActMerchantsLogin context) {
			super(context);

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				solvinia.protobuf.ibs.zs.PhpZs.PBZsFetchWorkerCompanyProjListsResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PhpZs.PBZsFetchWorkerCompanyProjListsResp.class);
				// If parsing returns null, nothing is stored and no toast is shown; onFinish still
				// dismisses the progress dialog.
				if (resp != null) {
					ActMerchantsLogin.this.dismissInteractingProgressDialog();
					companies = resp.getCompanysList();
					if (!ListUtils.isEmpty(companies)) {
						// i is declared outside the loop so it can show afterwards whether a
						// company was picked. For example, with 3 companies and none having parks,
						// i ends at 3; if index 1 has parks, the loop breaks with i at 1.
						int i;
						for (i = 0; i < companies.size(); i++) {
							List<PhpZs.Park> parks = companies.get(i).getParksList();
							if(ListUtils.isEmpty(parks)) {
								continue;								
							} else {
								// The first park of the first company that has parks becomes the
								// current company and park.
								SolviniaMerchantsCookie.getInstance().saveCurrentCorpId(companies.get(i).getCid());
								SolviniaMerchantsCookie.getInstance().saveCurrentParkId(parks.get(0).getProjId());	
								SolviniaMerchantsCookie.getInstance().saveCurrentParkType(parks.get(0).getProjType());	
								SolviniaMerchantsCookie.getInstance().saveCurrentParkName(parks.get(0).getProjName());
								UserCookie.getInstance().setBusinessCurrentPark(parks.get(0));
								break;
							}
						}
						// Reaching the end means no company had any park, so the user stays on the
						// login screen.
						if (i == companies.size()) {
							showShortToast(" 您无权限访问该应用");
							return;
						}
						LogUtil.d("ZLOVE", "Cid----"+SolviniaMerchantsCookie.getInstance().getCurrentCorpId());
						LogUtil.d("ZLOVE", "ParkId----"+SolviniaMerchantsCookie.getInstance().getParkId());
						LogUtil.d("ZLOVE", "ParkType----"+SolviniaMerchantsCookie.getInstance().getCurrentParkType());
						Intent intent = new Intent(ActMerchantsLogin.this, ActMerchantsMain.class);
						startActivity(intent);
						finish();
					} else {
						showShortToast(" 您无权限访问该应用");
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			ActMerchantsLogin.this.dismissInteractingProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish dismisses the dialog again after success or failure, so every path that
			// reaches it closes the dialog.
			ActMerchantsLogin.this.dismissInteractingProgressDialog();
		}
		
	}
	
	

}
