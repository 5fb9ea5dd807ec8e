/*
 * Lists a department's workers in a DeptWorkerFragment, built from the corp_id, corp_name, dept_id
 * and dept_name extras with the alphabetical indexer turned on.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.ui.fragment.DeptWorkerFragment;

/**
 * 联系人
 */
public class ActSolviniaDeptWorker extends ActSolviniaFragmentBase {

	// 公司id ，公司名 ，部门id，部门名称
	private long corpId;
	private String corpName;
	private long deptId;
	private String deptName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);
		// With no extras, or with a key absent, the fields keep their defaults, 0 for the ids and
		// null for the names, and the fragment is still created with them.
		if (getIntent().getExtras() != null) {
			corpId = getIntent().getExtras().getLong("corp_id");
			corpName = getIntent().getExtras().getString("corp_name");
			deptId = getIntent().getExtras().getLong("dept_id");
			deptName = getIntent().getExtras().getString("dept_name");
		}
		LogUtil.v("TW", "corpId:" + corpId + " " + deptId + " " + deptName);
		DeptWorkerFragment fragment = new DeptWorkerFragment();
		fragment.setCorpInfo(corpId, corpName);
		fragment.setDeptInfo(deptId, deptName);
		fragment.setShowAlphaIndexer(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}
}
