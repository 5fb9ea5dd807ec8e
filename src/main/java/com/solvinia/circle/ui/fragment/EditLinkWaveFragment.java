/*
 * Collects a link address, checks its form, asks the server for the page's title and image, then
 * opens the post-link screen with what it learned. A click on the right title-bar view runs the
 * check and, on a match, stores the text in linkUrl and starts the request. GetLinkDetailHandler
 * then shows a loading dialog and launches ActSolviniaCirclePostLink with request code 100, either
 * with the fetched details on success or with only the bare URL from onFinish otherwise. linkUrl
 * is shared state that the inner classes read when they build the intent. When the post screen
 * returns RESULT_OK with closeEditActivity set, this screen closes too.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.circle.bean.ui.LinkInfor;
import com.solvinia.circle.http.LinkHttpUtil;
import com.solvinia.circle.ui.activity.ActSolviniaCirclePostLink;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class EditLinkWaveFragment extends BaseFragment implements View.OnClickListener {

	// 标题栏左侧
	private View backClickable;
	// 标题栏右侧 发表文字biaoqian
	private TextView postWaveClickable;
	// 编辑文字
	private EditText postWaveContentEditale;
	private WebView webView;
	private Dialog loadingDialog;

	/**
	 * Set only after the text passes the pattern check, and read when the intent is built, so it
	 * must be assigned before the request starts.
	 */
	private String linkUrl;

	@Override
	protected int getInflateLayout() {

		return R.layout.circle_edit_link;
	}

	@Override
	protected void setUpView(View view) {
		backClickable = view.findViewById(R.id.tv_left_title);
		postWaveClickable = (TextView) view.findViewById(R.id.tv_right_title);
		postWaveContentEditale = (EditText) view.findViewById(R.id.et_release_text);
		webView = (WebView) view.findViewById(R.id.wv_test);
		backClickable.setOnClickListener(this);
		postWaveClickable.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == postWaveClickable) {

			// An empty or all-space entry stops here; the trimmed text is used only for this
			// emptiness test.
			if (postWaveContentEditale.getText().toString().trim().equals("")) {
				showShortToast("链接地址不能为空哦！");
			} else {
				String regex = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
				Pattern patt = Pattern.compile(regex);
				Matcher matcher = patt.matcher(postWaveContentEditale.getText().toString());
				boolean isMatch = matcher.matches();
				if (!isMatch) {
					showShortToast("请输入正确的链接地址！");
				} else {
					linkUrl = postWaveContentEditale.getText().toString();
					getLinkTitleAndIcon(linkUrl);
				}
			}
		} else if (v == backClickable) {
			// Confirmation is asked only when the field holds non-blank text; the listener's
			// refresh callback finishes the activity, and blank text finishes it at once.
			if (!postWaveContentEditale.getText().toString().trim().equals("")) {
				new CommonDialog(getActivity(), new ShowInfoDialogListener() {
					@Override
					public void refresh() {
						finishActivity();
					}
				}, "退出此次编辑?", null, "取消", "确定", false).show();
			} else {
				finishActivity();
			}

		}
	}

	public void getLinkTitleAndIcon(String url) {
		// Skips the request when the URL is empty or the fragment is detached, so no dialog
		// appears and nothing is launched.
		if (!TextUtils.isEmpty(url) && getActivity() != null) {
			LinkHttpUtil.getLinkAddrInfor(url, getActivity(), new GetLinkDetailHandler());

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the launches made by the handler. PostLinkWaveFragment returns
		// closeEditActivity true after a successful post, so this screen closes along with it.
		if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
			boolean closeActivity = data.getBooleanExtra("closeEditActivity", false);
			if (closeActivity) {
				getActivity().finish();
			}
		}

	}

	class GetLinkTitleAndImg {
		String title;

		@JavascriptInterface
		public void onGetTitle(String title) {
			this.title = title;
		}

		@JavascriptInterface
		public void onGetPicture(final String pictureUrl) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
			intent.putExtra(PostLinkWaveFragment.LINK_URL, linkUrl);
			intent.putExtra(PostLinkWaveFragment.LINK_TITLE, title);
			intent.putExtra(PostLinkWaveFragment.LINK_PIC, pictureUrl);
			startActivityForResult(intent, 100);
		}
	}

	public class GetLinkDetailHandler extends AsyncHttpResponseHandler {
		/**
		 * Set in onSuccess and read in onFinish, which runs after either success or failure. The
		 * flag keeps onFinish from launching the post screen a second time.
		 */
		boolean get_link_success;

		@Override
		public void onStart() {
			super.onStart();
			// Reuses a dialog already on screen rather than stacking a second one.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = DialogManager.getLoadingDialog(getActivity(), null);
				loadingDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (responseBody != null) {
				// A null parse result leaves the flag false, so onFinish opens the post screen
				// with only the URL.
				LinkInfor infor = JsonUtil.toObject(new String(responseBody), LinkInfor.class);
				if (infor != null && isAdded()) {
					get_link_success = true;
					Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
					intent.putExtra(PostLinkWaveFragment.LINK_URL, linkUrl);
					intent.putExtra(PostLinkWaveFragment.LINK_TITLE, infor.getTitle());
					intent.putExtra(PostLinkWaveFragment.LINK_PIC, infor.getImgUrl());
					startActivityForResult(intent, 100);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Failures are only logged here; the fallback launch with the bare URL happens in
			// onFinish.
			if (error != null) {
				LogUtil.i("Alan CircleReleaseDynamicFragment", error.getMessage());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The dialog is dismissed before any fallback launch, so it does not stay over the
			// screen being opened.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Without link details, still open the post screen with the bare URL
			if (isAdded() && !get_link_success) {
				Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
				intent.putExtra(PostLinkWaveFragment.LINK_URL, linkUrl);
				startActivityForResult(intent, 100);
			}
		}
	}
}
