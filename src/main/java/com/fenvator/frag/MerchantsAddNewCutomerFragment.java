/*
 * Screen for creating a customer. Three text fields are length-capped while the user types, then
 * all four fields are checked in a fixed order on save, and the first rule that fails shows a
 * toast and stops. Input that passes goes to addNewCustomerRequest with a handler. On result 1 the
 * handler returns the new customer id to the caller in the result Intent; otherwise it shows the
 * server's message.
 */
package com.fenvator.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.WordsLimitationTextWatcher;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsAddNewCutomerFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText etCustomerName;
	private EditText etContactName;
	private EditText etContactPhone;
	private EditText etArea;
	private Button btnSave;

	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_add_new_customer;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("新增客户");

		etCustomerName = (EditText) view.findViewById(R.id.customer_name);
		etContactName = (EditText) view.findViewById(R.id.contact_name);
		etContactPhone = (EditText) view.findViewById(R.id.contact_phone);
		etArea = (EditText) view.findViewById(R.id.area);

		// The watchers only cap length, at 50, 50 and 20 characters. The lower bounds named in the
		// hints are enforced in onSaveClick, and the phone field has no watcher.
		etCustomerName.addTextChangedListener(new WordsLimitationTextWatcher(
				50, "支持2-50个字", etCustomerName));
		etContactName.addTextChangedListener(new WordsLimitationTextWatcher(50,
				"支持2-50个字", etContactName));
		etArea.addTextChangedListener(new WordsLimitationTextWatcher(20,
				"支持1-20个字", etArea));

		btnSave = (Button) view.findViewById(R.id.id_save);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSave) {
			onSaveClick();
		}
	}

	/**
	 * Only the first failing check is shown. For example, a customer name of "A" stops at the
	 * 2-character rule even when the phone field is also empty.
	 */
	private void onSaveClick() {
		String customerName = etCustomerName.getText().toString().trim();
		String contactName = etContactName.getText().toString().trim();
		String contactPhone = etContactPhone.getText().toString().trim();
		String area = etArea.getText().toString().trim();

		if (TextUtils.isEmpty(customerName)) {
			showShortToast("请输入客户名称");
		} else if (customerName.length() < 2) {
			showShortToast("客户名称不得少于2个字");
		} else if (TextUtils.isEmpty(contactName)) {
			showShortToast("请输入联系人姓名");
		} else if (contactName.length() < 2) {
			showShortToast("联系人姓名不得少于2个字");
		} else if (TextUtils.isEmpty(contactPhone)) {
			showShortToast("请输入联系人手机号");
		} else if (contactPhone.length() != 11) {
			showShortToast("请输入正确的11位手机号");
		} else if (TextUtils.isEmpty(area)) {
			// The area only has to be non-empty here; its 20-character cap comes from the watcher.
			showShortToast("请输入意向面积");
		} else {
			MerchantsHttpRequest.addNewCustomerRequest(customerName,
					contactName, contactPhone, area,
					new AddNewCustomerHandler(this));
		}

	}

	class AddNewCustomerHandler extends
			HttpResponseHandlerFragment<MerchantsAddNewCutomerFragment> {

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
			// A null body or a null parse result ends without any toast, and the screen stays
			// open.
			if (content != null) {
				PhpZs.PBZsFetchCustomerAddResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpZs.PBZsFetchCustomerAddResp.class);
				if (resp != null) {
					if (resp.getResult() == 1) {
						showShortToast("添加成功");
						Intent resIntent = new Intent();
						// The new id goes back under the same key that the add-record screen reads
						// from its launching Intent.
						resIntent.putExtra(IntentKey.INTENT_KEY_CUSTOMER_ID, resp.getCustomerId());
						finishActivity(resIntent);
					} else {
						showShortToast(resp.getMsg());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
}
