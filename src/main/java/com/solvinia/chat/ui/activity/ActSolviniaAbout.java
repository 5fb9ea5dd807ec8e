package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.mine.SolviniaAboutFragment;

/**
 * 关于页面
 */
public class ActSolviniaAbout extends ActSolviniaFragmentBase {

	private TextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		SolviniaAboutFragment fragment = new SolviniaAboutFragment();

		// There is no savedInstanceState check, so every creation replaces the container content
		// with a fresh SolviniaAboutFragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();

	}
}
