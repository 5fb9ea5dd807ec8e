/*
 * Screen whose only action is a submit button that opens ActParkCreateCorp.
 */
package com.solvinia.boji.park.office.ui;

import android.content.Intent;
import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.boji.park.mine.ActParkCreateCorp;

public class WithoutCorpFragment extends BaseFragment{

	@Override
	protected int getInflateLayout() {
		return R.layout.park_withoutcorp;
	}

	@Override
	protected void setUpView(View view) {
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// startActivity is used rather than a for-result call, so this fragment gets
				// nothing back.
				Intent intent = new Intent().setClass(getActivity(), ActParkCreateCorp.class);
				startActivity(intent);
			}
		});
	}
}
