/*
 * Hosts ImageGalleryFragment in the shared container, passing it the "image_uris" list and
 * "current_index" (default 0) from the Intent.
 */
package com.module.basicservice.apply.ui;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

import java.util.ArrayList;

public class ImageGalleryActivity extends BaseActivity {

	private ImageGalleryFragment imageCircleFragment;

	private ArrayList<String> imageUris = new ArrayList<String>();
	private int curIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// Runs only on first creation; after a recreation the fragment manager restores the
		// existing fragment instead of adding a new one.
		if (savedInstanceState == null) {
			 if(getIntent() != null){
				 imageUris = (ArrayList<String>) getIntent().getSerializableExtra("image_uris");
				 curIndex = getIntent().getIntExtra("current_index", 0);
			 }
			 if (imageCircleFragment == null) {
				 imageCircleFragment = ImageGalleryFragment.newInstance(imageUris,curIndex);
			 }
			 getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, imageCircleFragment).commit();
		}

	}
}
