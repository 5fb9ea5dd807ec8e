/*
 * A settings screen. setUpView binds four setting rows and the exit button to a single click
 * listener, then immediately starts an update check. onClick dispatches by view: it opens the
 * password-change or about activity, reruns the update check, logs out, or clears the file cache
 * behind a progress dialog. Logging out calls onExit, then unbinds the stored Baidu push channel
 * and stops the push service. UpdateAppHandler compares the server version code with the installed
 * one and, when the server's is higher, offers a dialog that opens the download URL.
 */
package com.solvinia.boji.park.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.mine.control.ParkSettingControl;
import com.solvinia.boji.park.mine.http.HttpParkMineRequest;
import com.solvinia.chat.bean.VersionBean;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.ui.activity.ActSolviniaAbout;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.module.common.push.PushBindChannelHttpClient;

import org.apache.http.Header;

/**
 * 设置
 */
public class ParkSettingFragment extends BaseFragment implements View.OnClickListener {

	private View modifyPwdView = null;
	private View aboutParkView = null;
	private View checkVersionView = null;
	private View clearCacheView = null;
	private Button btnExit = null;
	/**
	 * Only UpdateAppHandler changes this text, from its success path.
	 */
	private TextView tvNewVersionTip = null;
	private ParkSettingControl settingControl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingControl = new ParkSettingControl();
        setControl(settingControl);
    }
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_setting;
	}

	@Override
	protected void setUpView(View view) {
		
		setBackButton(view.findViewById(R.id.id_back));
		((TextView)view.findViewById(R.id.id_title)).setText("设置");
		
		modifyPwdView = view.findViewById(R.id.rl_modify_pwd);
		aboutParkView = view.findViewById(R.id.rl_about_park);
		checkVersionView = view.findViewById(R.id.rl_check_version);
		clearCacheView = view.findViewById(R.id.rl_clear_cache);
		btnExit = (Button)view.findViewById(R.id.id_exit);
		tvNewVersionTip = (TextView)view.findViewById(R.id.tv_new_version_tip);
		
		modifyPwdView.setOnClickListener(this);
		aboutParkView.setOnClickListener(this);
		checkVersionView.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
		
		//更新服务
		HttpParkMineRequest.requestUpdateApp(this.getActivity(), new UpdateAppHandler(this));
	}

	@Override
	public void onClick(View v) {
		if (v == modifyPwdView) {	//修改密码
			Intent intent = new Intent(this.getActivity(), ActParkModifyPwd.class);
			startActivity(intent);
		} else if (v == aboutParkView) {	//关于我们
			Intent intent = new Intent(this.getActivity(), ActSolviniaAbout.class);
			startActivity(intent);
		} else if (v == checkVersionView) {	//版本更新
			// Each tap sends a fresh request with its own handler instance.
			HttpParkMineRequest.requestUpdateApp(this.getActivity(), new UpdateAppHandler(this));
		} else if (v == btnExit) {	//退出登录
			// The processor's onExit runs first; then the push channel id is read from the
			// "_baidu_sp_key" preferences, defaulting to an empty string, and passed to the unbind
			// call.
			SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).onExit();
			SharedPreferences sp =
					ApplicationUtil.getApplicationContext().getSharedPreferences("_baidu_sp_key", Context.MODE_PRIVATE);
	        sp.getString("_baidu_sp_user_id", "");
	        String ChannelId = sp.getString("_baidu_sp_channel_id", ""); 
            PushBindChannelHttpClient.unbindChannel(ChannelId);
            // Stops the Baidu push service for this app after the channel is unbound.
            PushManager.stopWork(this.getActivity());
		} else if (v == clearCacheView) {	//清除缓存
			// The dialog stays up until the cache helper calls clearFinish, which dismisses it and
			// shows the success toast.
			showInteractingProgressDialog("");
			 FileUtil.clearFileCache(this.getActivity(), new FileUtil.ClearCacheListener() {
				
				@Override
				public void clearFinish() {
					dismissInteractingProgressDialog();
					showShortToast("清除成功");
				}
			});
		}
	}
	
	/**
	 * 解析版本更新的返回数据
	 * */
	class UpdateAppHandler extends HttpResponseHandlerFragment<ParkSettingFragment>{

		public UpdateAppHandler(ParkSettingFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				final VersionBean versionBean = JsonUtil.toObject(new String(content), VersionBean.class);
				if(versionBean != null && !TextUtils.isEmpty(versionBean.getVersionCode())){
					SharePrefrenceUtil.getInstance(ParkSettingFragment.this.getActivity()).saveInfoToSD("app_download_address", versionBean.getPackageDownloadUrl());
					// Numeric comparison: a server code of "12" against an installed 11 shows the
					// dialog, while equal or lower codes change nothing, leaving the tip text as
					// it was.
					if(Integer.valueOf(versionBean.getVersionCode()) > ApplicationUtil.getVersionCode(ApplicationUtil.getApplicationContext())){
						// The message starts with the formatted release version, then adds each
						// release-description item on its own line; two items give a header plus
						// two lines.
						StringBuilder updateDesc = new StringBuilder(ApplicationUtil.getApplicationContext().getString(R.string.update_desc_formate, versionBean.getReleaseVersion()));
						if(versionBean.getReleaseDescription() != null && !versionBean.getReleaseDescription().isEmpty()){
							for (String item : versionBean.getReleaseDescription()) {
								updateDesc.append("\n").append(item);
							}
						}
						AlertDialog alertDialog = new AlertDialog.Builder(ParkSettingFragment.this.getActivity()).setTitle(R.string.app_update)
								.setMessage(updateDesc.toString()).setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
										        // A VIEW intent on the download URI lets the system
										        // choose which app opens the link.
										        Intent intent=new Intent();
										        intent.setAction("android.intent.action.VIEW");
										        String downloadUrl = versionBean.getPackageDownloadUrl();
										        Uri content_url = Uri.parse(downloadUrl); 
										        LogUtil.v("TW", "xxxx:" +downloadUrl);
										        intent.setData(content_url);
										        ParkSettingFragment.this.getActivity().startActivity(intent);  
										       }
								        	}).setNegativeButton(R.string.update_later, null).create();
						alertDialog.show();
						tvNewVersionTip.setText("发现新版本");
					}
				}else{
					tvNewVersionTip.setText(R.string.version_is_new);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Any network failure shows the update-failed toast, including for the automatic check
			// started in setUpView.
			ParkSettingFragment.this.showShortToast("更新失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	};
}
