/*
 * Shows the discover tab, which holds a circle entry with a preview of the latest wave, a button
 * that opens or offers to download a companion app, and an entry that opens a fixed web page.
 * setUpView binds the views, routes clicks to onClick and asks FindsControl to refresh the wave.
 * setNewWave fills the avatar and title from a WaveInfo. When the companion app is not installed,
 * onClick sends a download-URL request whose UpdateAppHandler shows a progress dialog, then hands
 * a non-empty URL to showUpdateDialog.
 */
package com.solvinia.boji.park;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.boji.park.mine.http.HttpParkMineRequest;
import com.solvinia.chat.bean.VersionBean;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.circle.Circle;

import org.apache.http.Header;

public class FindsFragment extends BaseFragment implements View.OnClickListener {
	FindsControl circleControl;
	ImageView oparkIv;
	View viewCircle;
	LoadableUserAvatar avatarView;
	TextView titleView;
	View btn_go_opark;
	RelativeLayout oparkView;
	/**
	 * Read from a string resource through the application context once, when the fragment is
	 * constructed, and passed as the web page's URL.
	 */
	private String   OPARK_BASE_URL = ApplicationUtil.getApplicationContext().getString(R.string.opark_base_url);
	@Override
	protected int getInflateLayout() {
		return R.layout.find_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The control is created and registered before super.onCreate runs, so it is already set
		// when the base class's creation code executes.
		circleControl = new FindsControl();
		setControl(circleControl);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView(View view) {
		viewCircle = view.findViewById(R.id.view_circle);
		btn_go_opark = view.findViewById(R.id.btn_go_opark);
		
		titleView = (TextView) view.findViewById(R.id.id_circle_title);
		avatarView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
		viewCircle.setOnClickListener(this);
		btn_go_opark.setOnClickListener(this);
		oparkIv = (ImageView) view.findViewById(R.id.iv_opark_icon);
		oparkView = (RelativeLayout) view.findViewById(R.id.iv_opark_layout);
		// Called only after the title and avatar views have been looked up.
		circleControl.updateWave();
		oparkView.setOnClickListener(this);
		oparkIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// 圈子
		if (view == viewCircle) {
			Intent intent = new Intent(getActivity(), ActSolviniaCircleTimeline.class);
			startActivity(intent);
		} else if (view == btn_go_opark) {
			String pkgName = "com.dornelio";
			// Returns null when no launchable package with this name is installed, which sends
			// control to the download-URL branch.
			Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// CLEAR_TASK takes effect only together with NEW_TASK, and together they clear the
				// app's existing task so its launch activity starts fresh.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// 使用extra表示从Android启动BoJi
				intent.putExtra("from_boji", true);
				getActivity().startActivity(intent);
			} else
			{
				// 请求服务器下载地址
				HttpParkMineRequest.requestBoJiOparDownUrl(getActivity(),new UpdateAppHandler(this));
			}
		} else if(view==oparkIv||view==oparkView)
		{
			   Intent intent = null;
			   // The web page gets the resource URL, sharing switched off and a fixed title.
			   intent=new Intent(getActivity(),ActSolviniaCircleWebView.class);
			   intent.putExtra("URL",OPARK_BASE_URL);
	           intent.putExtra("NEED_SHOW_SHARE", false);
	           intent.putExtra("TITLE", "详情");
	           startActivity(intent);
		}
	}

	class UpdateAppHandler extends HttpResponseHandlerFragment<FindsFragment>
	{
		public UpdateAppHandler(FindsFragment context) {
			super(context);
			 // The progress dialog opens as soon as the handler is built and stays until onFinish
			 // closes it, whether the request succeeds or fails.
			 FindsFragment.this.showInteractingProgressDialog("");
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content)
		{
			super.onSuccess(statusCode, headers, content);
			if (content != null)
			{
				// The body is decoded with the platform default charset and parsed as JSON into a
				// VersionBean.
				String result = new String(content);
				VersionBean mVersionBean=JsonUtil.toObject(result, VersionBean.class);
				// A null bean or an empty download URL ends the request with no dialog and no
				// message.
				if (mVersionBean != null&&!TextUtils.isEmpty(mVersionBean.getPackageDownloadUrl())) {
					// 弹框下载 
					FindsFragment.this.showUpdateDialog(FindsFragment.this.getActivity(),"园区在线",mVersionBean.getPackageDownloadUrl());
				} 
			} 
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error)
		{
			super.onFailure(statusCode, headers, content, error);
			FindsFragment.this.showShortToast("请稍后重试!");
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
			FindsFragment.this.dismissInteractingProgressDialog();
		}
	}
	public void showUpdateDialog(final Context context, String appName, final String downloadUrl) {
		// The negative button has no listener, so tapping it only closes the dialog.
		final AlertDialog idAlertDialog = new AlertDialog.Builder(context).setTitle(R.string.tips)
				.setMessage("系统检测到您尚未安装" + appName + "软件，请下载安装").setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens downloadUrl with an ACTION_VIEW intent, so whatever app handles
						// that URI on the device receives it, usually a browser.
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(downloadUrl);
						intent.setData(content_url);
						context.startActivity(intent);
					}

				}).setNegativeButton(R.string.cancle, null).create();
		idAlertDialog.show();
	}
	
	public void setNewWave(WaveInfo info) {
		// Wave types 1, 3, 4 and 5 get a fixed description, and any other type leaves waveTypeDesc
		// null, so the title comes from the wave body instead.
		int msgType = 0;
		String waveTypeDesc = null;
		msgType = info.getWaveType();
		switch (msgType) {
		case 1: {// 新闻
			waveTypeDesc = "发布了一条新闻";
			break;
		}
		case 3: {// 公告
			waveTypeDesc = "发布了一条公告";
			break;
		}
		case 4: {
			waveTypeDesc = "发布了一个活动";
			break;
		}
		case 5: {
			waveTypeDesc = "发布了一个链接";
			break;
		}

		}
		// The avatar comes from the system sender for system waves, otherwise from user info that
		// has a non-empty name; in the remaining case user info is fetched by the sender's
		// passport id and the avatar is set to the empty string.
		String avatarUrl = "";
		if (info.isSendedBySystem()) {
			Circle.PBSystemSender sender = info.getDBWave().getPBWave().getSystemSender();
			if (sender != null) {
				avatarUrl = sender.getAvatarUrl();
				sender.getName();
			}
		} else if (info.getUserInfo() != null && !TextUtils.isEmpty(info.getUserInfo().getName())) {
			avatarUrl = info.getUserInfo().getAvatar();
			info.getUserInfo().getName();
		} else if (null != info.getDBWave() && null != info.getDBWave().getPBWave()) {
			SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(
					info.getDBWave().getPBWave().getSenderPassportId(), null);
		}
		
		avatarView.setUrl(avatarUrl);
		if (TextUtils.isEmpty(waveTypeDesc)) {
			// For example, a type-2 wave whose body yields no text shows the placeholder "[图片]",
			// while a body with text shows that text.
			SpannableStringBuilder text = ContentBodyUtils.parseTextContent(info.getDBWave().getPBWave().getBody().getItemsList());
			if (!TextUtils.isEmpty(text)) {
				titleView.setText(text);
			} else {
				titleView.setText("[图片]");
			}
		} else {
			titleView.setText(waveTypeDesc);
		}
	}
}
