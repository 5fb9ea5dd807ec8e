/*
 * A screen that adds a member to a store. It takes the store uuid from the "uuid" extra that
 * startActivity puts in, and collects a name, a phone number and one of two roles. When every
 * check passes it calls CommonHttpClient.addStoreMembers. On success it sets
 * MemberManageActivity.needsRefresh and closes itself.
 */
package com.module.common.membermanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.ui.BaseActivity;
import com.module.common.http.CommonHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

	private EditText memNameView;
	private EditText memPhoneView;
	private RelativeLayout normalContainer;

	private RelativeLayout superContainer;
	private ImageView normalImage;
	private ImageView superImage;
	private TextView addView;
	private String storeUuid;
	/**
	 * 0 means no role is chosen yet, and add refuses to send until a role row has been tapped.
	 */
	private int currentSelectedRole = 0;

	/**
	 * These values are sent as the role string, "2" or "3".
	 */
	public static final int SUPER = 2;
	public static final int ROLE_NORAML = 3;

	public static void startActivity(String storeUuid, Context from) {
		Intent intent = new Intent(from, AddMemberActivity.class);
		intent.putExtra("uuid", storeUuid);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_add_member);
		storeUuid = getIntent().getStringExtra("uuid");
		memNameView = (EditText) findViewById(R.id.member_name);
		memPhoneView = (EditText) findViewById(R.id.member_phone);
		normalContainer = (RelativeLayout) findViewById(R.id.normal_role_container);
		superContainer = (RelativeLayout) findViewById(R.id.super_role_container);
		normalImage = (ImageView) findViewById(R.id.normal_role_image);
		superImage = (ImageView) findViewById(R.id.super_role_image);
		addView = (TextView) findViewById(R.id.add);
		// This sets the phone-number keyboard only. The length check happens in add.
		memPhoneView.setInputType(InputType.TYPE_CLASS_PHONE);
		superContainer.setOnClickListener(this);
		normalContainer.setOnClickListener(this);
		addView.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddMemberActivity.this.finish();
			}
		});

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.add:
			add();
			break;
		// Each role row shows its own check image and hides the other one, so only one role
		// appears selected.
		case R.id.super_role_container:
			superImage.setVisibility(View.VISIBLE);
			normalImage.setVisibility(View.GONE);
			currentSelectedRole = SUPER;
			break;
		case R.id.normal_role_container:
			normalImage.setVisibility(View.VISIBLE);
			superImage.setVisibility(View.GONE);
			currentSelectedRole = ROLE_NORAML;
			break;
		}
	}

	/**
	 * The checks run in order: name empty, phone empty, phone not exactly 11 characters, name over
	 * 10 characters, no role. The first one that fails shows a dialog and nothing is sent. For
	 * example, "1380013800" has 10 characters and is rejected before the name length is checked.
	 */
	private void add() {
		String memName = memNameView.getText().toString().trim();
		String memLoginTel = memPhoneView.getText().toString().trim();
		// This is built before validation, but "0" is never sent because the role check blocks it.
		String memRole = String.valueOf(currentSelectedRole);

		if (TextUtils.isEmpty(memName)) {
			showInfoDialog("请填写成员的名字");
		} else if (TextUtils.isEmpty(memLoginTel)) {
			showInfoDialog("请填写手机号码");
		} else if (memLoginTel.length() != 11) {
			showInfoDialog("请输入正确的手机号码");
		} else if (memName.length() > 10) {
			showInfoDialog("成员的名字不能超过10个字");
		} else if (currentSelectedRole == 0) {
			showInfoDialog("请选择权限");
		} else {

			CommonHttpClient.addStoreMembers(storeUuid, memName, memLoginTel, memRole,

			new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {

				@Override
				public void onStart() {
					super.onStart();
					// The loading dialog opened here is closed in onFinish.
					AddMemberActivity.this.showLoadingDialog("正在请求");
				}

				@Override
				protected void onReturnSuccess(Object result) {
					Toast.makeText(MyApplication.getApp(), "添加成功", Toast.LENGTH_SHORT).show();
					// This static flag tells the member list to reload.
					MemberManageActivity.needsRefresh = true;
					AddMemberActivity.this.finish();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					AddMemberActivity.this.dismissLoadingDialog();
				}
			});
		}
	}
}
