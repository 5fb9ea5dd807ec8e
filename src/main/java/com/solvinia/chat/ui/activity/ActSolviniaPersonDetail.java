/*
 * Shows a person's detail page for a UserInfo passed in the intent under "user_info", which is
 * handed to PersonDetailFragment before the fragment is placed in the container.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.ui.fragment.PersonDetailFragment;

public class ActSolviniaPersonDetail extends ActSolviniaFragmentBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null && getIntent().hasExtra("user_info")) {
			final UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
			final PersonDetailFragment personDetail = new PersonDetailFragment();
			personDetail.setUserInfo(userInfo);

			setContentView(R.layout.common_act_fragment_container);
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, personDetail).commit();
		} else {
			// Without the user_info extra there is nothing to show, so the activity closes before
			// any layout is set.
			this.finish();
			return;
		}
	}

}
