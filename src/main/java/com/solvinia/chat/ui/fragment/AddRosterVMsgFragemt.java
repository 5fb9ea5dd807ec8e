/*
 * Collects the verification message sent with a friend request. Back calls onClickBack. The
 * confirm button, relabelled as next, passes the trimmed text from the message box to onClickNext,
 * and the base class decides what follows.
 */
package com.solvinia.chat.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.AbstractFragment;

/**
 * 验证消息设置
 */
public class AddRosterVMsgFragemt extends AbstractFragment implements View.OnClickListener {

	private TextView tvTitle;
	private Button btnNext;
	private EditText etValidate;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_add_roster_validate_msg;
	}

	@Override
	protected void setUpView(View view) {
		view.findViewById(R.id.id_back).setOnClickListener(this);
		tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.validate_message);
		btnNext = (Button) view.findViewById(R.id.id_confirm);
		btnNext.setText(R.string.next);
		btnNext.setVisibility(View.VISIBLE);
		btnNext.setOnClickListener(this);
		etValidate = (EditText) view.findViewById(R.id.id_add_roster_msg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_back) {
			onClickBack(null);
		}else if(v.getId() == R.id.id_confirm)
		{
			// The text is trimmed, so a message of only spaces arrives as an empty string.
			onClickNext(etValidate.getText().toString().trim());
		}
	}
}
