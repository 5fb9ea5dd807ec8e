/*
 * Hosts a registration web page in a WebView and lets the page call this fragment through the
 * script name pickPersonManager. The page reports errors through reportError, shown as a toast,
 * and on completion passes a username and password to success. success checks them locally and, if
 * they pass, signs in through PersonRegisterControl. RegRequestSignInHandler parses the reply,
 * stores the session values in SolviniaCookie and then starts the WebSocket connection service.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.control.PersonRegisterControl;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import org.apache.http.Header;

import pb.im.global.Global;

public class PersonRegisterFragment extends BaseFragment {

	private WebView wvPersonRegister;

	/**
	 * Created in onCreate; success uses it to sign in with the credentials the page supplies.
	 */
	private PersonRegisterControl personRegisterControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personRegisterControl = new PersonRegisterControl();
		setControl(personRegisterControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_person_register;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View view) {

		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title))
				.setText(R.string.person_register_title);

		wvPersonRegister = (WebView) view.findViewById(R.id.wv_person_register);
		wvPersonRegister.getSettings().setDefaultTextEncodingName("UTF-8");

		wvPersonRegister.getSettings().setSavePassword(false);

		wvPersonRegister.getSettings().setSaveFormData(false);

		// Needed for the page script to run and to call the bridge registered below.
		wvPersonRegister.getSettings().setJavaScriptEnabled(true);

		// Exposes this fragment to page script as pickPersonManager; only methods marked
		// @JavascriptInterface are callable from it.
		wvPersonRegister.addJavascriptInterface(this, "pickPersonManager");
		wvPersonRegister.setWebChromeClient(new MyWebChromeClient());
		// The channel parameter is joined with '&', so it reads as an extra query parameter only
		// when the resource URL already holds a '?'.
		wvPersonRegister.loadUrl(getResources().getString(
				R.string.personal_register_url)
				+ "&channel_id=110");
	}

	/**
	 * 
	 * @description:Override WebChromeClient Method
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			Log.d("JSCallBacks", String.format("%s @ %d: %s", cm.message(),
					cm.lineNumber(), cm.sourceId()));
			// Returning true marks each console message handled after logging its text, line and
			// source.
			return true;
		}
	}

	@JavascriptInterface
	public void reportError(String msg) {
		// Shows whatever text the page passes, as a short toast.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void success(String username, String password) {
		Log.d("PersonRegisterFragment", "username:" + username);

		// Checks stop at the first failure: empty username, empty password, then a password length
		// outside 6 to 16. A 5-character password toasts et_password_illegal and sends nothing; 6
		// and 16 characters both pass.
		if (TextUtils.isEmpty(username)) {
			showShortToast(R.string.hint_et_account);
		} else if (TextUtils.isEmpty(password)) {
			showShortToast(R.string.hint_et_password);
		} else if (password.length() < 6 || password.length() > 16) {
			showShortToast(R.string.et_password_illegal);
		} else {
			// The handler is built around this fragment, and its onFinish dismisses the
			// interacting progress dialog.
			personRegisterControl.startLogin(username, password,
					new RegRequestSignInHandler(this));
		}
	}

	class RegRequestSignInHandler extends
			HttpResponseHandlerFragment<PersonRegisterFragment> {

		public RegRequestSignInHandler(PersonRegisterFragment context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] res_data) {
			super.onSuccess(statusCode, headers, res_data);
			// A null body, a null payload or one without extension data ends here with nothing
			// stored.
			if (res_data != null) {

				Global.Payload payload = ChatProtocoUtil
						.parseResponseToPayload(res_data);
				if (payload != null) {
					LogUtil.v("TW", "payload:" + payload.toString());
					if (payload.getHead() != null) {
					}
					if (payload.getExtentionData() != null) {
						Global.PBRespSignIn responseSignIn = ChatProtocoUtil
								.parseResponseToSubObj(
										payload.getExtentionData(),
										Global.PBRespSignIn.class);
						// A passport id above 0 counts as a successful sign-in. Only then is the
						// session written into SolviniaCookie.
						if (responseSignIn != null
								&& responseSignIn.getPassportId() > 0) {
							LogUtil.v("TW",
									"login:success  "
											+ responseSignIn.getPassportId()
											+ "  "
											+ responseSignIn
													.getBelongParksList()
													.size());

							SolviniaCookie.getInstance().saveLoginPass(true);

							SolviniaCookie.getInstance().saveUserId(
									responseSignIn.getPassportId());

							SolviniaCookie
									.getInstance()
									.saveCorpIdList(
											responseSignIn
													.getBelongCorpIdsList());

							SolviniaCookie.getInstance().saveLoginAccessToken(
									responseSignIn.getAccessToken());

							SolviniaCookie.getInstance().saveWebsocketUrl(
									responseSignIn.getWebsocketUrl());

							// Only the first park in the list becomes the current park; an empty
							// list only logs.
							if (!ListUtils.isEmpty(responseSignIn
									.getBelongParksList())) {
								SolviniaCookie
										.getInstance()
										.saveUserCurrentPark(
												responseSignIn
														.getBelongParksList()
														.get(0).getId(),
												responseSignIn
														.getBelongParksList()
														.get(0).getName(),
												responseSignIn
														.getBelongParksList()
														.get(0).getStatus());
							} else {
								LogUtil.v("TW", "Park : Empty");
							}

							// Runs last, after every session value above has been saved.
							personRegisterControl
									.startServiceForConnectWS(PersonRegisterFragment.this
											.getActivity());

						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] res_error, Throwable error) {
			super.onFailure(statusCode, headers, res_error, error);
			// Failure only logs the status code here.
			LogUtil.v("TW", "login:onFailure  " + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// Closes the progress dialog after success and failure alike.
			PersonRegisterFragment.this.dismissInteractingProgressDialog();

		}
	}
}
