/*
 * Screen fragment for adding a follow-up record to a customer. It reads the customer id, current
 * sales stage and intended payment from the host Activity's Intent. The user types a note and may
 * pick a stage from a wheel picker, then everything is posted through MerchantsHttpRequest.
 * AddCustomerRecordHandler parses the protobuf reply and either finishes the Activity with an
 * empty result Intent or shows the server's message. saleStage is 1-based while the picker and the
 * label array are 0-based, so each crossing adds or subtracts one.
 */
package com.solvinia.oa.merchants.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.WordsLimitationTextWatcher;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.common.widget.CommonWheelPickerDialog;
import com.solvinia.oa.common.widget.CommonWheelPickerDialog.PickerConfirmListener;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsAddCustomerRecordFragment extends BaseFragment  implements OnClickListener, PickerConfirmListener{

	private EditText etContent ;
	private View saleStageView ;
	private TextView tvStage ;
	private Button btnSubmit ;
	
	/**
	 * Sales-stage labels in order: index i is stage i+1, so stage 3 shows data[2].
	 */
	private String [] data = new String []{"暂未联系","初步接洽","持续跟进","签约合同","搁置客户"};
	private String content = "" ;
	/**
	 * -1 means no stage chosen, and it is sent as-is if the user never picks one.
	 */
	private long saleStage = -1 ;
	/**
	 * freeTermType and freeTerm are never changed in this class, so the request always gets -1 and
	 * an empty string for them.
	 */
	private long freeTermType = -1 ;
	private String freeTerm= "" ;
	private double price = 0 ;
	private long customerId = 0;
	private long cid = 0 ;
	
	
	@Override
	protected int getInflateLayout() {
		return R.layout.frag_add_customer_record;
	}

	@Override
	protected void setUpView(View contentView) {
		Intent intent = getActivity().getIntent();
		if(intent != null){
			if(intent.hasExtra(IntentKey.INTENT_KEY_CUSTOMER_ID)){
				customerId = intent.getLongExtra(IntentKey.INTENT_KEY_CUSTOMER_ID, 0);
			}
			if(intent.hasExtra(IntentKey.INTENT_KEY_SALE_STAGE)){
				saleStage = intent.getLongExtra(IntentKey.INTENT_KEY_SALE_STAGE, -1);
			}
			if(intent.hasExtra(IntentKey.INTENT_KEY_INTENT_PAY)){
				// The payment arrives as a String extra and is parsed into a double here.
				price = Double.parseDouble(intent.getStringExtra(IntentKey.INTENT_KEY_INTENT_PAY));
			}
		}
			
		setBackButton(contentView.findViewById(R.id.id_back));
		TextView title = (TextView)contentView.findViewById(R.id.id_title);
		title.setText("添加记录");
		etContent = (EditText) contentView.findViewById(R.id.content);
		saleStageView = contentView.findViewById(R.id.sale_stage_container);
		tvStage = (TextView) contentView.findViewById(R.id.sale_stage);
		
		// The corporation id comes from a stored preference first; a stored value of 0 falls back
		// to the current corporation held in GOA.
		cid = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).getTimeFromSD("ibs_merchants_cid");
		if(cid == 0){
			cid = GOA.curCorp.getCorp().getId();
		}
		
		// Only a positive stage is shown; for example stage 2 displays data[1].
		if(saleStage > 0){
			tvStage.setText(data[(int) (saleStage-1)]);
		}
		
		etContent.addTextChangedListener(new WordsLimitationTextWatcher(500,"不超过500字", etContent));
		saleStageView.setOnClickListener(this);
		btnSubmit = (Button) contentView.findViewById(R.id.id_save);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btnSubmit){
			onSubmitClick();
		} else if(v == saleStageView){
			showSelectStageDialog();
		}
	}
	
	private void onSubmitClick(){
		// The note is trimmed first, so a note of only spaces counts as empty, and "  ab " has
		// length 2 and fails the three-character minimum.
		content = etContent.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			showShortToast("请输入跟进记录");
		} else if(content.length()<3){
			showShortToast("跟进记录不得少于3字");
		} else {
			MerchantsHttpRequest.addCustomerRecordRequest(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(), SolviniaCookie.getInstance().getCurrentParkType(), content, saleStage, price, freeTermType, freeTerm, customerId, new AddCustomerRecordHandler(MerchantsAddCustomerRecordFragment.this));
		}
	}

	private void showSelectStageDialog(){
		// The preselected row is saleStage-1, which turns the 1-based stage into the picker's
		// 0-based index.
		CommonWheelPickerDialog dialog = new CommonWheelPickerDialog(getActivity(), "选择销售阶段", data, 3, (int) (saleStage-1), this);
		dialog.showDialog();
	}
	
	
	@Override
	public void confirm(String beanName, int item) {
		tvStage.setText(beanName);;
		LogUtil.d("ZLOVE", "item---"+item);
		// Picker index 0 becomes stage 1, matching the offset used when the label was first shown.
		saleStage = item + 1 ;
	}

	
	class AddCustomerRecordHandler extends HttpResponseHandlerFragment<MerchantsAddCustomerRecordFragment>{

		public AddCustomerRecordHandler(MerchantsAddCustomerRecordFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if(content != null){
				// A reply that cannot be parsed gives null and is dropped without feedback. A
				// result of 1 means success; any other result shows resp.getMsg().
				PhpZs.PBZsFetchCustomerPlanLogAddResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchCustomerPlanLogAddResp.class);
				if(resp == null){
					return;
				} else if(resp.getResult() == 1){
					MerchantsAddCustomerRecordFragment.this.showShortToast("添加成功");
					Intent data = new Intent();
					MerchantsAddCustomerRecordFragment.this.finishActivity(data);
				} else {
					Toast.makeText(MerchantsAddCustomerRecordFragment.this.getActivity(), resp.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

}
