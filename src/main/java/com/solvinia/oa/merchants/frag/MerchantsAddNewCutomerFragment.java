/*
 * Screen fragment for creating a new customer. It collects the customer name, contact name,
 * contact phone and intended area, checks them in a fixed order, and sends them with the
 * corporation id and the session's user and park data through MerchantsHttpRequest.
 * AddNewCustomerHandler parses the protobuf reply. On a result of 1 it finishes the Activity with
 * the new customer id in the result Intent; otherwise it shows the server message.
 */
package com.solvinia.oa.merchants.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.WordsLimitationTextWatcher;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsAddNewCutomerFragment extends BaseFragment implements OnClickListener{
	
	private EditText etCustomerName;
	private EditText etContactName ;
	private EditText etContactPhone ;
	private EditText etArea ;
	private Button btnSave ;
	private long cid = 0 ;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_add_new_customer;
	}

	@Override
	protected void setUpView(View contentView) {
		setBackButton(contentView.findViewById(R.id.id_back));
		TextView title = (TextView)contentView.findViewById(R.id.id_title);
		title.setText("新增客户");
		
		etCustomerName = (EditText) contentView.findViewById(R.id.customer_name);
		etContactName = (EditText) contentView.findViewById(R.id.contact_name);
		etContactPhone = (EditText) contentView.findViewById(R.id.contact_phone);
		etArea = (EditText) contentView.findViewById(R.id.area);
		
		// The watchers cap input at 50, 50 and 20 characters. The minimum lengths quoted in their
		// hints are enforced separately in onSaveClick, and the phone field has no watcher.
		etCustomerName.addTextChangedListener(new WordsLimitationTextWatcher(50,"支持2-50个字", etCustomerName));
		etContactName.addTextChangedListener(new WordsLimitationTextWatcher(50,"支持2-50个字", etContactName));
		etArea.addTextChangedListener(new WordsLimitationTextWatcher(20,"支持1-20个字", etArea));
		
		// The corporation lookup works as on the record screen: the stored preference value is
		// used, or the current corporation from GOA when that value is 0.
		cid = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).getTimeFromSD("ibs_merchants_cid");
		if(cid == 0){
			cid = GOA.curCorp.getCorp().getId();
		}
		
		btnSave = (Button)contentView.findViewById(R.id.id_save);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view == btnSave){
			onSaveClick();
		}
	}
	
	private void onSaveClick(){
		String customerName = etCustomerName.getText().toString().trim();
		String contactName = etContactName.getText().toString().trim();
		String contactPhone = etContactPhone.getText().toString().trim();
		String area = etArea.getText().toString().trim();
		
		// The checks stop at the first failure, so each tap shows only one toast. For example, a
		// one-character customer name is reported before the phone is looked at. The area only has
		// to be non-empty.
		if(TextUtils.isEmpty(customerName)){
			showShortToast("请输入客户名称");
		} else if(customerName.length()<2){
			showShortToast("客户名称不得少于2个字");
		} else if(TextUtils.isEmpty(contactName)){
			showShortToast("请输入联系人姓名");
		} else if(contactName.length()<2){
			showShortToast("联系人姓名不得少于2个字");
		} else if(TextUtils.isEmpty(contactPhone)){
			showShortToast("请输入联系人手机号");
		} else if(contactPhone.length()!=11){
			showShortToast("请输入正确的11位手机号");
		} else if(TextUtils.isEmpty(area)){
			showShortToast("请输入意向面积");
		} else {
			MerchantsHttpRequest.addNewCustomerRequest(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(), SolviniaCookie.getInstance().getCurrentParkType(), customerName, contactName, contactPhone,area, new AddNewCustomerHandler(this));
		}
	}
	
	class AddNewCustomerHandler extends HttpResponseHandlerFragment<MerchantsAddNewCutomerFragment>{

		public AddNewCustomerHandler(MerchantsAddNewCutomerFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A null body or an unparsable reply leaves the screen unchanged and shows no message.
			if(content != null){
				PhpZs.PBZsFetchCustomerAddResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchCustomerAddResp.class);
				if(resp != null){
					if(resp.getResult() == 1) {
						MerchantsAddNewCutomerFragment.this.showShortToast("添加成功");
						Intent resIntent = new Intent();
						// The new id is returned under INTENT_KEY_CUSTOMER_ID, the same key the
						// record screen reads its customer id from.
						resIntent.putExtra(IntentKey.INTENT_KEY_CUSTOMER_ID, resp.getCustomerId());
						MerchantsAddNewCutomerFragment.this.finishActivity(resIntent);
					} else {
						MerchantsAddNewCutomerFragment.this.showShortToast(resp.getMsg());
					}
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
