/*
 * Shows the circle's notification list, with a clear button in the title bar. onCreate registers a
 * NotificationControl through setControl before any view exists. setUpView starts the list with an
 * empty adapter, and displayList later replaces its rows.
 */
package com.solvinia.circle.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.circle.bean.ui.NotificationInfo;
import com.solvinia.circle.control.NotificationControl;
import com.solvinia.circle.db.CircleNotificationTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.ui.adapter.CircleNotificationListAdapter;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.List;

public class CircleNotificationFragment extends BaseFragment {
	private NotificationControl notificationControl ;
	private PullListView listView ;
	private Button clearView;
	private TextView titleTextView;
	private CircleNotificationListAdapter adapter;
	
	public static CircleNotificationFragment newInstance(){
		return new CircleNotificationFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it is registered with the base fragment before setUpView runs.
		notificationControl = new NotificationControl();
		setControl(notificationControl);	
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_notification;
	}

	@Override
	protected void setUpView(View view) {
		titleTextView = (TextView)view.findViewById(R.id.id_title);
		titleTextView.setText("新消息");
		clearView = (Button)view.findViewById(R.id.id_confirm);
		setBackButton(view.findViewById(R.id.id_back));
		clearView.setText("清空");
		clearView.setVisibility(View.VISIBLE);
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the local notification table and asks the server to clear notifications.
				// The adapter is not touched here, so the rows on screen stay until displayList
				// gets new data.
				CircleNotificationTable.deleteAll();
				CircleHttpClinet.clearNotification();
			}
		});
		
		listView = (PullListView)view.findViewById(R.id.notification_list);
		// Both pull gestures are off, so the list neither pages nor refreshes on its own.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new CircleNotificationListAdapter(new ArrayList<NotificationInfo>(),
				getActivity());
		listView.setAdapter(adapter);
	}
	
	public void displayList(List<NotificationInfo> notificationInfos){
		// Needs setUpView to have run first, because adapter is created there.
		adapter.updateData(notificationInfos);
	}

}
