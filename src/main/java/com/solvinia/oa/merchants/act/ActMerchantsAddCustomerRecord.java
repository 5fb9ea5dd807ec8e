/*
 * Hosts MerchantsAddCustomerRecordFragment in the shared fragment container layout.
 */
package com.solvinia.oa.merchants.act;

import android.os.Bundle;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.solvinia.oa.merchants.frag.MerchantsAddCustomerRecordFragment;

/**
 * Adds a follow-up record. The fragment reads this activity's intent extras.
 */
public class ActMerchantsAddCustomerRecord extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// Only on a fresh start: after a recreation the fragment manager restores the earlier
		// fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.id_framework, new MerchantsAddCustomerRecordFragment()).commit();
		}
	}
}
