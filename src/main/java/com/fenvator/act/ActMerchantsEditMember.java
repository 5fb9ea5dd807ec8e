/*
 * Shows an existing member passed in the launching intent and lets the user edit name, phone, role
 * and account status, then sends an edit-worker request. Each onResume fetches the role list, but
 * only the first parsed response calls showDefaultData. That method fills the fields from the
 * AppUser extra, resolves roleId, and picks which containers are visible from the member's role
 * and status text. status and currentSelectedRole are set there and later changed by the checkbox
 * and the role row. save() validates different fields depending on whether the original status is
 * "0", sends them with memId, and any parsed reply marks the member list for refresh and closes
 * the screen.
 */
package com.fenvator.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.ui.BaseActivity;
import com.fenvator.base.http.AsyncHttpResponseHandler;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs.AppUser;
import solvinia.protobuf.ibs.zs.PhpZs.PBZsFetchRoleListResp;
import solvinia.protobuf.ibs.zs.PhpZs.PBZsWorkerEditResp;
import solvinia.protobuf.ibs.zs.PhpZs.RoleList;

import org.apache.http.Header;

public class ActMerchantsEditMember extends BaseActivity implements OnClickListener {
	
	private RelativeLayout roleContainer;
	
	private TextView roleView;
	
	/**
	 * Id of the role matched by label in the fetched list. It is 0 until a match is found.
	 */
	private long roleId;
	
	private ImageView roleImage;
	
	/**
	 * Id of the member being edited, read from the "memid" extra and defaulting to 0. It is sent
	 * unchanged with the edit request.
	 */
	private long memId;
	
	private String parkId;
	
	private long parkid;
	
	private TextView memNameView;
	
	private EditText editMemNameView;
	
	private EditText editPhoneView;
	
	private TextView phoneView;
	
	private TextView titleView;
	
	private TextView saveView;
	
	private TextView adminView;
	
	private RelativeLayout phoneContainer;
	
	private RelativeLayout editPhoneContainer;
	
	private RelativeLayout nameContainer;
	
	private RelativeLayout editNameContainer;
	
	private RelativeLayout textStateContainer;
	
	private RelativeLayout StateContainer;
	
	private CheckBox accountStateView;
	
	private TextView stateView;
	
	private TextView textStateView;
	
	/**
	 * Status string sent by save(). It starts empty, is copied from the member in showDefaultData,
	 * and is then set to "1" or "-1" by taps on the checkbox.
	 */
	private String status = "";
	
	/**
	 * Role id sent by save(). 0 means no role is chosen, and save() refuses to send.
	 */
	private long currentSelectedRole = 0;
	
	/**
	 * Member read from the serializable extra. Its original role and status drive both the layout
	 * and save()'s validation, and this screen never modifies it.
	 */
	private AppUser item;
	
	/**
	 * This is an instance field, so a newly created activity fills the fields again on its first
	 * fetch.
	 */
	private boolean defaultDataShown = false;
	
	/**
	 * AppUser is passed as a Serializable extra and read back with getSerializableExtra in
	 * onCreate. parkId travels as a string.
	 */
	public static void startActivity(AppUser item,String parkId,long memId,Context from){
		Intent intent = new Intent(from, ActMerchantsEditMember.class);
		intent.putExtra("AppUser", item);
		intent.putExtra("parkid", parkId);
		intent.putExtra("memid", memId);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_act_edit_member);
		parkId = getIntent().getStringExtra("parkid");
		// The "parkid" extra must be a decimal number string. Long.valueOf throws
		// NumberFormatException for null or non-numeric text, which would stop onCreate.
		parkid = Long.valueOf(parkId);
		item = (AppUser) getIntent().getSerializableExtra("AppUser");
		memId = getIntent().getLongExtra("memid", 0);
		titleView = (TextView) findViewById(R.id.title);
		memNameView = (TextView) findViewById(R.id.member_name);
		editMemNameView = (EditText) findViewById(R.id.member_edit_name);
		phoneView = (TextView) findViewById(R.id.member_phone);
		editPhoneView = (EditText) findViewById(R.id.member_edit_phone);
		saveView = (TextView) findViewById(R.id.save);
		adminView = (TextView) findViewById(R.id.super_admin);
		roleImage = (ImageView) findViewById(R.id.role_image);
		roleView = (TextView) findViewById(R.id.role);
		roleContainer = (RelativeLayout) findViewById(R.id.role_container);
		phoneContainer = (RelativeLayout) findViewById(R.id.text_phone_container);
		editPhoneContainer = (RelativeLayout) findViewById(R.id.edit_phone_container);
		nameContainer = (RelativeLayout) findViewById(R.id.text_name_container);
		editNameContainer = (RelativeLayout) findViewById(R.id.edit_name_container);
		textStateContainer = (RelativeLayout) findViewById(R.id.text_state_container);
		StateContainer = (RelativeLayout) findViewById(R.id.state_container);
		
		accountStateView = (CheckBox) findViewById(R.id.account_state);
		stateView = (TextView) findViewById(R.id.state);
		textStateView = (TextView) findViewById(R.id.text_state);
		
		saveView.setOnClickListener(this);
		roleContainer.setOnClickListener(this);
		// This listener is replaced in showDefaultData. Until then, a checkbox tap reaches
		// onClick, which has no case for its id and does nothing.
		accountStateView.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MerchantsHttpRequest.getRoleListRequest(5, "ZS_IBS_SELL_STAGE", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					PBZsFetchRoleListResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PBZsFetchRoleListResp.class);
						// Runs after the first successful fetch only, so a later resume keeps the
						// edited name, phone and status.
						if(resp != null && !defaultDataShown){
							defaultDataShown = true;
							showDefaultData(resp);
						}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(responseBody == null){
					showInfoDialog("请求失败");
				}
			}
		});
	}
	
	/**
	 * status is copied first, so save() sends the member's unchanged value unless the checkbox is
	 * tapped afterwards.
	 */
	private void showDefaultData(PBZsFetchRoleListResp resp){
		status = item.getStatus();
		// Replaces the activity-wide listener on the checkbox. Each tap reads the new checked
		// state: checked sets status to "1", unchecked sets "-1", and the label changes to match.
		accountStateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(accountStateView.isChecked()){
					status =String.valueOf(1);
					stateView.setText("已启用");
				}else{
					status = String.valueOf(-1);
					stateView.setText("已停用");
				}
			}
		});
		// Any status other than "-1", including "0" or empty, starts checked. setChecked does not
		// fire the click listener, so status keeps the member's original value here.
		accountStateView.setChecked(!"-1".equals(item.getStatus()));
		if("-1".equals(item.getStatus())){
			stateView.setText("已停用");
		}else{
			stateView.setText("已启用");
		}
		// A null nickname or mobile shows as empty text in both the read-only and the editable
		// views.
		memNameView.setText(item.getNickname() == null ? "" :item.getNickname());
		editMemNameView.setText(item.getNickname() == null ? "" : item.getNickname());
		phoneView.setText(item.getMobile() == null ? "" : item.getMobile());
		editPhoneView.setText(item.getMobile() == null ? "" : item.getMobile());
		// Same lookup as on the add screen. If nothing matches, roleId stays at its previous
		// value, 0 on the first call.
		if(!ListUtils.isEmpty(resp.getRolelistList())){
			for (RoleList role : resp.getRolelistList()) {
				if("招商专员".equals(role.getContent())){
					roleId = role.getId();
					roleView.setText("招商专员");
					break;
				}
			}
		}
		// For the first fixed role label, name, phone and status are shown read-only. The role row
		// and save button are hidden, adminView is shown and the title is changed, so this member
		// cannot be saved from here.
		if("招商总经理".equals(item.getRole())){
			nameContainer.setVisibility(View.VISIBLE);
			editNameContainer.setVisibility(View.GONE);
			phoneContainer.setVisibility(View.VISIBLE);
			editPhoneContainer.setVisibility(View.GONE);
			roleContainer.setVisibility(View.GONE);
			textStateContainer.setVisibility(View.VISIBLE);
			StateContainer.setVisibility(View.GONE);
			adminView.setVisibility(View.VISIBLE);
			saveView.setVisibility(View.GONE);
			titleView.setText("查看成员");
		}else if("招商专员".equals(item.getRole())){
			roleImage.setVisibility(View.VISIBLE);
			currentSelectedRole = roleId;
			if("-1".equals(item.getStatus())){
				phoneContainer.setVisibility(View.VISIBLE);
				editPhoneContainer.setVisibility(View.GONE);
			}else if("0".equals(item.getStatus())){
				textStateView.setText("等待确认");
				saveView.setVisibility(View.VISIBLE);
				saveView.setText("重新邀请");
				textStateContainer.setVisibility(View.VISIBLE);
				StateContainer.setVisibility(View.GONE);
			}else if("1".equals(item.getStatus())){
				phoneContainer.setVisibility(View.VISIBLE);
				editPhoneContainer.setVisibility(View.GONE);
			}else{
				roleImage.setVisibility(View.VISIBLE);
				currentSelectedRole = roleId;
			}
		}else {
			roleImage.setVisibility(View.GONE);
			currentSelectedRole = 0;
			if("-1".equals(item.getStatus())){
				phoneContainer.setVisibility(View.VISIBLE);
				editPhoneContainer.setVisibility(View.GONE);
			}else if("0".equals(item.getStatus())){
				textStateView.setText("等待确认");
				saveView.setVisibility(View.VISIBLE);
				saveView.setText("重新邀请");
				textStateContainer.setVisibility(View.VISIBLE);
				StateContainer.setVisibility(View.GONE);
			}else if("1".equals(item.getStatus())){
				phoneContainer.setVisibility(View.VISIBLE);
				editPhoneContainer.setVisibility(View.GONE);
			}else{
				roleImage.setVisibility(View.GONE);
				currentSelectedRole = 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Selecting the role row commits roleId. If the fetch has not matched a role yet, this
		// sets 0 and save() still refuses.
		case R.id.role_container:
			roleImage.setVisibility(View.VISIBLE);
			currentSelectedRole = roleId;
			break;
		case R.id.save:
			save();
			break;
		}
	}
	
	/**
	 * The role check runs first. Phone and name are both read and validated only when the member's
	 * original status is "0", phone first (empty, then length not 11), then name. Otherwise only
	 * the name is validated, and memLoginTel is sent as an empty string.
	 */
	private void save(){
		String memName = "";
		String memLoginTel = "";
		if(currentSelectedRole == 0){
			showInfoDialog("请选择权限");
			return;
		}
		if("0".equals(item.getStatus())){
			memLoginTel = editPhoneView.getText().toString().trim();
			memName = editMemNameView.getText().toString().trim();
			if(TextUtils.isEmpty(memLoginTel)){
				showInfoDialog("请填写手机号码");
				return;
			}
			if(memLoginTel.length() != 11){
				showInfoDialog("请输入正确的手机号码");
				return;
			}
			if(TextUtils.isEmpty(memName)){
				showInfoDialog("请填写成员的名字");
				return;
			}
			if(memName.length() > 10){
				showInfoDialog("成员的名字不能超过10个字");
				return;
			}
		}else{
			memName = editMemNameView.getText().toString().trim();
			if(TextUtils.isEmpty(memName)){
				showInfoDialog("请填写成员的名字");
				return;
			}
			if(memName.length() > 10){
				showInfoDialog("成员的名字不能超过10个字");
				return;
			}
		}
		// Sends memId, the trimmed inputs, the chosen role id and the status string exactly as
		// currently held in the fields.
		MerchantsHttpRequest.editWorkerRequest(memId, memName, memLoginTel, currentSelectedRole,status, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				PBZsWorkerEditResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PBZsWorkerEditResp.class);
				// An unparseable body shows a dialog and keeps the screen open, without marking
				// the list for refresh.
				if(resp == null){
					showInfoDialog("请求失败");
					return;
				}
				if(resp.getResult() == 1){
					Toast.makeText(MyApplication.getApp(), "修改成功", Toast.LENGTH_SHORT).show();
				}else{
					if(!TextUtils.isEmpty(resp.getMsg())){
						Toast.makeText(MyApplication.getApp(), resp.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				// Reached for result 1 and for any other parsed result, so the member list reloads
				// even after the server rejects the edit.
				ActMerchantsMembersManage.needsRefresh = true;
				finish();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showInfoDialog("请求失败");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
		
	}
}
