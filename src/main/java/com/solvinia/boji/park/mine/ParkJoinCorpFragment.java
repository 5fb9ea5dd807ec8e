/*
 * A form that joins a company by invite code: onClick rejects a blank code and otherwise passes it
 * to ParkJoinCorpControl.bindWokerUser. Whoever embeds it may call setForbidFinishActivity before
 * the view is set up. That call hides the title bar, skips the control's invite-code check, and
 * supplies invite entries whose company names are listed above the form. The listener passed in is
 * only stored and is handed back by getForbidFinishActivityLister.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.mine.control.ParkJoinCorpControl;
import com.solvinia.oa.common.bean.InviteCodeBean;

import java.util.List;

/**
 * 加入待加入的企业
 *
 */
public class ParkJoinCorpFragment extends BaseFragment implements View.OnClickListener {
	private EditText etBindCode = null;
	private Button btnSubmit = null;

	private ParkJoinCorpControl joinCorpControl = null;
	private boolean forbidFinishActivity;
	private TextView corpNamesView;
	private List<InviteCodeBean> inviteCodeList;
	private ForbidFinishLister lister;
	private TextView tvDesc;
	
	public interface ForbidFinishLister{
		void refreshUI();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The control is created here, before setUpView, which calls into it.
		joinCorpControl = new ParkJoinCorpControl();
		setControl(joinCorpControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_join_corp;
	}

	@Override
	protected void setUpView(View view) {
		// The flag is read once here, so setForbidFinishActivity has no effect on the layout if it
		// is called after the view is built.
		if (forbidFinishActivity) {
			view.findViewById(R.id.top_linearlayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.top_linearlayout).setVisibility(View.VISIBLE);
			setBackButton(view.findViewById(R.id.id_back));
			((TextView) view.findViewById(R.id.id_title)).setText("加入企业");
		}
		corpNamesView = (TextView) view.findViewById(R.id.corp_name_view);
		tvDesc = (TextView) view.findViewById(R.id.tv_desc);
		// Hidden by default; setCorpsName shows it only when it has names to list.
		tvDesc.setVisibility(View.GONE);
		
		etBindCode = (EditText) view.findViewById(R.id.et_bind_code);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);

		btnSubmit.setOnClickListener(this);

		if (!forbidFinishActivity) {
			joinCorpControl.checkIfHasInviteCode();
		}
		
		setCorpsName();
	}
	
	
	/**
	 * The null check covers calls made before setUpView has found the view.
	 */
	public void hideDesc(){
		if(tvDesc!=null){
			tvDesc.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		String bindCode = etBindCode.getText().toString().trim();

		// A code that is empty after trimming is rejected with a toast.
		if (TextUtils.isEmpty(bindCode)) {
			showShortToast("邀请码不能为空!");
		} else {
			joinCorpControl.bindWokerUser(bindCode);
		}
	}

	public void setForbidFinishActivity(boolean forbidFinishActivity, List<InviteCodeBean> inviteCodeList, ForbidFinishLister lister) {
		this.forbidFinishActivity = forbidFinishActivity;
		this.inviteCodeList = inviteCodeList;
		this.lister = lister;
	}
	
	/**
	 * Joins the company names with newlines and puts none after the last, so ["A", "B"] becomes
	 * "A\nB". A null or empty list hides the name view.
	 */
	public void setCorpsName(){
		if (!ListUtils.isEmpty(inviteCodeList)) {//有邀请信息
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < inviteCodeList.size(); i++) {
				if (i != inviteCodeList.size() - 1) {
					sb.append(inviteCodeList.get(i).getCorp_name()).append("\n");
				} else {
					sb.append(inviteCodeList.get(i).getCorp_name());
				}
			}
			if (sb.length() > 0) {
				corpNamesView.setText(sb.toString());
				corpNamesView.setVisibility(View.VISIBLE);
				tvDesc.setVisibility(View.VISIBLE);
			}else{
				corpNamesView.setVisibility(View.GONE);
			}
		}else{
			corpNamesView.setVisibility(View.GONE);
		}
	}
	
	public boolean getForbidFinishActivity(){
		return forbidFinishActivity;
	}

	public ForbidFinishLister getForbidFinishActivityLister() {
		return lister;
	}
	
}
