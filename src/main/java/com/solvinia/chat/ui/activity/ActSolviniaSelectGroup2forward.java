/*
 * Lets the user pick a group to forward a message to: it sets up its own title bar with a back
 * button, hides the plus button and loads GroupsList2ForwardFragment into the list container.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.GroupsList2ForwardFragment;

/**
 * 选择群组，来转发消息
 *
 */
public class ActSolviniaSelectGroup2forward extends ActSolviniaFragmentBase {

	private TextView tvTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unlike the shared container, this layout supplies the back, title and plus views looked
		// up below.
		setContentView(R.layout.chat_act_all_group);

		setBackButton(findViewById(R.id.id_back));

		tvTitle = (TextView) findViewById(R.id.id_title);
		tvTitle.setText("\u9009\u62e9\u7fa4\u7ec4");
		findViewById(R.id.id_plus).setVisibility(View.GONE);

		getSupportFragmentManager().beginTransaction().replace(R.id.group_list_container, new GroupsList2ForwardFragment()).commit();
	}

}
