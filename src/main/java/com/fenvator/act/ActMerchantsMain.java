package com.fenvator.act;

import android.os.Bundle;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.fenvator.frag.MerchantsMainFragment;

/**
 * Merchants home: pending orders and customers. The fragment reads this activity's intent extras.
 */
public class ActMerchantsMain extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_common_act_fragment_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new MerchantsMainFragment()).commit();
		}
	}
}
