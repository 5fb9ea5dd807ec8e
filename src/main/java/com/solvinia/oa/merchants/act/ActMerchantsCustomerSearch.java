package com.solvinia.oa.merchants.act;

import android.os.Bundle;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.fenvator.frag.MerchantsCustomerSearchFragment;

/**
 * Customer search (the search screen exists only under com.fenvator). The fragment reads this activity's intent extras.
 */
public class ActMerchantsCustomerSearch extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.id_framework, new MerchantsCustomerSearchFragment()).commit();
		}
	}
}
