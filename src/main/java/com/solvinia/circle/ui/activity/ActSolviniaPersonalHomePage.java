/*
 * Picks which profile timeline to show from the intent's "type" extra.
 * TYPE_SYSTEM_SENDER_HOME_PAGE builds a SystemSenderPersonalTimeline from the author id, avatar
 * and name. Any other value, or a missing extra, builds a PersonalHomepageFragment from the author
 * id alone.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.PersonalHomepageFragment;
import com.solvinia.circle.ui.fragment.SystemSenderPersonalTimeline;

public class ActSolviniaPersonalHomePage extends ActSolviniaFragmentBase {
	/**
	 * Values of the "type" extra; an intent without it is treated as TYPE_PERSONAL_HOME_PAGE.
	 */
	public static int TYPE_SYSTEM_SENDER_HOME_PAGE=1;
	public static int TYPE_PERSONAL_HOME_PAGE=2;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			// The choice runs only on a fresh start, and the restored fragment stays after
			// recreation; a missing "author_id" gives 0.
			long authorId = getIntent().getLongExtra("author_id", 0);
			String systemSenderAvatar = getIntent().getStringExtra("system_avatar");
			String systemSenderName = getIntent().getStringExtra("system_name");
			int type = getIntent().getIntExtra("type", TYPE_PERSONAL_HOME_PAGE);
			if(type==TYPE_SYSTEM_SENDER_HOME_PAGE){
				fragment = SystemSenderPersonalTimeline.newInstance(authorId,systemSenderAvatar,systemSenderName);
			}else{
				fragment = PersonalHomepageFragment.newInstance(authorId);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		}
	}

}
