/*
 * A password-change screen. setUpView reads the account and stored password from SolviniaCookie
 * and wires three password fields, each with a clear icon that a TextWatcher shows only while the
 * field holds text. Tapping submit runs subClick, which checks the input locally and stops at the
 * first failed check with a toast; if every check passes, it sends the account, old password and
 * new password through HttpParkMineRequest. ModifyPwdHandler parses the reply. A result of "1"
 * shows a success toast, blanks the saved password for the account and calls the user-info
 * processor's onExit; any other outcome shows a failure toast.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.boji.park.mine.bean.ParkModifyPwdRes;
import com.solvinia.boji.park.mine.control.ParkModifyPwdControl;
import com.solvinia.boji.park.mine.http.HttpParkMineRequest;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import org.apache.http.Header;

/**
 * 修改密码
 */
public class ParkModifyPwdFragment extends BaseFragment implements View.OnClickListener{

	private Button btnSubmit = null;
	private EditText etCurPwd = null;
	private EditText etNewPwd = null;
	private EditText etNewPwdAgain = null;
	private ImageView ivCurPwdDel = null;
	private ImageView ivNewPwdDel = null;
	private ImageView ivNewPwdAgainDel = null;
	/**
	 * Created in onCreate and handed to the base class through setControl; this fragment does not
	 * call it directly.
	 */
	private ParkModifyPwdControl modifyPwdControl;
	/**
	 * Filled from SolviniaCookie in setUpView; subClick refuses to send a request while it is
	 * empty.
	 */
	private String userAccount = "";
	/**
	 * The stored password: the typed current password must equal it, and this value, not the field
	 * text, is what gets sent as the old password.
	 */
	private String oldPwd = "";
	/**
	 * Both new-password values are re-read from their fields on each submit, so they always
	 * reflect the latest input.
	 */
	private String newPwd = "";
	private String newPwdAgain = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The control is registered here, before the view exists, so it is in place by the time
        // setUpView runs.
        modifyPwdControl = new ParkModifyPwdControl();
        setControl(modifyPwdControl);
    }
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_modify_pwd;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView)view.findViewById(R.id.id_title)).setText("修改密码");
		
		btnSubmit = (Button)view.findViewById(R.id.btn_sub_order);
		etCurPwd = (EditText)view.findViewById(R.id.id_et_password);
		etNewPwd = (EditText)view.findViewById(R.id.et_new_password);
		etNewPwdAgain = (EditText)view.findViewById(R.id.et_new_password_again);
		ivCurPwdDel = (ImageView)view.findViewById(R.id.password_del_imageView);
		ivNewPwdDel = (ImageView)view.findViewById(R.id.new_password_del_imageView);
		ivNewPwdAgainDel = (ImageView)view.findViewById(R.id.new_password_again_del_imageView);
		// Read once when the view is built, so a cookie change made while this screen is open is
		// not seen here.
		userAccount = SolviniaCookie.getInstance().getUserAccount();
		oldPwd = SolviniaCookie.getInstance().getUserPwd();
		
		//输入框监听
		etCurPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					ivCurPwdDel.setVisibility(View.GONE);
				} else {
					ivCurPwdDel.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		
		etNewPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					ivNewPwdDel.setVisibility(View.GONE);
				} else {
					ivNewPwdDel.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		
		etNewPwdAgain.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					ivNewPwdAgainDel.setVisibility(View.GONE);
				} else {
					ivNewPwdAgainDel.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		
		// One listener, this fragment, serves all four clickable views; onClick tells them apart
		// by object identity.
		ivCurPwdDel.setOnClickListener(this);
		ivNewPwdDel.setOnClickListener(this);
		ivNewPwdAgainDel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {	//提交修改请求
			subClick();
		} else if (v == ivCurPwdDel) {
			// Setting empty text fires the matching watcher, which then hides this clear icon.
			etCurPwd.setText("");
		} else if (v == ivNewPwdDel) {
			etNewPwd.setText("");
		} else if (v == ivNewPwdAgainDel) {
			etNewPwdAgain.setText("");
		}
	}
	
	/**
	 * The checks run in a fixed order: current password entered, current password matches the
	 * stored one, new password entered, length, confirmation matches, new differs from old,
	 * account present. For example, a new password "abc12" fails on length before the confirmation
	 * is ever compared.
	 */
	private void subClick() {
		newPwd = etNewPwd.getText().toString();
		newPwdAgain = etNewPwdAgain.getText().toString();
		if (TextUtils.isEmpty(etCurPwd.getText().toString())) {
			showShortToast("请输入当前密码~");
			return;
		}
		
		if (!oldPwd.equals(etCurPwd.getText().toString())) {
			showShortToast("当前密码输入不正确~");
			return;
		}
		
		if (TextUtils.isEmpty(newPwd)) {
			showShortToast("请输入新密码~");
			return;
		}
		
		// The range is inclusive: "123456" (6 chars) passes, and a 17-character entry fails.
		if (!(newPwd.length() >= 6 && newPwd.length() <= 16)) {
			showShortToast(R.string.et_password_illegal);
			return;
		}
		
		if (!newPwd.equals(newPwdAgain)) {
			showShortToast("输入的新密码不一致~");
			return;
		}
		
		// The current field already equals oldPwd at this point, so this rejects reusing the same
		// password.
		if (oldPwd.equals(newPwd)) {
			showShortToast("当前密码与新密码一致~");
			return;
		}
		
		if (TextUtils.isEmpty(userAccount)) {
			showShortToast("用户账号为空~");
			return;
		}
		
		// The reply is routed to ModifyPwdHandler, which holds this fragment for its callbacks.
		HttpParkMineRequest.requestModifyPwd(userAccount, oldPwd, newPwd, 0, this.getActivity(), new ModifyPwdHandler(this));
	}
	
	/**
	 * 解析修改密码的返回数据
	 * */
	class ModifyPwdHandler extends HttpResponseHandlerFragment<ParkModifyPwdFragment>{

		public ModifyPwdHandler(ParkModifyPwdFragment context) {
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
				ParkModifyPwdRes res = JsonUtil.toObject(new String(content), ParkModifyPwdRes.class);
				if (res != null) {
					if(res.getResult().equals("1")){ //成功
						ParkModifyPwdFragment.this.showShortToast("密码修改成功!");
						// On success the saved password for this account is replaced with an empty
						// string before the processor's onExit is called.
						SolviniaCookie.getInstance().setUserAccount(userAccount, "");
						SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).onExit();
					}else{
						ParkModifyPwdFragment.this.showShortToast("密码修改失败!");
					}
				}else{
					ParkModifyPwdFragment.this.showShortToast("密码修改失败!");
				}
				
			}else{
				ParkModifyPwdFragment.this.showShortToast("密码修改失败!");
			}
		}

		/**
		 * Only the base handling runs on a network failure; unlike the failure paths in onSuccess,
		 * no toast is shown here.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	};
	
}
