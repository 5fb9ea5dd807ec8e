/*
 * Collects a meeting room booking request, checks it and submits it to the park service. On
 * creation it loads the park list and picks the park automatically when there is exactly one;
 * otherwise, tapping the park field reloads the list and opens PickParkActivity. The time range
 * comes back from MeetingRoomChanceTimeActivity through onActivityResult and is shown again in
 * onResume. apply validates the fields in a fixed order before sending the request.
 * MeetingRoomListener closes the form and opens the order details on success.
 */
package com.module.basicservice.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.VerifcationUtil;
import com.solvinia.android.configure.SolviniaCookie;
import com.module.basicservice.apply.http.ParkServiceHttpClient;
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.ui.OrderDetailsMeetingRoomActivity;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;

public class MeetingRoomApplyActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code that onActivityResult uses to tell a park pick apart from a time pick.
	 */
	public static int REQUEST_PICK_PARK = 102;
	// 内容
	private TextView introView;
	private TextView remarkNumView;
	private TextView chanceTimeView;
	private TextView parkView;
	private EditText roomNumEdit;
	private EditText companyNameEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText remarkEdit;
	/**
	 * Character limit for the remark field, used by the watcher both for trimming and for the
	 * counter text.
	 */
	private int num = 500;
	private RadioButton needButton;
	private RadioButton unneedButton;
	private RelativeLayout applyContainer;
	private RelativeLayout chanceTimeContainer;
	/** 项目需求 （1.需要沟通会议室 2.不需要沟通会议室） */
	private int projectneeds = 1;

	private ArrayList<ParkServiceStub.Code> parkList;
	private ParkServiceStub.Code currentPark;
	/**
	 * Stays null until a park is chosen; apply refuses to submit while it is null.
	 */
	private String parkId = null;
	/**
	 * Set together with endtime from the time picker result and passed to the apply request
	 * unchanged; both stay null if no time was picked.
	 */
	private String begintime = null;
	private String endtime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkservice_act_meeting_room_apply);
		introView = (TextView) findViewById(R.id.intro);
		remarkNumView = (TextView) findViewById(R.id.remark_num);
		chanceTimeView = (TextView) findViewById(R.id.chance_time);
		parkView = (TextView) findViewById(R.id.park);
		roomNumEdit = (EditText) findViewById(R.id.room_num);
		companyNameEdit = (EditText) findViewById(R.id.company_name);
		nameEdit = (EditText) findViewById(R.id.name);
		phoneEdit = (EditText) findViewById(R.id.phone);
		remarkEdit = (EditText) findViewById(R.id.remark);
		needButton = (RadioButton) findViewById(R.id.need);
		unneedButton = (RadioButton) findViewById(R.id.un_need);
		applyContainer = (RelativeLayout) findViewById(R.id.apply_container);
		chanceTimeContainer = (RelativeLayout) findViewById(R.id.chance_time_container);

		remarkEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;
			private int selectionStart;
			private int selectionEnd;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				wordNum = s;

			}

			// Edits made to s or via setText re-enter this watcher. Over the limit, the excess just
			// before the cursor is removed in one pass, so pasted overflow is trimmed at once.
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				// The counter uses the length before trimming. A paste that gives 503 characters
				// is overwritten with "500/500" when the setText below re-enters this method with
				// the trimmed text.
				remarkNumView.setText(wordNum.length() + "/" + num);
				selectionStart = remarkEdit.getSelectionStart();
				selectionEnd = remarkEdit.getSelectionEnd();
				if (wordNum.length() > num) {
					// 删除多余输入的字（不会显示出来）
					int tempSelection = Math.max(0, selectionEnd - (s.length() - num));
					s.delete(tempSelection, selectionEnd);
					// If the cursor sits too close to the start to remove all the excess before
					// it, the rest is cut from the end.
					if (s.length() > num) {
						s.delete(num, s.length());
					}
					remarkEdit.setText(s);
					remarkEdit.setSelection(tempSelection);// 设置光标在最后
				}
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		parkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With exactly one park it was already chosen automatically, so the tap does
				// nothing.
				if (parkList == null || parkList.size() != 1) {
					requestForPark(true);
				}
			}
		});

		// Runs without the picker, so a single park is preselected; with several parks nothing
		// happens until the field is tapped.
		requestForPark(false);

		applyContainer.setOnClickListener(this);
		introView.setOnClickListener(this);
		chanceTimeContainer.setOnClickListener(this);
		needButton.setOnClickListener(this);
		unneedButton.setOnClickListener(this);

	}

	/** 请求所有园区地址 */
	private void requestForPark(final boolean needStartPickParkActivity) {
		ParkServiceHttpClient.requestForParkList(new SuperParkServiceHttpResponseListener<ParkServiceStub.FetchCodeListResp>(
				ParkServiceStub.FetchCodeListResp.class) {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog("");
			}

			@Override
			protected void onReturnSuccess(ParkServiceStub.FetchCodeListResp resp) {
				// Copied into an ArrayList so it can go into the Intent as a serializable extra.
				parkList = new ArrayList<ParkServiceStub.Code>(resp.getParkListList());
				if (parkList.size() == 1) {
					currentPark = parkList.get(0);
					parkView.setText(currentPark.getName());
					parkId = currentPark.getVal();
				} else if (needStartPickParkActivity && parkList.size() > 1) {
					Intent intent = new Intent(MeetingRoomApplyActivity.this,
							PickParkActivity.class);
					intent.putExtra("codes", parkList);
					intent.putExtra("title", "选择园区");
					startActivityForResult(intent, REQUEST_PICK_PARK);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a time range just picked is already in
		// begintime and endtime here.
		showRoomTime();

	}

	private void showRoomTime() {
		if (begintime == null) {
			chanceTimeView.setText("请选择");
		} else {
			chanceTimeView.setText(begintime + "\n" + endtime);

		}
	}

	private void show() {
		if (SolviniaCookie.getInstance() != null) {
			nameEdit.setText(SolviniaCookie.getInstance().getUserName());
			phoneEdit.setText(SolviniaCookie.getInstance().getUserAccount());
		}

	}

	/** 提交 */
	private void apply() {
		String roomNum = roomNumEdit.getText().toString().trim();
		String companyName = companyNameEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();

		if (TextUtils.isEmpty(roomNum)) {
			showInfoDialog("请输入会议人数");
		} else if (parseRoomNum(roomNum) < 1) {
			showInfoDialog("请输入正确的会议人数");
		} else if (TextUtils.isEmpty(companyName)) {
			showInfoDialog("请输入公司名称");
		} else if (companyName.length() > 25) {
			showInfoDialog("公司名称最多支持25个字");
		} else if (TextUtils.isEmpty(name)) {
			showInfoDialog("请输入联系人");
		} else if (name.length() > 10) {
			showInfoDialog("联系人最多10个字");
		} else if (TextUtils.isEmpty(phone)) {
			showInfoDialog("请输入手机号码");
		} else if (!VerifcationUtil.verifyPhoneNumner(phone)) {
			showInfoDialog("请填写正确的手机号码");
		} else if (remark.length() > 500) {
			showInfoDialog("最多支持500个字");
		} else if (parkId == null) {
			showInfoDialog("请选择园区");
		} else {
			int num = Integer.parseInt(roomNum);
			ParkServiceHttpClient.requestForMeetingRoomApply(
					Long.valueOf(parkId), companyName, name, phone, remark,
					begintime, endtime, num, projectneeds,
					new MeetingRoomListener(
							ParkServiceStub.MeetingRoomApplyResp.class));

		}
	}

	private int parseRoomNum(String roomNum) {
		try {
			return Integer.parseInt(roomNum);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_container:
			apply();
			break;
		case R.id.intro:
			ParkServiceIntroActivity.startActivity(
					"http://statics.provider.example/mobile/html/bj/service/01/index.html",
					this);
			break;
		case R.id.chance_time_container:
			MeetingRoomChanceTimeActivity
					.startChanceActivityForResult(MeetingRoomApplyActivity.this);
			break;
		case R.id.need:
			// The two radio buttons set the project need code sent with the request: 1 for needed,
			// 2 for not needed.
			projectneeds = 1;
			break;
		case R.id.un_need:
			projectneeds = 2;
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or data-less results keep the previous park and time.
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Any other successful request code is read as the time pick result.
			if (requestCode == REQUEST_PICK_PARK) {
				ParkServiceStub.Code code = (ParkServiceStub.Code) data
						.getSerializableExtra("code");
				currentPark = code;
				parkView.setText(code.getName());
				parkId = code.getVal();
				return;
			} else {
				begintime = data.getStringExtra("begintime");
				endtime = data.getStringExtra("endtime");

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class MeetingRoomListener
			extends
			SuperParkServiceHttpResponseListener<ParkServiceStub.MeetingRoomApplyResp> {
		public <T> MeetingRoomListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(ParkServiceStub.MeetingRoomApplyResp resp) {
			showShortToast("提交成功");
			// The form finishes before the order details screen starts, so going back from the
			// details does not return to this form.
			finish();
			if(resp.getMeetingroom()!=null&&resp.getMeetingroom().getOrder()!=null)
			{
				
				OrderDetailsMeetingRoomActivity.startActivity(MeetingRoomApplyActivity.this,resp.getMeetingroom().getOrder().getOrderId());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The form closes only in onReturnSuccess, so it stays open if the request fails.
		};
	}

}
