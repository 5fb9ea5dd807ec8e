/*
 * Shows one wave's detail from the intent's "wave_id" and "author_id" extras, adding a
 * WaveDetailFragment on a fresh start.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.WaveDetailFragment;

public class ActSolviniaWaveDetail extends ActSolviniaFragmentBase {
	private WaveDetailFragment waveDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			if (waveDetailFragment == null) {
				long waveId = getIntent().getLongExtra("wave_id", 0);
				long authorId = getIntent().getLongExtra("author_id", 0);
				// getLongExtra yields 0 when "wave_id" is absent, so a missing or non-positive id
				// closes the activity instead of showing a detail.
				if (waveId > 0) {
					waveDetailFragment = WaveDetailFragment.newInstance(waveId, authorId);
					getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, waveDetailFragment)
							.commit();
				} else {
					finish();
				}
			}
		}
	}

}
