/*
 * Collects a new member's name and phone number, lets the user choose the single role found in the
 * role list, and sends them as an add-worker request. Each onResume fetches the role list, and
 * show() stores the id of the role whose content matches a fixed label into roleId. Tapping the
 * role row copies that id into currentSelectedRole, which add() requires to be non-zero. Every
 * onSuccess reply, whatever its result, sets ActMerchantsMembersManage.needsRefresh so the member
 * list reloads when it resumes, and then closes this screen.
 */
package com.fenvator.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

import solvinia.protobuf.ibs.zs.PhpZs.PBZsFetchRoleListResp;
import solvinia.protobuf.ibs.zs.PhpZs.PBZsWorkerAddResp;
import solvinia.protobuf.ibs.zs.PhpZs.RoleList;

import org.apache.http.Header;

public class ActMerchantsAddMember extends BaseActivity implements OnClickListener {
	
	private TextView addView;
	
	private RelativeLayout roleContainer;
	
	private TextView roleView;
	
	/**
	 * Id of the matching role from the latest role list. It stays 0 until a fetch finds a match,
	 * so tapping the role row before then leaves currentSelectedRole at 0.
	 */
	private long roleId;
	
	private ImageView roleImage;
	
	private EditText memNameView;
	
	private EditText memPhoneView;
	
	/**
	 * Role id sent with the add request. 0 means no role is chosen and makes add() stop with a
	 * dialog.
	 */
	private long currentSelectedRole = 0;
	
	/**
	 * Starts this screen from the given context, storing parkId under the "parkid" extra.
	 */
	public static void startActivity(String parkId,Context from){
		Intent intent = new Intent(from, ActMerchantsAddMember.class);
		intent.putExtra("parkid", parkId);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_act_add_member);
		memNameView = (EditText) findViewById(R.id.member_name);
		memPhoneView = (EditText) findViewById(R.id.member_phone);
		roleContainer = (RelativeLayout) findViewById(R.id.role_container);
		roleImage = (ImageView) findViewById(R.id.role_image);
		addView = (TextView) findViewById(R.id.add);
		roleView = (TextView) findViewById(R.id.role);
		// The phone input type only changes the keyboard. It does not limit length, which add()
		// checks itself.
		memPhoneView.setInputType(InputType.TYPE_CLASS_PHONE);
		roleContainer.setOnClickListener(this);
		addView.setOnClickListener(this);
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
		// Runs on every resume, not just on create, so roleId and the role text are fetched again
		// whenever the screen returns to the foreground.
		MerchantsHttpRequest.getRoleListRequest(5, "ZS_IBS_SELL_STAGE", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					PBZsFetchRoleListResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PBZsFetchRoleListResp.class);
					if(resp != null){
						show(resp);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only a failure with no body shows a dialog. A failure that carries a body is
				// silently ignored.
				if(responseBody == null){
					showInfoDialog("请求失败");
				}
			}
		});
	}
	
	/**
	 * Takes the first entry whose content equals the fixed label. If the list is empty or nothing
	 * matches, roleId and the role text keep their previous values.
	 */
	private void show(PBZsFetchRoleListResp resp){
		if(!ListUtils.isEmpty(resp.getRolelistList())){
			for (RoleList item : resp.getRolelistList()) {
				if("招商专员".equals(item.getContent())){
					roleId = item.getId();
					roleView.setText("招商专员");
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the role row both shows the check mark and commits roleId as the selection.
		// Nothing here clears the selection again.
		int id = v.getId();
		switch (id) {
		case R.id.role_container:
			roleImage.setVisibility(View.VISIBLE);
			currentSelectedRole = roleId;
			break;
		case R.id.add:
			add();
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure: empty name, empty phone, phone length not
	 * 11 (a 10-digit entry fails), name longer than 10 characters, then no role. Both values are
	 * trimmed first, so surrounding spaces are not counted.
	 */
	private void add(){
		String memName = memNameView.getText().toString().trim();
		String memLoginTel = memPhoneView.getText().toString().trim();
		if(TextUtils.isEmpty(memName)){
			showInfoDialog("请填写成员的名字");
			return;
		}
		if(TextUtils.isEmpty(memLoginTel)){
			showInfoDialog("请填写手机号码");
			return;
		}
		if(memLoginTel.length() != 11){
			showInfoDialog("请输入正确的手机号码");
			return;
		}
		if(memName.length() > 10){
			showInfoDialog("成员的名字不能超过10个字");
			return;
		}
		if(currentSelectedRole == 0){
			showInfoDialog("请选择权限");
			return;
		}
		MerchantsHttpRequest.addWorkerRequest(memLoginTel, memName, currentSelectedRole, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog opened here is closed in onFinish, which runs after success
				// or failure.
				showLoadingDialog("正在添加");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				PBZsWorkerAddResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, PBZsWorkerAddResp.class);
				// A result of 1 means success. Any other parsed result shows the server message
				// only when it is non-empty.
				if(resp != null && resp.getResult() == 1){
					Toast.makeText(MyApplication.getApp(), "添加成功", Toast.LENGTH_SHORT).show();
				}else if(resp != null){
					if(!TextUtils.isEmpty(resp.getMsg())){
						Toast.makeText(MyApplication.getApp(), resp.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				// Set even when the body could not be parsed, so the list screen reloads on its
				// next resume before this screen closes.
				ActMerchantsMembersManage.needsRefresh = true;
				finish();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}
}
