/*
 * Shows a link handed over in the launching intent and posts it together with an optional comment.
 * setUpView reads the url, title and picture extras into fields and fills the preview; these are
 * the same keys EditLinkWaveFragment writes. A click on the right title-bar view sends the fields
 * through CircleHttpClinet.sendLinkWave with a SendWaveHandler. When the response carries the new
 * wave, the handler stores it in the local wave table and notifies the wave URIs. It then finishes
 * with RESULT_OK and closeEditActivity set, which tells the edit screen to close too.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.util.AnimateFirstDisplayListener;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.common.global.GImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PostLinkWaveFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * These intent extra keys are shared with EditLinkWaveFragment. Both screens must use the same
	 * names, or the extras read back as null.
	 */
	public static String LINK_TITLE = "title";
	public static String LINK_PIC = "picUrl";
	public static String LINK_URL = "url";
	// 标题栏左侧
	private View backClickable;
	// 标题栏右侧 发表文字biaoqian
	private TextView postWaveClickable;
	// 编辑文字
	private EditText postWaveContentEditale;
	private ImageView linkIconView;
	private TextView linkTitleView;
	private Dialog loadingDialog;

	/**
	 * Filled only from intent extras in setUpView. An absent extra leaves its field null, and it
	 * is passed to sendLinkWave as null.
	 */
	private String myLinkURL;
	private String myLinkTitle;
	private String myLinkPic;

	@Override
	protected int getInflateLayout() {

		return R.layout.circle_release_link;
	}

	@Override
	protected void setUpView(View view) {
		backClickable = view.findViewById(R.id.tv_left_title);
		postWaveClickable = (TextView) view.findViewById(R.id.tv_right_title);
		postWaveContentEditale = (EditText) view.findViewById(R.id.et_release_text);
		linkIconView = (ImageView) view.findViewById(R.id.iv_link_pic);
		linkTitleView = (TextView) view.findViewById(R.id.tv_link_title);
		backClickable.setOnClickListener(this);
		postWaveClickable.setOnClickListener(this);
		// A missing url extra leaves myLinkURL null.
		if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra(LINK_URL) != null) {
			myLinkURL = getActivity().getIntent().getStringExtra(LINK_URL);
		}
		// The title view is shown only when a title extra exists, so a fallback launch carrying
		// just the URL hides it.
		if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra(LINK_TITLE) != null) {
			myLinkTitle = getActivity().getIntent().getStringExtra(LINK_TITLE);
			linkTitleView.setText(myLinkTitle);
			linkTitleView.setVisibility(View.VISIBLE);
		} else {
			linkTitleView.setVisibility(View.GONE);
		}
		// Without a picture extra the default link icon is shown instead of loading an image.
		if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra(LINK_PIC) != null) {
			myLinkPic = getActivity().getIntent().getStringExtra(LINK_PIC);
			GImageLoader.getInstance().getImageLoader().displayImage(myLinkPic, linkIconView, GImageLoader.getInstance().getCirlceLinkImageOptions(), new AnimateFirstDisplayListener());
		} else {
			linkIconView.setImageResource(R.drawable.ic_circle_link);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == postWaveClickable) {
			// The comment is trimmed, so an all-space comment is sent as an empty string; nothing
			// here blocks an empty comment.
			CircleHttpClinet.sendLinkWave(postWaveContentEditale.getText().toString().trim(), myLinkURL, myLinkTitle, myLinkPic, new SendWaveHandler());
		} else if (v == backClickable) {
			// Unlike the edit screen, leaving always asks for confirmation, whatever the comment
			// holds.
			new CommonDialog(getActivity(), new ShowInfoDialogListener() {
				@Override
				public void refresh() {
					finishActivity();
				}
			}, "退出此次编辑?", null, "取消", "确定", false).show();
		}
	}

	public class SendWaveHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			// Same guard as the edit screen: a dialog already showing is kept rather than
			// replaced.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在提交...");
				loadingDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame pBFrame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.sendWaveResp);
			if (pBFrame != null) {
				LogUtil.i("protobuf", pBFrame.toString());
			}
			// All three checks must pass. A frame without a wave skips storage and the success
			// toast, leaving only the dialog dismissal in onFinish.
			if (pBFrame != null && pBFrame.getExtension(Circle.sendWaveResp) != null && pBFrame.getExtension(Circle.sendWaveResp).getWave() != null) {
				List<Circle.PBWave> waves = new ArrayList<Circle.PBWave>();
				waves.add(pBFrame.getExtension(Circle.sendWaveResp).getWave());
				List<Uri> notifyUris = new ArrayList<Uri>();
				notifyUris.add(SolviniaUris.URI_WAVE);
				notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
				// Stores the single returned wave and notifies both URIs.
				CircleWaveTable.insertOrUpdateWavesAndNotify(waves, notifyUris);
				// Storage happens even when the fragment has detached; only the toast and closing
				// need an attached activity.
				if (isAdded()) {
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
					// Tell the edit screen to close as well
					Intent data = new Intent();
					// EditLinkWaveFragment.onActivityResult reads this flag under request code 100
					// and finishes its own activity.
					data.putExtra("closeEditActivity", true);
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A non-null error is logged. The toast appears for every failure while the fragment
			// is attached.
			if (error != null) {
				LogUtil.i("Alan CircleReleaseDynamicFragment", error.getMessage());
			}
			if (isAdded()) {
				Toast.makeText(getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the dialog is dismissed on either path.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
}
