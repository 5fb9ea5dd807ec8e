/*
 * Shows the user being added as a friend, with a remark field and a group row, and sends the add
 * request when confirm is tapped. The caller supplies the user, the verify message and the group
 * name through setters. The user must be set before the view is built, because setUpView reads it
 * once through refreshUserInfo. Confirm passes the user id, the remark, the group label text and
 * the verify message to the AddRosterControl created in onCreate. A tap on the group row passes
 * the current group text to onClickNext.
 */
package com.solvinia.chat.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.AddRosterControl;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

/**
 * 通过验证消息验证
 */
public class AddRosterInfoFragemt extends BaseFragment implements View.OnClickListener {

	private AddRosterControl addRosterControl;
	private TextView tvTitle, tvLocationCity, tvName, tvAge, tvGroup;

	private LoadableUserAvatar lAvatar;

	private EditText etMark;

	private UserInfo userInfo;

	private String verifyMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addRosterControl = new AddRosterControl();
		setControl(addRosterControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_add_roster_validate_info;
	}

	@Override
	protected void setUpView(View view) {
		view.findViewById(R.id.id_back).setOnClickListener(this);
		view.findViewById(R.id.id_confirm).setOnClickListener(this);
		view.findViewById(R.id.id_confirm).setVisibility(View.VISIBLE);
		tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.add_friend);
		lAvatar = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
		tvLocationCity = (TextView) view.findViewById(R.id.id_location_title);
		tvName = (TextView) view.findViewById(R.id.id_name);
		tvAge = (TextView) view.findViewById(R.id.id_age);
		etMark = (EditText) view.findViewById(R.id.id_remark);
		view.findViewById(R.id.id_r_group_area).setOnClickListener(this);
		tvGroup = (TextView) view.findViewById(R.id.id_r_group);

		// Filled only here, so a user set after setUpView is not displayed.
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		// Without a user, the avatar and name keep their layout defaults.
		if (userInfo != null) {
			lAvatar.setUrl(userInfo.getAvatar());
			tvName.setText(userInfo.getUserName());
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.id_back) {
			onClickBack(null);
		} else if (v.getId() == R.id.id_confirm) {
			// Confirm requires userInfo to be set, because its id is read both for the log line
			// and for the request.
			if(addRosterControl != null)
			{
				LogUtil.v("TW", "addRosterControl:"+userInfo.getUserId()+"   "+etMark.getText().toString());
				// The group sent is whatever the group label currently shows, so setGroupName must
				// run before confirm for a chosen group to be used.
				addRosterControl.addRoster(userInfo.getUserId(), etMark.getText().toString(),tvGroup.getText().toString(),verifyMessage);
			}
		}else if(v.getId() == R.id.id_r_group_area)
		{
			onClickNext(tvGroup.getText().toString());
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setGroupName(String data) {
		// Empty names are ignored, and so is a call made before the view exists, since tvGroup is
		// still null then.
		if (!TextUtils.isEmpty(data) && tvGroup != null) {
			tvGroup.setText(data);
		}
	}

	public void setVerifyMessage(String verifyMessage) {
		this.verifyMessage = verifyMessage;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public String getCurrentGroupName() {
		return null;
	}
}
