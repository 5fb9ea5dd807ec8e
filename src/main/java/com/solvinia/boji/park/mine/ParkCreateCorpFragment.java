/*
 * A form that creates a company from a company name, real name, contact name and contact phone.
 * setUpView pre-fills the personal fields from SolviniaCookie, caps three fields with
 * MyTextWatcher, and builds the loading dialog. onClick validates the input and sends it through
 * HttpParkMineRequest.requestCreateCorp. ParkCreateCorpHandler shows the dialog while the request
 * runs and hides it again. On a result of "1" it adds the new company id to the saved id list,
 * asks CorpProcessor for that company's details, and closes the activity.
 */
package com.solvinia.boji.park.mine;

import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.boji.park.mine.bean.ParkCreateCorpRes;
import com.solvinia.boji.park.mine.http.HttpParkMineRequest;
import com.solvinia.chat.processor.CorpProcessor;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 创建待加入企业
 *
 */
public class ParkCreateCorpFragment extends BaseFragment implements View.OnClickListener {
	private Dialog loadingDialog;

	private EditText etCorpName = null;
	private EditText etRealName = null;
	private EditText etContactName = null;
	private EditText etContactWay = null;

	private Button btnSubmit = null;
	/**
	 * The cap in characters for company name, real name and contact name; the contact phone field
	 * has no watcher.
	 */
	private static final int MAX_LENGTH = 50;

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_create_corp;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("创建企业");

		etCorpName = (EditText) view.findViewById(R.id.et_corp_name);
		etRealName = (EditText) view.findViewById(R.id.et_real_name);
		etContactName = (EditText) view.findViewById(R.id.et_contact_name);
		etContactWay = (EditText) view.findViewById(R.id.et_contact_way);

		btnSubmit = (Button) view.findViewById(R.id.btn_submit);
		
		// The cookie's user name fills both the real name and the contact name; blank values leave
		// the fields empty.
		if(!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserName())){
			etRealName.setText(SolviniaCookie.getInstance().getUserName());
			etContactName.setText(SolviniaCookie.getInstance().getUserName());
		}

		if(!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserAccount())){
			etContactWay.setText(SolviniaCookie.getInstance().getUserAccount());
		}
		
		//限制文本框输入的长度
		etCorpName.addTextChangedListener(new MyTextWatcher(etCorpName, MAX_LENGTH));
		etRealName.addTextChangedListener(new MyTextWatcher(etRealName, MAX_LENGTH));
		etContactName.addTextChangedListener(new MyTextWatcher(etContactName, MAX_LENGTH));

		// Built once here; the handler's onStart shows it, and onFailure or onFinish dismisses it.
		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在提交...");
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			String corpName = etCorpName.getText().toString().trim();
			String realName = etRealName.getText().toString().trim();
			String contactName = etContactName.getText().toString().trim();
			String contactWay = etContactWay.getText().toString().trim();

			// Checks run in this order and stop at the first failure: company name, real name,
			// then phone. The contact name is not checked and may be sent empty.
			if (TextUtils.isEmpty(corpName)) {
				showShortToast("企业名称不能为空!");
			} else if (TextUtils.isEmpty(realName)) {
				showShortToast("真实姓名不能为空!");
			}  else if (!AndroidUtil.isMobilePhone(contactWay)) {
				showShortToast("非法手机号码,请验证!");
			} else {
				// The argument order is uid, realName, contactName, contactWay, then corpName
				// last, unlike the order of the form.
				long uid = SolviniaCookie.getInstance().getUserId();
				HttpParkMineRequest.requestCreateCorp(uid, realName, contactName, contactWay, corpName, getActivity(), new ParkCreateCorpHandler(this));
			}
		}
	}

	class ParkCreateCorpHandler extends HttpResponseHandlerFragment<ParkCreateCorpFragment> {

		public ParkCreateCorpHandler(ParkCreateCorpFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// A null body, an unparseable body, and a result other than "1" all end in the same
			// failure toast.
			if (responseBody != null) {
				ParkCreateCorpRes res = JsonUtil.toObject(new String(responseBody), ParkCreateCorpRes.class);
				if (res != null) {
					if (res.getResult().equals("1")) {
						showShortToast("创建企业成功~");
						//刷新cid列表
						List<Long> allCidList = SolviniaCookie.getInstance().getCorpIdList();
						if(res.getExtendObject()!=null){
							String cid = res.getExtendObject().getCid();
							// The id must be a decimal number; otherwise Long.parseLong throws
							// NumberFormatException.
							if(!TextUtils.isEmpty(cid)){
								// cidList holds only the new id, so CorpProcessor fetches details
								// for just that company, while allCidList is the full saved list.
								// With a saved list of [10, 20] and a new cid of "30", [10, 20,
								// 30] is saved and [30] is fetched.
								List<Long> cidList = new ArrayList<Long>();
								cidList.add(Long.parseLong(cid));
								if(allCidList==null){
									allCidList = new ArrayList<Long>();
								}
								allCidList.add(Long.parseLong(cid));
								
								SolviniaCookie.getInstance().saveCorpIdList(allCidList);
								
								SolviniaFactotry.getProcessorInstance(CorpProcessor.class).getCorpinfos(cidList);
							}
						}
						
						// The activity closes on any result of "1", even when no company id came
						// back.
						finishActivity();
					} else {
						showShortToast("创建失败!");
					}
				} else {
					showShortToast("创建失败!");
				}

			} else {
				showShortToast("创建失败!");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);

			// The isShowing check lets this dismissal and the one in onFinish both run without
			// dismissing twice.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			showShortToast("创建失败!");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	
	
	
	
	
	//限制输入的最大字数
	class MyTextWatcher implements TextWatcher{
		/**
		 * The field whose text is trimmed when it grows past maxLength.
		 */
		private EditText etContent;
		private int maxLength;
		
		public MyTextWatcher(EditText etContent, int maxLength){
			this.etContent = etContent;
			this.maxLength = maxLength;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Reads the whole field rather than the changed range, so typing and pasting are
			// handled alike.
			Editable editable = etContent.getText();
			int len = editable.length();

			if (len > maxLength) {
				showShortToast("输入字符不得超过"+maxLength);

				// The cursor is read before setText, because setText resets the selection.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLength);
				etContent.setText(newStr);
				editable = etContent.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	
	};
	
}
