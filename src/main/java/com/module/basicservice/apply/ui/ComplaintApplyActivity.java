/*
 * Hosts the complaint form by placing a ComplaintApplyFragment, built from the "id" string extra,
 * into the shared fragment container.
 */
package com.module.basicservice.apply.ui;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

/**
 * 投诉建议
 */

public class ComplaintApplyActivity extends BaseActivity {
    private ComplaintApplyFragment complaintApplyFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);

        // After recreation the fragment manager restores the old fragment itself, so creating one
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null && complaintApplyFragment == null) {
            String id = getIntent().getStringExtra("id");

            complaintApplyFragment = ComplaintApplyFragment.newInstance(id);

            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, complaintApplyFragment).commit();
        }
    }
}
