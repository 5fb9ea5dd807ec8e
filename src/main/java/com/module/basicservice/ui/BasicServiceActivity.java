package com.module.basicservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.module.basicservice.apply.ui.ApplyListActivity;

/**
 * Park basic services: work orders in three tabs (to handle, in progress, finished) and the entry
 * to new applications. The "page" extra (0 to 2) picks the tab, also when brought back to front.
 */
public class BasicServiceActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] TAB_IDS = { R.id.tab_waiting, R.id.tab_processing, R.id.tab_finished };
	private static final int[] TYPES = { OrderListFragment.TYPE_WAITING_PROCESS, OrderListFragment.TYPE_PROCESSING,
			OrderListFragment.TYPE_FINISHED };

	private int page = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicservice_act_main);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.apply).setOnClickListener(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		showPage(getIntent().getIntExtra("page", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int p = intent.getIntExtra("page", -1);
		if (p >= 0) {
			// a detail screen sends the tab of the order it showed; reload it
			page = -1;
			showPage(p);
		}
	}

	private void showPage(int p) {
		if (p < 0 || p >= TYPES.length) {
			p = 0;
		}
		if (p == page) {
			return;
		}
		page = p;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == p);
		}
		Fragment fragment = OrderListFragment.newInstance(TYPES[p]);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.apply) {
			startActivity(ApplyListActivity.class);
		} else {
			for (int i = 0; i < TAB_IDS.length; i++) {
				if (TAB_IDS[i] == id) {
					showPage(i);
				}
			}
		}
	}
}
