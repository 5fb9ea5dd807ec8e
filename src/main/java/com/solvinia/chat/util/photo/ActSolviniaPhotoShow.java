/*
 * Activity that shows a PhotoShowFragment in the shared container and passes every key-down to it
 * first. The fragment's result is ignored, so the activity's default key handling, such as back,
 * still runs afterwards.
 */
package com.solvinia.chat.util.photo;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaPhotoShow extends ActSolviniaFragmentBase {

	private PhotoShowFragment fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		fragment = new PhotoShowFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment)
				.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		fragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
