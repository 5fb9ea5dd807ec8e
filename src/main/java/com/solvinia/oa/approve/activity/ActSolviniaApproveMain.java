/*
 * Hosts the approval main screen in the shared fragment container. It keeps the fragment so that
 * an intent delivered later can remove listed items from it.
 */
package com.solvinia.oa.approve.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;

import java.util.ArrayList;

/**
 * 审批主界面 __________________________
 * 拟申请 进行中 待审批 已拒绝 已结束
 * ____________________________ 进行中,已拒绝,已结束 是list
 * 待审批,拟申请,已通过为图标
 * 
 *
 */

public class ActSolviniaApproveMain extends ActSolviniaFragmentBase {

	private ApproveMainFragment fragment;
	@Override
	protected void onNewIntent(Intent intent) {
		// The extra carries a list of ApproveListItemUIBean items to delete, and onNewIntent runs
		// when an existing instance receives a new intent.
		if(null != intent.getSerializableExtra("delete_list_item")){
			 ArrayList<ApproveListItemUIBean> deleteData = (ArrayList<ApproveListItemUIBean>) intent.getSerializableExtra("delete_list_item");
			 // The fragment is only assigned in onCreate, so this check guards an intent that
			 // comes before it exists.
			 if(null != fragment){
				 fragment.removeItems(deleteData);
			 }
		}
		super.onNewIntent(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new fragment is made on every onCreate and held in the field that onNewIntent uses.
		fragment = new ApproveMainFragment();

		setContentView(R.layout.common_act_fragment_container);

		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();

	}

}
