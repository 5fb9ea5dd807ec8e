/*
 * Collects a decoration application: room name, company, contact, phone, remark, start and end
 * time, and park. Setup binds the views, installs two time pickers that share one Calendar, adds a
 * remark counter, and fetches the park list, auto-selecting the park when the server returns
 * exactly one. Tapping the park field fetches the list again and opens PickParkActivity when there
 * are several parks; the chosen Code comes back through onActivityResult under REQUEST_PICK_PARK.
 * Submitting runs the checks in a fixed order and shows the first failure. When every check passes
 * it sends the request, and DecorationListener handles the reply.
 */
package com.module.basicservice.apply.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.DateFormatUtils;
import com.common.utils.VerifcationUtil;
import com.module.basicservice.apply.http.ParkServiceHttpClient;
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.ui.OrderDetailsDecorationActivity;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 园内装修申请
 */
public class DecorationApplyActivity extends BaseActivity implements View.OnClickListener {

	/**园内装修申请 - 说明**/
	private TextView			introView;
	/**园内装修申请 - 开始时间**/
	private TextView            beginTimeView;
	/**园内装修申请 - 结束时间**/
	private TextView            endTimeView;
	/**园内装修申请 - 备注字符长度**/
	private TextView			remarkNumView;
	/**园内装修申请 - 选择园区**/
	private TextView            parkView;
	
	/**园内装修申请 - 园内装修名称**/
	private EditText			decorationNameEdit;
	/**园内装修申请 - 公司名称**/
	private EditText			companyNameEdit;
	/**园内装修申请 - 联系人**/
	private EditText			nameEdit;
	/**园内装修申请 - 手机号码**/
	private EditText 			phoneEdit;
	/**园内装修申请 - 备注**/
	private EditText			remarkEdit;

	
	/**园内装修申请**/
	private RelativeLayout 		applyContainer;
	/**园内装修申请 - 开始时间**/
	private RelativeLayout      beginTimeContainer;
	/**园内装修申请 - 结束时间**/
	private RelativeLayout 	    endTimeContainer;
	
	/** 园内装修申请 - 开始时间 **/
	private String             beginDate = null;
	/** 园内装修申请 - 结束时间 **/
	private String 			   endDate  = null;
	/** 园内装修申请 - 园区服务 **/
	private String 			   parkId = null;
	
	/**园内装修申请  - 备注字符长度**/
	private int 			    num = 500;
	
	/** PickParkActivity 请求码 **/
	public static final int REQUEST_PICK_PARK = 103;
	
	/** 当前园区 **/
	private ParkServiceStub.Code currentPark;
	/** 园区列表 **/
	private ArrayList<ParkServiceStub.Code> parkList;

	
	/**
	 * Views must be bound before chanceTime runs, because it attaches listeners to the two time
	 * containers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkservice_act_zhuangxiu_apply);
		
		introView 			      	  = (TextView)      findViewById(R.id.intro);
		beginTimeView                 = (TextView)      findViewById(R.id.begin_time);
		endTimeView                   = (TextView)      findViewById(R.id.end_time);
        remarkNumView 		          = (TextView)      findViewById(R.id.remark_num);    
		parkView                      = (TextView)      findViewById(R.id.park);
		
		decorationNameEdit            = (EditText)      findViewById(R.id.zhuangxiu_name);
		companyNameEdit 		      = (EditText)      findViewById(R.id.company_name);
		nameEdit 				      = (EditText)      findViewById(R.id.name);
		phoneEdit 				      = (EditText)      findViewById(R.id.phone);
		remarkEdit                    = (EditText)      findViewById(R.id.remark);
						
		applyContainer 				  = (RelativeLayout)findViewById(R.id.apply_container);
		beginTimeContainer            = (RelativeLayout)findViewById(R.id.begin_time_container);
		endTimeContainer              = (RelativeLayout)findViewById(R.id.end_time_container);
		
		// Besides wiring the pickers, this resets beginDate and endDate to null; apply() fills
		// them again from the time labels.
		chanceTime();
		
		applyContainer.setOnClickListener(this);	
		introView.setOnClickListener(this);

		// Keeps the counter at "current/num", for example "12/500". When the text goes past num,
		// it removes the span from one before the selection start to the selection end and writes
		// the shorter text back.
		remarkEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;// 记录输入的字数
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// afterTextChanged runs after this callback and reads the length of the text
				// stored here.
				wordNum = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				int remainding = num - s.length();
				remarkNumView.setText(String.valueOf(wordNum.length())+"/"+String.valueOf(num));
				selectionStart = remarkEdit.getSelectionStart();
				selectionEnd = remarkEdit.getSelectionEnd();
				// Typing the 501st character makes the length 501, which is above 500, so the
				// character just before the cursor is removed.
				if (wordNum.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					remarkEdit.setText(s);
					remarkEdit.setSelection(tempSelection);
				}
			}
		});
	
		parkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With exactly one park it was already selected on load, so a tap does nothing. An
				// unloaded list or a list of any other size is fetched again.
				if (parkList == null || parkList.size() != 1)
					requestForPark(true);
			}
		});

		// The first fetch passes false, so it may auto-select a single park but never opens the
		// picker.
		requestForPark(false);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	/**
	 * Shows a loading dialog for the length of the request and replaces parkList with the
	 * response. With one park it fills currentPark, the label and parkId. With several parks and
	 * the flag set, it passes the list to PickParkActivity under "codes". With no parks, nothing
	 * changes and parkId keeps its previous value.
	 */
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
				// Copies the response into an ArrayList, which is Serializable, so it can go into
				// the picker's Intent.
				parkList = new ArrayList<ParkServiceStub.Code>(resp.getParkListList());
				if (parkList.size() == 1) {
					currentPark = parkList.get(0);
					parkView.setText(currentPark.getName());
					parkId = currentPark.getVal();
				} else {
					if (needStartPickParkActivity && parkList.size() > 1) {
						Intent intent = new Intent(DecorationApplyActivity.this, PickParkActivity.class);
						intent.putExtra("codes", parkList);
						intent.putExtra("title", "选择园区");
						startActivityForResult(intent, REQUEST_PICK_PARK);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
	
	
	/**
	 * Handles only the submit and intro views; the other clickable views have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.apply_container:        //申请装修 
				apply(); 
				break;
			case R.id.intro:                  //说明
				ParkServiceIntroActivity.startActivity("http://statics.parkservice.example/mobile/html/bj/service/03/index.html", this);
				break;
			default:
				break;
		}
	}
	 
	/** 点击装修更换时间-事件处理(开始时间，结束时间) **/
	private void chanceTime() {
		
		// 开始和结束时间选择器共用此日历，记录上次选中的时间作为默认时间
		final Calendar c = Calendar.getInstance();
		// These fields are not read by the pickers. apply() overwrites them from the labels before
		// validating.
		beginDate = null;
		endDate = null;

		// Builds a zero-padded "yyyy-MM-dd HH:mm" string and rejects a time earlier than the
		// moment of picking. An accepted time is shown and moves the shared Calendar to it.
		beginTimeContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				new DateTimePickDialog(DecorationApplyActivity.this, c)
						.setOnDateTimeSetListener(new DateTimePickDialog.OnDateTimeSetListener() {
							@Override
							public void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {

								final String formatedYear = String.valueOf(year);
								
								final String formatedMonth;
								// monthOfYear counts from zero, hence the +1. For example, month
								// 2, day 5, hour 9 and minute 7 become "03", "05", "09" and "07".
								if ((monthOfYear + 1) < 10) {
									formatedMonth = "0" + (monthOfYear + 1);
								} else {
									formatedMonth = "" + (monthOfYear + 1);
								}
								final String fornmatedDay;
								if (dayOfMonth < 10) {
									fornmatedDay = "0" + dayOfMonth;
								} else {
									fornmatedDay = "" + dayOfMonth;
								}

								final String fornmatedHour;
								if (hourOfDay < 10) {
									fornmatedHour = "0" + hourOfDay;
								} else {
									fornmatedHour = "" + hourOfDay;
								}

								final String fornmatedMinute;
								if (minute < 10) {
									fornmatedMinute = "0" + minute;
								} else {
									fornmatedMinute = "" + minute;
								}

								if (formatedYear == null)
									return;
								
								
								String formatedDate = formatedYear + "-" + formatedMonth + "-" + fornmatedDay + " " + fornmatedHour + ":" + fornmatedMinute;
								long pickStamp = DateFormatUtils.getStamp(formatedDate, "yyyy-MM-dd HH:mm");
								
								// On rejection the label and Calendar keep their previous values.
								if((pickStamp - System.currentTimeMillis()) < 0){
									showInfoDialog("您选择的日期不正确");
								}else{
									beginTimeView.setText(formatedDate);
									// Because c is shared, the end picker then opens at the chosen
									// start time.
									c.set(Calendar.YEAR, year);
									c.set(Calendar.MONTH, monthOfYear);
									c.set(Calendar.DATE, dayOfMonth);
									c.set(Calendar.HOUR_OF_DAY, hourOfDay);
									c.set(Calendar.MINUTE, minute);
								}
								
							}
						});
			}
		});

		// The end time needs a start time. The check is repeated inside the callback, where the
		// start label is read again to compare against.
		endTimeContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(TextUtils.isEmpty(beginTimeView.getText().toString())){
					showInfoDialog("请先选择开始时间");
				}else{
					
					new DateTimePickDialog(DecorationApplyActivity.this, c)
					.setOnDateTimeSetListener(new DateTimePickDialog.OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
							
							String startFormatedDate = beginTimeView.getText().toString();
							
							if(TextUtils.isEmpty(startFormatedDate)){
								showInfoDialog("请先选择开始时间");
							}else{
								final String formatedYear = String.valueOf(year);
								
								final String formatedMonth;
								if ((monthOfYear + 1) < 10) {
									formatedMonth = "0" + (monthOfYear + 1);
								} else {
									formatedMonth = "" + (monthOfYear + 1);
								}
								final String fornmatedDay;
								if (dayOfMonth < 10) {
									fornmatedDay = "0" + dayOfMonth;
								} else {
									fornmatedDay = "" + dayOfMonth;
								}
	
								final String fornmatedHour;
								if (hourOfDay < 10) {
									fornmatedHour = "0" + hourOfDay;
								} else {
									fornmatedHour = "" + hourOfDay;
								}
	
								final String fornmatedMinute;
								if (minute < 10) {
									fornmatedMinute = "0" + minute;
								} else {
									fornmatedMinute = "" + minute;
								}
	
								if (formatedYear == null)
									return;
								
								String formatedDate = formatedYear + "-" + formatedMonth + "-" + fornmatedDay + " " + fornmatedHour + ":" + fornmatedMinute;
								long pickStamp = DateFormatUtils.getStamp(formatedDate, "yyyy-MM-dd HH:mm");
								
								long startStamp = DateFormatUtils.getStamp(startFormatedDate, "yyyy-MM-dd HH:mm");
								
								// The end must be strictly later than the start: an equal time
								// gives a difference of 0, which is rejected.
								if((pickStamp - startStamp) <= 0){
									showInfoDialog("您选择的日期不正确");
									
								}else{
									endTimeView.setText(formatedDate);
									c.set(Calendar.YEAR, year);
									c.set(Calendar.MONTH, monthOfYear);
									c.set(Calendar.DATE, dayOfMonth);
									c.set(Calendar.HOUR_OF_DAY, hourOfDay);
									c.set(Calendar.MINUTE, minute);
								}
							}
							
						}
					});
				}

			}
		});
	}
	
	/** 申请装修提交-事件处理 **/
	private void apply() {
		
		// Each check runs in order. The first one that fails shows its message and nothing is
		// sent.
		final String companyName = companyNameEdit.getText().toString().trim();
		final String name 		 = nameEdit.getText().toString().trim();
		final String phone 		 = phoneEdit.getText().toString().trim();
		final String remark 	 = remarkEdit.getText().toString().trim();
		final String decorationName = decorationNameEdit.getText().toString().trim();
		
		// The labels only ever hold times the pickers accepted, or stay empty.
		beginDate        = beginTimeView.getText().toString().trim();
		endDate          = endTimeView.getText().toString().trim();

		
		if (TextUtils.isEmpty(decorationName)) {
			showInfoDialog("请输入装修房间");
		} else if (decorationName.length() > 25) {
			showInfoDialog("装修房间最多支持25个字");
		} else if (TextUtils.isEmpty(companyName)) {
			showInfoDialog("请输入公司名称");
		} else if (companyName.length() > 25) {
			showInfoDialog("公司名称最多支持25个字");
		} else if (TextUtils.isEmpty(name)) {
			showInfoDialog("请输入联系人");
		}else if(name.length() > 10){
			showInfoDialog("联系人最多10个字");
		} else if(TextUtils.isEmpty(phone)){
			showInfoDialog("请输入手机号码");
		}else if(!VerifcationUtil.verifyPhoneNumner(phone)) {
			showInfoDialog("请填写正确的手机号码");
		} else if(remark.length() > 500 ){
			showInfoDialog("最多支持500个字");
		} else if (TextUtils.isEmpty(beginDate)) {
			showInfoDialog("请选择开始时间");
		} else if (TextUtils.isEmpty(endDate)) {
			showInfoDialog("请选择结束时间");
		} else if (DateFormatUtils.getStamp(endDate, "yyyy-MM-dd HH:mm") <= DateFormatUtils.getStamp(beginDate, "yyyy-MM-dd HH:mm")) {
			showInfoDialog("您选择的日期不正确");
		} else if(parkId == null){
				showInfoDialog("请选择园区");
		} else {
			// The park's value is a string, so it is parsed to a long here.
			ParkServiceHttpClient.requestForDecorationApply(Long.valueOf(parkId),
					companyName, name, phone, remark, beginDate, endDate,
					decorationName,
					new DecorationListener(ParkServiceStub.DecorationApplyResp.class));
		}
	}

	private class DecorationListener extends SuperParkServiceHttpResponseListener<ParkServiceStub.DecorationApplyResp> {

		/**
		 * Passes the response class on to the base listener.
		 */
		public <T> DecorationListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(ParkServiceStub.DecorationApplyResp resp) {
			showShortToast("提交成功");
			// finish() only marks this screen to close, so the details screen can still be started
			// from this activity afterwards.
			finish();
			// The order details screen opens only when the response carries a decoration that has
			// an order.
			if (resp.getDecoration() != null && resp.getDecoration().getOrder() != null)
				OrderDetailsDecorationActivity.startActivity(DecorationApplyActivity.this, resp.getDecoration().getOrder().getOrderId());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The screen is closed only on success, so a failed request can be retried.
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or any other request code, keeps the current park.
		if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PARK) {
			ParkServiceStub.Code code = (ParkServiceStub.Code) data.getSerializableExtra("code");
			currentPark = code;
			parkView.setText(code.getName());
			parkId = code.getVal();
		}
	}
	
}
