/*
 * A one-field edit screen that hands the entered text back to the calling activity. setInput must
 * be called before the view is built, because getInflateLayout and setUpView read the values it
 * stores. inputType selects the single-line or multi-line layout. A positive inputLimit caps the
 * length, and on the multi-line layout it also shows a remaining-character counter. Otherwise a
 * watcher greys out and disables the confirm button while the text is blank. Confirm returns the
 * text with its line breaks removed and trimmed, under "edit_result" with RESULT_OK, and closes
 * the activity.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.AbstractFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.util.UIUtil;

public class EditFragment extends AbstractFragment {
	private String inputText;
	private String inputHint;
	private String title;
	/**
	 * Zero or less means no cap; a positive value caps the length with a LengthFilter.
	 */
	private int inputLimit;
	private int inputType;

	private TextView tvInputLimit;
	private Button btnConfirm;

	@Override
	protected int getInflateLayout() {
		// input type 1 is single line
		if (inputType == 1) {
			return R.layout.chat_frag_edit;
		}
		return R.layout.chat_frag_edit_multi_line;
	}

	@Override
	protected void setUpView(final View view) {
		setBackButton(view.findViewById(R.id.id_back));
		TextView titleTextView = (TextView) view.findViewById(R.id.id_title);
		titleTextView.setText(title);
		btnConfirm = (Button) view.findViewById(R.id.id_confirm);
		btnConfirm.setText("确认");
		btnConfirm.setVisibility(View.VISIBLE);

		EditText edit = (EditText) view.findViewById(R.id.id_edit);
		edit.setText(inputText);
		// Places the cursor after any preset text; a null text puts it at 0.
		edit.setSelection(inputText != null ? inputText.length() : 0);
		edit.setHint(inputHint);
		if (inputLimit > 0) {
			// setMaxEms only limits the field's width; the character cap comes from the
			// LengthFilter.
			edit.setMaxEms(inputLimit);
			InputFilter[] filters = { new InputFilter.LengthFilter(inputLimit) };
			edit.setFilters(filters);
		}

		// The single-line layout and uncapped input get the blank check; the confirm button's
		// state changes only after the first edit, not for the preset text.
		if (inputType == 1 || inputLimit == 0) {
			edit.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (TextUtils.isEmpty(s.toString().trim())) {
						btnConfirm.setClickable(false);
						btnConfirm.setTextColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_text_black_5));
					} else {
						btnConfirm.setClickable(true);
						btnConfirm.setTextColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_text_green_1));
					}
				}
			});
		} else {
			tvInputLimit = (TextView) view.findViewById(R.id.id_edit_limit);
			tvInputLimit.setVisibility(View.VISIBLE);
			// The counter starts at the limit minus the preset length, e.g. a limit of 20 with
			// "hello" shows 15.
			tvInputLimit.setText(String.valueOf(inputLimit - (inputText != null ? inputText.length() : 0)));
			edit.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					// Recomputed from the whole text after every edit rather than adjusted by the
					// change.
					tvInputLimit.setText(String.valueOf(inputLimit - s.toString().length()));

				}
			});
		}

		view.findViewById(R.id.id_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				EditText edit = (EditText) view.findViewById(R.id.id_edit);
				// Carriage returns and line feeds are removed before trimming, so " a\nb " is
				// returned as "ab".
				String inputStr = edit.getText().toString().replaceAll("\n", "");
				inputStr = inputStr.replace("\r", "").trim();
				intent.putExtra("edit_result", inputStr);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		UIUtil.showKeyboard(getActivity(), edit);
	}

	/**
	 * Stores the values only; the view is not updated, so changes made after setUpView are not
	 * shown.
	 */
	public void setInput(String backTitle, String title, String inputText, String inputHint, int inputLimit, int inputType) {
		this.title = title;
		this.inputText = inputText;
		this.inputHint = inputHint;
		this.inputLimit = inputLimit;
		this.inputType = inputType;
	}
}
