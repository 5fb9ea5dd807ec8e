/*
 * Hosts the photo album screen: on creation it inflates the shared fragment container layout and
 * places a new PhotoAlbumFragment in it, reading nothing from the intent.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PhotoAlbumFragment;

public class ActPhotoAlbum extends ActSolviniaFragmentBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);
		final PhotoAlbumFragment photoAlbumFragment = new PhotoAlbumFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, photoAlbumFragment).commit();
	}

}
