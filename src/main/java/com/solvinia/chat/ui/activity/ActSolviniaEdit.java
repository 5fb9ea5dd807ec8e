/*
 * Opens an EditFragment configured from the intent's back_title, title, edit_text, edit_hint,
 * edit_lenght and edit_input_type extras, all passed in one setInput call. It finishes when there
 * is no intent.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.text.InputType;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.EditFragment;

/**
 * @Description:编辑文字
 */
public class ActSolviniaEdit extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			String backTitle = getIntent().getStringExtra("back_title");
			String title = getIntent().getStringExtra("title");
			String inputText = getIntent().getStringExtra("edit_text");
			String editHint = getIntent().getStringExtra("edit_hint");
			// A missing length extra gives 0, and a missing input type falls back to plain text,
			// TYPE_CLASS_TEXT; absent string extras arrive as null.
			int editLength = getIntent().getIntExtra("edit_lenght", 0);
			int inputType = getIntent().getIntExtra("edit_input_type", InputType.TYPE_CLASS_TEXT);
			EditFragment editFragment = new EditFragment();
			editFragment.setInput(backTitle, title, inputText, editHint, editLength, inputType);
			setContentView(R.layout.common_act_fragment_container);
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, editFragment).commit();
		} else {
			finish();
		}

	}

}
