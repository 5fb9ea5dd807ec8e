/*
 * Login screen: it takes an account and password, checks them, and sends a sign-in request through
 * LoginControl. Text and focus watchers keep the delete icons, the default or cached avatar and
 * the login button state in step with the two fields. The saved account and password are
 * pre-filled from SolviniaCookie, except that the password is left blank when the activity was
 * opened with the modify-password extra. RequestSignInHandler parses the protobuf response. On a
 * successful sign-in with at least one corp ID, it stores the session values in UserCookie and
 * SolviniaCookie and starts the long-lived connection service. The progress dialog opened before
 * the request is closed in the handler's onFinish.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.control.LoginControl;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.ui.activity.ActSolviniaFindBackPsw;
import com.solvinia.chat.ui.activity.ActSolviniaPersonRegister;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.HistoryUserCacheUtils;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.module.UserCookie;

import org.apache.http.Header;

import pb.im.global.Global;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private LoadableUserAvatar avatarView;
	private EditText etAccount;
	private EditText etPassword;
	private ImageView ivAccountDelButton;
	private ImageView ivPasswordDelButton;
	private Button loginButton;
	Dialog dialog;
	
	private LoginControl loginControl;

	private Dialog registerDialog = null;
	
	/**
	 * Boolean intent extra. When true, the password field is cleared with a prompt for a new
	 * password, and the saved password is not filled in.
	 */
	public static final String INTENT_KEY_MODIFY_PWD = "_modify_pwd";
	private boolean isModifyPwd = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginControl = new LoginControl();
		// Kept in a field as well so the response handler can start the connection service after a
		// successful login.
		setControl(loginControl);
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_login;
	}

	@Override
	protected void setUpView(View v) {
		etAccount = (EditText) v.findViewById(R.id.id_et_account);
		etPassword = (EditText) v.findViewById(R.id.id_et_password);
		avatarView = (LoadableUserAvatar) v.findViewById(R.id.id_avatar);
		
		if (this.getActivity().getIntent() != null) {
			isModifyPwd = this.getActivity().getIntent().getBooleanExtra(INTENT_KEY_MODIFY_PWD, false);
			if (isModifyPwd) {
				etPassword.setText("");
				showShortToast("请输入新密码!");
			}
		}
		ivAccountDelButton = (ImageView) v
				.findViewById(R.id.account_del_imageView);
		ivPasswordDelButton = (ImageView) v
				.findViewById(R.id.password_del_imageView);
		ivAccountDelButton.setOnClickListener(this);
		ivPasswordDelButton.setOnClickListener(this);
		loginButton = (Button) v.findViewById(R.id.id_login);
		// Both CanLogin flags start false, so the button starts unclickable. The word-count
		// watchers attached next change it as the fields fill.
		loginButton.setClickable(canLogin.canBeLogin());
		loginButton.setOnClickListener(this);
		v.findViewById(R.id.btn_find_back_pws).setOnClickListener(this);

		loginButton.setClickable(canLogin.canBeLogin());
		// These watchers are attached before the saved account and password are set below, so that
		// pre-fill also marks both fields as filled and enables the button.
		etAccount.addTextChangedListener(new WordCountTextWacther(
				WordCountTextWacther.ACCOUNT));
		etPassword.addTextChangedListener(new WordCountTextWacther(
				WordCountTextWacther.PASSWORD));

		// 输入完账号显示头像
		etAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (null == s) {
					return;
				}
				// A cached avatar is looked up only when the account is exactly 11 characters. At
				// 10 or 12 characters the default image is shown. A blank cached URL leaves the
				// current image in place.
				if (s.length() == 11) {
					String url = HistoryUserCacheUtils.getUsersAvatarHistory(
							s.toString(), getActivity());
					if (!TextUtils.isEmpty(url.trim())) {
						avatarView.setUrl(url);
					}
				} else {
					avatarView.setImageResource(R.drawable.ic_boji);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					// Clearing the account also clears the password. That fires the password
					// watchers, which mark the password unfilled and hide its delete icon.
					etPassword.setText("");// 用户名为空时清空密码
					ivAccountDelButton.setVisibility(View.GONE);
				} else {
					ivAccountDelButton.setVisibility(View.VISIBLE);
				}
			}
		});

		// 初始化填充原先登录过的账号信息
		if (!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserAccount())) {
			etAccount.setText(SolviniaCookie.getInstance().getUserAccount());
			// Puts the cursor after the pre-filled account so typing continues at the end.
			etAccount.setSelection(SolviniaCookie.getInstance().getUserAccount()
					.length());
			etAccount.requestFocus();
		}
		if (!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserPwd())) {
			// In modify-password mode the saved password is not restored, so the field stays
			// cleared as set above.
			if(!isModifyPwd){
			etPassword.setText(SolviniaCookie.getInstance().getUserPwd());
			}
		}
		// 输入密码时
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					ivPasswordDelButton.setVisibility(View.GONE);
				} else {
					ivPasswordDelButton.setVisibility(View.VISIBLE);
				}
			}
		});

		// 给账号处理点击光标操作
		etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String s = etAccount.getText().toString();
				// The cursor is moved to the end on every focus change, whether focus is gained or
				// lost.
				if (s.length() > 0) { // 此处调换光标位置到最右边
					Editable etext = etAccount.getText();
					int position = etext.length();
					Selection.setSelection(etext, position);
				}

				// The delete icon shows only while the field both has focus and holds text.
				// Leaving the field hides it.
				if (hasFocus && s.length() > 0) {
					ivAccountDelButton.setVisibility(View.VISIBLE);
				} else {
					ivAccountDelButton.setVisibility(View.GONE);
				}
			}
		});

		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String s = etPassword.getText().toString();
				if (s.length() > 0) { // 此处调换光标位置到最右边
					Editable etext = etPassword.getText();
					int position = etext.length();
					Selection.setSelection(etext, position);
				}

				if (hasFocus && s.length() > 0) {
					ivPasswordDelButton.setVisibility(View.VISIBLE);
				} else {
					ivPasswordDelButton.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.account_del_imageView) {
			etAccount.setText("");
		} else if (v.getId() == R.id.password_del_imageView) {
			etPassword.setText("");
		} else if (v.getId() == R.id.id_login) {
			onClickLogin();
		} else if (v.getId() == R.id.btn_find_back_pws) {
			Intent intent = new Intent(getActivity(),
					ActSolviniaFindBackPsw.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_register) { // 进入注册界面
			Intent intent = new Intent(getActivity(),
					ActSolviniaPersonRegister.class);
			startActivity(intent);
		}
	}

	private void onClickLogin() {

		// Both values are trimmed before checking. The checks run in order: empty account, empty
		// password, then a password length outside 6 to 16 inclusive. For example, " 12345 " trims
		// to 5 characters and is rejected, "123456" passes, and a 17-character password is
		// rejected.
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString().trim();

		if (TextUtils.isEmpty(account)) {
			showShortToast(R.string.hint_et_account);
		} else if (TextUtils.isEmpty(password)) {
			showShortToast(R.string.hint_et_password);
		} else if ((password.length() < 6 || password.length() > 16)) {
			showShortToast(R.string.et_password_illegal);
		} else {
			// The account and password are saved before the request is sent, so they are stored
			// whatever the server answers.
			SolviniaCookie.getInstance().setUserAccount(account,password);
                // The dialog is closed in RequestSignInHandler.onFinish, not here.
                showInteractingProgressDialog("登录中...");
                loginControl.startLogin(
                		account,
                		password,
						 new RequestSignInHandler(this)
			);
		}

	}

	/**
	 * Tracks whether one field is non-empty and updates the login button's clickability and
	 * colours after each change; the constructor's type says which CanLogin flag it sets.
	 */
	private class WordCountTextWacther implements TextWatcher {
		public static final int ACCOUNT = 1, PASSWORD = 2;
		/**
		 * Only ACCOUNT or PASSWORD change a flag. Any other type leaves both flags untouched but
		 * still refreshes the button.
		 */
		private int type = 0;

		public WordCountTextWacther(int type) {
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int wordCount = s.length();
			if (wordCount > 0) {
				if (type == ACCOUNT) {
					canLogin.isAccountFilled = true;
				}
				if (type == PASSWORD) {
					canLogin.isPasswordFilled = true;
				}
			} else {
				if (type == ACCOUNT) {
					canLogin.isAccountFilled = false;
				}
				if (type == PASSWORD) {
					canLogin.isPasswordFilled = false;
				}
			}

			// Clickability and appearance are recomputed from both flags, so the button follows
			// whichever field changed last together with the other field's stored state.
			loginButton.setClickable(canLogin.canBeLogin());

			if (canLogin.canBeLogin()) {
				loginButton.setBackgroundResource(R.drawable.common_green_btn_bg);
				loginButton.setTextColor(Color.WHITE);
			} else {
				loginButton
						.setBackgroundResource(R.drawable.common_btn_green_disabled);
				String color = "#bbffbb";
				loginButton.setTextColor(Color.parseColor(color));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Shared by both word-count watchers and setUpView; the one instance holds the filled state of
	 * both fields.
	 */
	private CanLogin canLogin = new CanLogin();

	private class CanLogin {
		/** 账户是否已填写 */
		boolean isAccountFilled;
		/** 密码是否已填写 */
		boolean isPasswordFilled;

		public CanLogin() {
			isAccountFilled = false;
			isPasswordFilled = false;
		}

		/**
		 * True only when both fields are non-empty. Length and format are checked later, in
		 * onClickLogin.
		 */
		public boolean canBeLogin() {
			if (isAccountFilled && isPasswordFilled) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Handles the sign-in response for this fragment: it reports server errors, saves session data
	 * on success and always closes the progress dialog.
	 */
	class RequestSignInHandler extends HttpResponseHandlerFragment<LoginFragment> {

       public RequestSignInHandler(LoginFragment context) {
			super(context);
		}

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
     super.onSuccess(statusCode, headers, content);
          if (content != null) {
	         Global.Payload payload = ChatProtocoUtil.parseResponseToPayload(content);
	            if (payload != null) {
	               LogUtil.v("TW", "payload:"+payload.getHead().getErrorCode());
	              // Any error code other than Err_Nil stops here with a toast. Only
	              // Err_PasswordIncorrect gets the wrong-credentials message; every other code
	              // gets the generic server message.
	              if(payload.getHead().getErrorCode() != Global.PBErr.Err_Nil){
	            	  if(payload.getHead().getErrorCode() == Global.PBErr.Err_PasswordIncorrect){
	            		  showShortToast("账号或密码错误,请重新输入!");
	            	  }else {
	            		  showShortToast("服务器异常,请重新登录!");
	            	}
	              }else if(payload.getExtentionData() !=null ){
	            	    Global.PBRespSignIn responseSignIn = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Global.PBRespSignIn.class);
	            	    if(responseSignIn !=null)
				      {
	            		if(responseSignIn.getPassportId() >0){
	            			
	            			    LogUtil.v("TW", "login:success  "+responseSignIn.getPassportId() +"  "+ responseSignIn.getBelongParksList().size());
								// A sign-in with an empty corp ID list is treated as having no
								// system access, and no session values are saved.
								if(!ListUtils.isEmpty(responseSignIn.getBelongCorpIdsList())){
									// 将PBRespSignIn里的主要东西进行保存
									UserCookie.getInstance().setGrantUrl(responseSignIn.getGrantUrl());
									UserCookie.getInstance().setUserId(responseSignIn.getPassportId());
									SolviniaCookie.getInstance().saveLoginPass(true);
									SolviniaCookie.getInstance().saveUserId(responseSignIn.getPassportId());
									SolviniaCookie.getInstance().saveCorpIdList(responseSignIn.getBelongCorpIdsList());
									SolviniaCookie.getInstance().saveIbsCorpIdList(responseSignIn.getIbsCidsList());
									SolviniaCookie.getInstance().saveLoginAccessToken(responseSignIn.getAccessToken());
									SolviniaCookie.getInstance().saveWebsocketUrl(responseSignIn.getWebsocketUrl());
									// Stores the local clock minus the server timestamp. For
									// example, a local 1000500 and a server 1000000 give 500.
									SolviniaCookie.getInstance().setDilitTimeWithServer(System.currentTimeMillis() - responseSignIn.getServerTimeStamp());
									// Runs after the token, websocket URL and IDs are saved, since
									// those are the values the connection would need.
									loginControl.startServiceForConnectWS(getActivity());// 启动长连接
									}else {
										showShortToast("对不起,您没有IBS系统权限");
									}
	            		     }
	            			  
	            		}

	                   		  
	            	   
					}
	              
	          }

	}

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
             super.onFailure(statusCode, headers, content, error);
             // A failed request is only logged; the user sees no message from this class, and the
             // dialog is still closed in onFinish.
             LogUtil.v("TW", "login:onFailure  "+statusCode);
    }

    @Override
    public void onFinish() {
    	 super.onFinish();
    	 // Closes the dialog opened in onClickLogin, so the success and failure paths above do not
    	 // dismiss it themselves.
    	 dismissInteractingProgressDialog();
    }
}

}
