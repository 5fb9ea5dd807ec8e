/*
 * Shows a gallery of image URIs, starting at a chosen index. On a fresh start it reads the
 * intent's "image_uris" serializable list and "current_index" int and hands both to
 * CircleImageGalleryFragment.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.CircleImageGalleryFragment;

import java.util.ArrayList;

public class ActSolviniaImageGallery extends ActSolviniaFragmentBase {
	private CircleImageGalleryFragment imageCircleFragment;
	private ArrayList<String> imageUris = new ArrayList<String>();
	/**
	 * Stays 0, the first image, when the intent has no "current_index" extra.
	 */
	private int curIndex = 0;//当前索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			//ArrayList 传序列化参数
			if(getIntent()!=null){
				imageUris = (ArrayList) getIntent().getSerializableExtra("image_uris");
				curIndex = getIntent().getIntExtra("current_index", 0);
			}
			if (imageCircleFragment == null) {
				imageCircleFragment = CircleImageGalleryFragment.newInstance(imageUris,curIndex);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, imageCircleFragment).commit();
		}
	}

}
