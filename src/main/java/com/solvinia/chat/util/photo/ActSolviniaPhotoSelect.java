/*
 * Activity that only shows a new PhotoSelectFragment in the shared fragment-container layout,
 * replacing whatever occupies id_framework each time onCreate runs.
 */
package com.solvinia.chat.util.photo;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaPhotoSelect extends ActSolviniaFragmentBase {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		PhotoSelectFragment fragment = new PhotoSelectFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment)
				.commit();
	}
}
