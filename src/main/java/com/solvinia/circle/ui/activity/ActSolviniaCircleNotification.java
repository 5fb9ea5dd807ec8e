/*
 * Shows the circle notification list in the shared container. Every creation, including
 * recreation, first clears notifications through CircleHttpClinet and marks every stored
 * notification as read. After that, the list fragment is added on a fresh start only.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.db.CircleNotificationTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.ui.fragment.CircleNotificationFragment;

public class ActSolviniaCircleNotification extends ActSolviniaFragmentBase {
	private CircleNotificationFragment notificationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		CircleHttpClinet.clearNotification();
		CircleNotificationTable.markAllNotificationAsReaded();
		if (savedInstanceState == null) {
			if (notificationFragment == null) {
				notificationFragment = CircleNotificationFragment.newInstance();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, notificationFragment).commit();
		}
	}

}
