/*
 * Lets the user search for another user by the text typed into a search box, and opens a
 * person-detail screen when a match comes back. A tap on the search button passes the box text to
 * search. Empty input is refused with a toast; otherwise search stores the term in a static field
 * and starts a friend-search HTTP call. The nested handler shows a loading dialog when the call
 * starts, parses the JSON reply on success, and dismisses the dialog in onFinish. The dialog lives
 * in a fragment field so that onStart and onFinish work on the same instance.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.http.SearchFriendsResult;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import org.apache.http.Header;

public class AddFriendFragment extends BaseFragment implements View.OnClickListener {

	private EditText searchEditText;

	private Button searchButton;

	/**
	 * Static, so the last submitted search term is shared by every instance of this fragment and
	 * outlives any one of them; search writes it only after the empty check passes.
	 */
	static String searchContent;

	/**
	 * Created in the handler's onStart and dismissed in its onFinish; it stays null until the
	 * first search starts.
	 */
	private Dialog loadingDialog;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_add_friends;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));

		searchEditText = (EditText) view.findViewById(R.id.id_et_search);
		searchButton = (Button) view.findViewById(R.id.id_search);

		searchEditText.setHint("输入电话号码搜索好友");
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.id_search:
			search(searchEditText.getText().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * Null or empty input stops here with a toast and sends no request, so the stored search term
	 * keeps its previous value.
	 */
	public void search(String searchContent) {
		if (TextUtils.isEmpty(searchContent)) {
			showShortToast("请输入手机号码进行搜索");
		} else {
			AddFriendFragment.searchContent = searchContent;
			// 至此就是调用查找好友接口了
			ChatHtpClient.searchFriend(searchContent, new SearchFriendHttpHandler(this), getActivity());
		}
	}

	/**
	 * A static nested class, so it reaches the fragment only through getFragment() from the base
	 * handler rather than through an implicit outer reference.
	 */
	private static class SearchFriendHttpHandler extends HttpResponseHandlerFragment<AddFriendFragment> {

		public SearchFriendHttpHandler(AddFriendFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();

			getFragment().loadingDialog = DialogManager.getLoadingDialog(getFragment().getActivity(), null);
			getFragment().loadingDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// 成功的情况
			SearchFriendsResult result = JsonUtil.toObject(new String(content), SearchFriendsResult.class);
			if (result == null) {
				getFragment().showShortToast("查找失败");
			} else {
				// Any result code other than "1" counts as a failure; the server's message is
				// shown when it is non-empty, otherwise the generic failure text.
				if (!result.getResult().equals("1")) {
					String msg;
					if (!TextUtils.isEmpty(result.getMessage())) {
						msg = result.getMessage();
					} else {
						msg = "查找失败";
					}
					getFragment().showShortToast(msg);
					return;
				}
				if (result.getExtendObject() == null) {
					getFragment().showShortToast("查找失败");
				} else {
					// Only a non-empty id leads on to the detail screen; a missing extendObject or
					// an empty id both end in the failure toast.
					if (TextUtils.isEmpty(result.getExtendObject().getId())) {
						getFragment().showShortToast("查找失败");
					} else {
						UserInfo userInfo = new UserInfo();
						// The id string is parsed with Long.valueOf, so "1024" becomes user id
						// 1024.
						userInfo.setUserId(Long.valueOf(result.getExtendObject().getId()));
						userInfo.setAvatar(result.getExtendObject().getFaceLogo());
						userInfo.setUserName(result.getExtendObject().getUserName());
						Intent intent = new Intent(getFragment().getActivity(), ActSolviniaPersonDetail.class);
						intent.putExtra("user_info", userInfo);
						getFragment().getActivity().startActivity(intent);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Transport and HTTP errors show the same failure toast as an unparseable reply.
			getFragment().showShortToast("查找失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The null and isShowing checks make this a no-op when no dialog was created or it is
			// already gone.
			if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing()) {
				getFragment().loadingDialog.dismiss();
			}
		}
	}
}
