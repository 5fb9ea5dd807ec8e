/*
 * Shows the agreement layout directly, with no fragment, and sets the title from a string
 * resource; the back control only finishes the screen.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Shows the user agreement (static text).
 */
public class ActParkUserProtocol extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_frag_user_protocol);
		((TextView) findViewById(R.id.id_title)).setText(R.string.user_protocol);
		findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to save or hand back, so finishing is enough.
				finish();
			}
		});
	}

}
