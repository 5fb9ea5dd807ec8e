/*
 * Hosts a PropertyApplyFragment, built from the id extra of the launching intent, inside the
 * shared fragment-container layout.
 */
package com.module.basicservice.apply.ui;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

public class PropertyApplyActivity extends BaseActivity {
    private PropertyApplyFragment propertyApplyFragment;
    public PropertyApplyActivity() {
        propertyApplyFragment = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment itself, so a new fragment is added only on first creation.
        if (savedInstanceState == null && propertyApplyFragment == null) {
            propertyApplyFragment = PropertyApplyFragment.newInstance(getIntent().getStringExtra("id"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.id_framework, propertyApplyFragment)
                    .commit();
        }
    }
}
