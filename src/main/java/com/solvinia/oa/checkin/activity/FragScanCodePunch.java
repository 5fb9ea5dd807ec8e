/*
 * Lets the user punch in by scanned code at a place whose name, scan text, id and list of known
 * places come from the activity intent. Tapping the button sends a check-in request with the
 * current place id, name and scan text. ScanCodePunchHandler shows a non-cancelable loading dialog
 * from its construction until onFinish. On success the activity closes, and on error code 1024 a
 * dialog offers a rescan that starts the capture screen with request code 1002. onActivityResult
 * then parses the pid from the returned text, looks up its name in placeList and updates the
 * fields the next tap sends.
 */
package com.solvinia.oa.checkin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welravio.core.CaptureActivity;
import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.common.http.HttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.oa.kq.PhpKq;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;

/**
 * 扫码打卡界面
 */
public class FragScanCodePunch extends BaseFragment implements View.OnClickListener {
	public static final String INTENT_KEY_PLACE_NAME = "_place_name";
	public static final String INTENT_KEY_SCAN_MSG = "_scan_msg";
	public static final String INTENT_KEY_PLACE_ID = "_place_id";
	/**
	 * Extra holding a serializable ArrayList of PhpKq.Place, used to map a scanned pid to a place
	 * name.
	 */
	public static final String INTENT_KEY_PLACE_LIST = "_place_list";
	/**打卡地址*/
	private TextView tvPunchAddress;
	/**打卡按钮*/
	private Button btnScanCodePunch;
	/**打卡地址名称*/
	private String placeName = "";
	/**打卡地址扫码信息*/
	private String scanMsg = "";
	/**打卡地址ID*/
	private String placeId = "";
	/**打卡地址列表*/
	private ArrayList<PhpKq.Place> placeList = new ArrayList<>();
	/**加载信息dialog*/
	private Dialog loadingDialog;

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_scan_code_punch;
	}

	@Override
	protected void setUpView(View view) {
		// Each field keeps its empty default when its extra is absent.
		if (getActivity().getIntent() != null) {
			if (getActivity().getIntent().hasExtra(INTENT_KEY_PLACE_NAME)) {
				this.placeName = getActivity().getIntent().getStringExtra(INTENT_KEY_PLACE_NAME);
			}

			if (getActivity().getIntent().hasExtra(INTENT_KEY_SCAN_MSG)) {
				this.scanMsg = getActivity().getIntent().getStringExtra(INTENT_KEY_SCAN_MSG);
			}

			if (getActivity().getIntent().hasExtra(INTENT_KEY_PLACE_ID)) {
				this.placeId = getActivity().getIntent().getStringExtra(INTENT_KEY_PLACE_ID);
			}

			if (getActivity().getIntent().hasExtra(INTENT_KEY_PLACE_LIST)) {
				this.placeList = (ArrayList<PhpKq.Place>) getActivity().getIntent().getSerializableExtra(INTENT_KEY_PLACE_LIST);
			}
		}

		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("打卡");
		this.tvPunchAddress = (TextView) view.findViewById(R.id.tv_punch_location);
		this.btnScanCodePunch = (Button) view.findViewById(R.id.btn_scan_code_punch);
		// An empty name shows a placeholder, while the request still sends whatever placeName
		// holds.
		if (TextUtils.isEmpty(placeName)) {
			tvPunchAddress.setText("未知打卡点");
		} else {
			tvPunchAddress.setText(placeName);
		}

		btnScanCodePunch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tap sends a new request with the current placeId, placeName and scanMsg, which
		// onActivityResult may have replaced since setUpView.
		if (v == btnScanCodePunch) {
				// Http Punch
				HttpCheckInRequest.requestCheckIn(GOA.curWid, GOA.curCorp.getCorp().getId(), "3", "", "", placeId, "", "", "", placeName, scanMsg, new ScanCodePunchHandler());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接受扫码返回的信息
		if (data != null && requestCode == 1002) {
			// 1002 is the request code used when the rescan dialog starts the capture screen, and
			// the scanned text comes back under _punch_data.
			String msg = data.getStringExtra("_punch_data");
			LogUtil.d("ZLOVE", "msg22222---" + msg);
			// 从msg中获取地址信息
			String pid = parsePunchPid(msg);
			// A pid not found in placeList yields an empty name and the placeholder text, yet
			// placeId and scanMsg are still replaced.
			placeName = getPlaceName(pid);
			placeId = pid;
			scanMsg = msg;
			if (TextUtils.isEmpty(placeName)) {
				tvPunchAddress.setText("未知打卡地点");
			} else {
				tvPunchAddress.setText(placeName);
			}
		}
	}
	
	/**
	 * 解析打卡地址ID
	 * @param msg 扫码信息
	 * @return 打卡地址ID, 未找到时为"-1"
	 */
	private String parsePunchPid(String msg) {
		String placeId = "-1";
		if (!TextUtils.isEmpty(msg) && msg.contains("data://com.solvinia.apps.kq/?")) {
			String sub = msg.substring(msg.indexOf("?") + 1);
			if(sub.contains("&")){ //存在多个参数
				String[] strs = sub.split("&");
				// The loop does not stop at a match, so if pid occurs twice the last value wins.
				for (String str : strs) {
					if(str.contains("=")){
						String str2 = str.substring(0, str.indexOf("="));
						if(str2.equals("pid")){
							placeId = str.substring(str.indexOf("=") + 1);
						}
					}
				}
			}else{
				if(sub.contains("=")){
					String sub2 = sub.substring(0, sub.indexOf("="));
					if(sub2.equals("pid")){
						placeId = sub.substring(sub.indexOf("=") + 1);
					}
				}
			}
		}
		return placeId;
	}

	/**
	 * 获取打卡地址名称
	 * @param pid 打卡地址ID
	 * @return 打卡地址名称, 未找到时为空串
	 */
	private String getPlaceName(String pid) {
		String placeName = "";
		if (!ListUtils.isEmpty(placeList)) {
			for (PhpKq.Place place : placeList) {
				// Ids are compared as text, so pid must be the decimal form of the place id; the
				// first match ends the search.
				if(String.valueOf(place.getId()).equals(pid)){
					placeName = place.getName();
					break;
				}
			}
		}
		return placeName;
	}

	class ScanCodePunchHandler extends HttpResponseHandler {
		
		public ScanCodePunchHandler() {
			// The dialog is created and shown when the handler is constructed, at the moment of
			// the click, and the shared loadingDialog field then points to it for onFinish.
			loadingDialog = DialogManager.getLoadingDialog(getActivity(), null);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			if (null != content) {
				Phpframe.PBPHPFrame phpFrame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (phpFrame != null) {
					if (phpFrame.getErrorCode() == 0) {
						Toast.makeText(getActivity(), "打卡成功", Toast.LENGTH_SHORT).show();
						// Closing the host activity ends the punch screen after a successful
						// punch.
						getActivity().finish();
					} else if (phpFrame.getErrorCode() == 1024) {
						// 地址错误重新扫码
						new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage(phpFrame.getDetail()).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(getActivity(), "初始化扫描中,请稍等...", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(getActivity(), CaptureActivity.class);
								intent.putExtra("_is_from_check_in", true); // 来源于oa的checkin
								// Started from the fragment, so the result arrives in this
								// fragment's onActivityResult with code 1002.
								FragScanCodePunch.this.startActivityForResult(intent, 1002);
							}
						}).show();
					} else {
						Toast.makeText(getActivity(), phpFrame.getDetail(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// A body that cannot be parsed as a frame is reported as a failed punch, while
					// a null body shows nothing.
					Toast.makeText(getActivity(), "打卡失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			Toast.makeText(getActivity(), "网络不稳定,请重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Dismissed in onFinish, so the dialog closes after both success and failure.
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
}
