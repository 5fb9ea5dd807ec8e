/*
 * Shows one person's profile as a web page in a WebView, with a bottom bar of chat, add, delete,
 * accept and reject buttons. Callers push state in through setUserInfo, refreshUserInfo, setFriend
 * and setRosterRequestId. refreshUserInfo (when given a user) and setFriend reload the page from a
 * URL signed with the person's name, remark and id, and setFriend and setRosterRequestId together
 * decide which buttons show. These methods touch views, so setUpView must have run first. Clicks
 * open the chat or add-contact screens or hand requests to PersonDetailControl, and the page can
 * call back through jumpToPersonDynamic.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.PersonDetailControl;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.ui.activity.ActSolviniaAddRoster;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.util.SolviniaJSCallBacks;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.loopj.android.http.RequestParams;

import java.security.NoSuchAlgorithmException;

import pb.im.Roster;
import pb.im.global.Global;
import pb.userinfo.Userinfo;

/**
 * 
 * @description: 用户详情
 */
public class PersonDetailFragment extends BaseFragment implements
		SolviniaJSCallBacks, View.OnClickListener {

	/**
	 * Loads the signed detail page; its WebViewClient keeps detail-page links inside it and sends
	 * any other link to an outside activity.
	 */
	private WebView wvPersonDetail;
	private ImageView ivBack;

	private Button btnFriendOptChat;// 聊天button
	private Button btnFriendOptAdd;// 添加好友button
	private Button btnFriendOptDelete;// 删除好友button
	private Button btnFriendOptAccept;// 同意添加好友button
	private Button btnFriendOptReject;// 拒绝添加好友button

	private LinearLayout llBottom;
	private ImageView ivOne, ivTwo, ivThree;

	private UserInfo userInfo;
	private boolean isFriend;
	private Dialog loadingDialog;// 加载Dialog

	private String[] vis_workers_arr;

	/**
	 * Id of a friend request waiting for an answer; 0 or below means none, while above 0 shows
	 * accept and reject and hides add.
	 */
	private long rosterRequestId;

	private PersonDetailControl detailControl;

	/**
	 * Set from the host activity's intent in setUpView; switches jumpToPersonDynamic between
	 * finishing the screen and opening the home page.
	 */
	private boolean isFromCircle = false;

	/**
	 * -------- 请求是否完成
	 */
	private boolean loadUserInfoFinished;
	private boolean loadRosterInfoFinished;

	private boolean hasSameCorp;

	/*
	 * 签名规则：md5(按 sign_key 格式化后的 name、remark、uid 及盐值)
	 */
	private String sign_key = "name=%s&remark=%s&uid=%dSIGN_SALT_PLACEHOLDER";
	/**
	 * Goes into both the signed string and the query, and stays empty until setFriend supplies a
	 * remark; a null from there is formatted by %s as the text null in the signed string.
	 */
	private String remark = "";

	/**
	 * Resolved once, when the class loads, from a string resource; it is the base of the page URL
	 * and also the prefix that decides which navigations stay in the WebView.
	 */
	private static final String PERSON_DETAIL_URL = ApplicationUtil
			.getApplicationContext().getString(R.string.person_detail_url);

	public static final String INTENT_KEY_FROM_CIRCLE = "_is_from_circle";

	public static final String INTENT_NAME_REMARK = "remark";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the control exists before any button can be clicked.
		detailControl = new PersonDetailControl();
		setControl(detailControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_person_detail;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View view) {

		// Reads the flag only when the extra is present; otherwise isFromCircle keeps its false
		// default.
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().hasExtra(INTENT_KEY_FROM_CIRCLE)) {
			isFromCircle = getActivity().getIntent().getBooleanExtra(
					INTENT_KEY_FROM_CIRCLE, false);
		}

		ivBack = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(ivBack);
		((TextView) view.findViewById(R.id.id_title))
				.setText(R.string.user_info);

		btnFriendOptChat = (Button) view.findViewById(R.id.id_friend_opt_chat);
		btnFriendOptAdd = (Button) view.findViewById(R.id.id_friend_opt_add);

		btnFriendOptDelete = (Button) view
				.findViewById(R.id.id_friend_opt_delete);

		btnFriendOptAccept = (Button) view
				.findViewById(R.id.id_friend_opt_accept);
		btnFriendOptReject = (Button) view
				.findViewById(R.id.id_friend_opt_reject);

		llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);

		ivOne = (ImageView) view.findViewById(R.id.iv_01);
		ivTwo = (ImageView) view.findViewById(R.id.iv_02);
		ivThree = (ImageView) view.findViewById(R.id.iv_03);

		// Starting state: bottom bar and chat shown, every other action hidden until setFriend and
		// setRosterRequestId decide; listeners are attached now so later visibility changes need
		// no wiring.
		llBottom.setVisibility(View.VISIBLE);
		btnFriendOptChat.setVisibility(View.VISIBLE);
		btnFriendOptChat.setOnClickListener(this);

		btnFriendOptAdd.setVisibility(View.GONE);
		btnFriendOptAdd.setOnClickListener(this);

		btnFriendOptDelete.setVisibility(View.GONE);
		btnFriendOptDelete.setOnClickListener(this);

		btnFriendOptAccept.setVisibility(View.GONE);
		btnFriendOptAccept.setOnClickListener(this);

		btnFriendOptReject.setVisibility(View.GONE);
		btnFriendOptReject.setOnClickListener(this);

		ivOne.setVisibility(View.GONE);
		ivTwo.setVisibility(View.GONE);
		ivThree.setVisibility(View.GONE);

		wvPersonDetail = (WebView) view.findViewById(R.id.wv_person_detail);
		wvPersonDetail.getSettings().setDefaultTextEncodingName("UTF-8");

		// The WebView will not offer to store passwords or form input typed into the page.
		wvPersonDetail.getSettings().setSavePassword(false);

		wvPersonDetail.getSettings().setSaveFormData(false);

		// Needed for the page script to run and to reach the bridge registered below.
		wvPersonDetail.getSettings().setJavaScriptEnabled(true);

		// The page script reaches this fragment through the name "SolviniaJSCallBacks". Only methods
		// marked @JavascriptInterface are callable from it.
		wvPersonDetail.addJavascriptInterface(this, "SolviniaJSCallBacks");

		wvPersonDetail.setWebChromeClient(new MyWebChromeClient());
		wvPersonDetail.setWebViewClient(new MyWebViewClient());

	}

	public void refreshUserInfo(UserInfo userInfo) {
		// A null argument while a user is already held means refetch: the server is queried by the
		// held user id while a loading dialog shows. Otherwise the argument becomes the user.
		if (userInfo == null && this.userInfo != null) {
			loadingDialog = DialogManager.getLoadingDialog(getActivity(),
					"正在加载");
			loadingDialog.show();

			SolviniaFactotry.getInstance()
					.getProcessorInstance(UserInfoProcessor.class)
					.getUserinfo(this.userInfo.getUserId(),
							new IWSResponseListener() {

								@Override
								public void onWSReceivePayload(int sessionId,
										Object object) throws Exception {
									if (object instanceof Global.Payload) {
										Global.Payload payload = (Global.Payload) object;

										// Only a payload for the fetch-user-infos command that
										// carries extension data is acted on; other payloads are
										// ignored.
										if (payload.getExtentionData() != null
												&& payload.getHead().getCmd() == Global.PBCmd.Cmd_FetchUserInfos_VALUE) {
											Userinfo.PBRespFetchUserInfos resp = ChatProtocoUtil
													.parseResponseToSubObj(
															payload.getExtentionData(),
															Userinfo.PBRespFetchUserInfos.class);

											// Message 1 goes to loadWebViewHandler, whose
											// handleMessage dismisses the loading dialog; the
											// value 1 itself is never read.
											loadWebViewHandler.sendEmptyMessage(1);

											loadUserInfoFinished = true;
										}
									}
								}

								@Override
								public void onWSReceiveError(int errorcode) {
									// An error dismisses the dialog the same way, then posts a
									// toast through the same handler.
									loadWebViewHandler.sendEmptyMessage(1);
									loadWebViewHandler.post(new Runnable() {
										@Override
										public void run() {
											PersonDetailFragment.this
													.showShortToast("抱歉,未能获取个人详情~");
										}
									});
								}
							});
		} else {
			this.userInfo = userInfo;

			loadUserInfoFinished = true;

			// Compared with the signed-in user id from SolviniaCookie: viewing oneself hides the
			// whole action bar, anyone else shows it.
			if (this.userInfo.getUserId() == SolviniaCookie.getInstance()
					.getUserId()) {
				llBottom.setVisibility(View.GONE);
			} else {
				llBottom.setVisibility(View.VISIBLE);
			}
			// The page loads with the current remark, which is empty until setFriend has run.
			loadPersonDetailWebView();
		}
	}

	/**
	 * 
	 * @Function: 获取个人详情地址
	 */
	private String getPersonDetailURL() {
		RequestParams params = new RequestParams();
		try {
			// Example: user 42 named Ann with an empty remark gives name=Ann&remark=&uid=42
			// followed by the fixed tail of sign_key; its MD5 becomes the sign parameter beside
			// uid, name and remark.
			String key = String.format(sign_key, userInfo.getUserName(), remark,
					userInfo.getUserId());

			String sign = EncryptUtil.getStringMd5(key);
			params.put("uid", String.valueOf(userInfo.getUserId()));
			params.put("name", userInfo.getUserName());
			params.put("remark", remark);
			params.put("sign", sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// If MD5 failed, the exception was only printed and no parameter was added, so the URL
		// ends with "?" and whatever an empty RequestParams renders.
		String res = PERSON_DETAIL_URL + "?" + params.toString();
		LogUtil.v("TW", "res---" + res);
		return res;
	}

	@Override
	public void onSubmitReturn(int code, String msg, String data) {

	}

	/**
	 * 
	 * @description:Override shouldOverrideUrlLoading Method
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String redirectUrl) {
			// Pages under PERSON_DETAIL_URL load in this WebView (false). Any other URL goes to an
			// ACTION_VIEW activity if one is installed, and returning true cancels the WebView load.
			boolean result = true;

			if (isPersonDetailUrl(redirectUrl)) {
				result = false;

			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(redirectUrl));

				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				result = true;
			}

			return result;
		}
	}

	/**
	 * Accepts the base itself, or the base followed by '?', '#' or '/', so a longer path that
	 * merely shares the prefix is rejected; a base ending in '/' accepts any URL starting with it.
	 * For base B: B?uid=1 and B/x pass, Bx and null fail.
	 */
	private static boolean isPersonDetailUrl(String url) {
		if (url == null || !url.startsWith(PERSON_DETAIL_URL)) {
			return false;
		}
		if (url.length() == PERSON_DETAIL_URL.length()
				|| PERSON_DETAIL_URL.endsWith("/")) {
			return true;
		}
		char next = url.charAt(PERSON_DETAIL_URL.length());
		return next == '?' || next == '#' || next == '/';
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
			// Returning true marks the message as handled after logging its text, line and source,
			// so the WebView skips its own default handling.
			return true;
		}
	}

	@JavascriptInterface
	@Override
	public void jumpToPersonDynamic() {
		// When opened with INTENT_KEY_FROM_CIRCLE true, this closes the screen instead of opening
		// another ActSolviniaPersonalHomePage.
		if (isFromCircle) {
			getActivity().finish();
		} else {
			Intent intent = new Intent(getActivity(),
					ActSolviniaPersonalHomePage.class);
			// The profile's user id is passed as author_id together with the personal-home-page
			// type.
			intent.putExtra("author_id", userInfo.getUserId());
			intent.putExtra("type",
					ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
			this.startActivity(intent);
		}
	}

	@Override
	public void onJSCallbacks(int code, String msg, int type, String data) {

	}

	@Override
	public void onClick(View v) {
		// Builds a RecentContact from the profile's id, name and avatar and hands it to the chat
		// screen under "conversation"; this if stands apart from the chain below, but view ids
		// differ, so a click runs at most one branch.
		if (v.getId() == R.id.id_friend_opt_chat) {
			RecentContact conv = new RecentContact();
			conv.setChatType(1);
			conv.setTargetId(userInfo.getUserId());
			conv.setTargetName(userInfo.getUserName());
			conv.setAuthorAvatar(userInfo.getAvatar());

			Intent intent = new Intent(getActivity(), ActSolviniaChat.class);
			intent.putExtra("conversation", conv);
			startActivity(intent);
		}

		if (v.getId() == R.id.id_friend_opt_add) {

			Intent intent = new Intent(getActivity(), ActSolviniaAddRoster.class);
			intent.putExtra("user_info", userInfo);
			// The add screen's answer comes back to this fragment under REQUEST_ADD_ROSTER.
			startActivityForResult(intent, RequestCodeConstant.REQUEST_ADD_ROSTER);
		} else if (v.getId() == R.id.id_friend_opt_delete) {
			// Deletion is handed to PersonDetailControl with only the user id.
			detailControl.deleteFriend(userInfo.getUserId());

		} else if (v.getId() == R.id.id_friend_opt_accept) {
			// Accept and reject do nothing unless a pending request id above 0 is held; both build
			// the same request and differ only in the handle type.
			if (rosterRequestId > 0) {
				Roster.PBReqHandleRosterRequest.Builder rosterRequestBuilder = Roster.PBReqHandleRosterRequest
						.newBuilder();
				rosterRequestBuilder.setRequestId(rosterRequestId);
				rosterRequestBuilder
						.setHandleType(Roster.PBReqHandleRosterRequest.HandleType.HandleType_Accept);

				detailControl
						.handleRosterRequest(rosterRequestBuilder.build());
			}
		} else if (v.getId() == R.id.id_friend_opt_reject) {
			if (rosterRequestId > 0) {
				Roster.PBReqHandleRosterRequest.Builder rosterRequestBuilder = Roster.PBReqHandleRosterRequest
						.newBuilder();
				rosterRequestBuilder.setRequestId(rosterRequestId);
				rosterRequestBuilder
						.setHandleType(Roster.PBReqHandleRosterRequest.HandleType.HandleType_Reject);

				detailControl
						.handleRosterRequest(rosterRequestBuilder.build());
			}
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment; every
	 * message, whatever its what, dismisses the loading dialog if it is showing, and posted
	 * runnables run on that same looper.
	 */
	private Handler loadWebViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Stores only; nothing is reloaded or re-shown until refreshUserInfo or setFriend runs.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setFriend(boolean isFriend, String remark) {
		// Marks roster info as loaded, stores the relation and the remark, and reloads the page
		// because the remark is part of the signed URL.
		loadRosterInfoFinished = true;
		this.isFriend = isFriend;
		this.remark = remark;
		// Offers add or delete by the relation; nothing for oneself or while a request waits.
		boolean other = userInfo != null && userInfo.getUserId() != SolviniaCookie.getInstance().getUserId();
		// Reads rosterRequestId, so with request id 7 and no friendship add stays hidden while
		// accept and reject show; without userInfo both add and delete stay hidden.
		btnFriendOptAdd.setVisibility(other && !isFriend && rosterRequestId <= 0 ? View.VISIBLE : View.GONE);
		btnFriendOptDelete.setVisibility(other && isFriend ? View.VISIBLE : View.GONE);
		loadPersonDetailWebView();
	}

	/**
	 * Builds a freshly signed URL on each call, so the current name, remark and id are used.
	 */
	private synchronized void loadPersonDetailWebView() {
		wvPersonDetail.loadUrl(getPersonDetailURL());
	}

	public void setHasSameCorp(boolean hasSameCorp) {
		this.hasSameCorp = hasSameCorp;
	}

	public void setRosterRequestId(long rosterRequestId) {
		this.rosterRequestId = rosterRequestId;
		// A waiting request from this person is answered here instead of adding them.
		btnFriendOptAccept.setVisibility(rosterRequestId > 0 ? View.VISIBLE : View.GONE);
		btnFriendOptReject.setVisibility(rosterRequestId > 0 ? View.VISIBLE : View.GONE);
		// Only hides add; a later call with 0 hides accept and reject but leaves add hidden until
		// setFriend runs again.
		if (rosterRequestId > 0) {
			btnFriendOptAdd.setVisibility(View.GONE);
		}
	}

}
