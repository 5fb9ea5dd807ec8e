/*
 * Lists groups in a GroupsListFragment under a titled header with a back button. A plus button
 * opens ActSolviniaPickWorker to create a group. A type extra equal to FORWARD switches the screen
 * into a selection mode.
 */
package com.solvinia.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.GroupsListFragment;

public class ActSolviniaGroup extends ActSolviniaFragmentBase {

	private TextView tvTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_act_all_group);
		setBackButton(findViewById(R.id.id_back));
		tvTitle = (TextView) findViewById(R.id.id_title);
		tvTitle.setText("群组");

		GroupsListFragment fragment = new GroupsListFragment();
		findViewById(R.id.id_plus).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开选人界面创建群组
				Intent intent = new Intent(ActSolviniaGroup.this, ActSolviniaPickWorker.class);
				intent.putExtra("intent_type", 2);
				intent.putExtra("choice_mode", 2);
				startActivity(intent);
			}
		});
		String type = getIntent().getStringExtra("type");
		// In FORWARD mode the title changes, the plus button is hidden and the type is passed to
		// the fragment before the transaction commits; any other or missing type keeps the plain
		// group list.
		if (type != null && type.equals("FORWARD")) {
			tvTitle.setText("选择群组");
			findViewById(R.id.id_plus).setVisibility(View.GONE);
			fragment.setType(type);
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.group_list_container, fragment).commit();
	}
}
