/*
 * Lets the user pick one Code from a list the caller already holds, under a caller-chosen title;
 * nothing is fetched here. The list and title arrive as intent extras and back the CodeAdapter and
 * the search box. A tapped item is returned under "code" with RESULT_OK, the same contract as the
 * payer picker.
 */
package com.module.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.charge.adapter.CodeAdapter;
import com.pb.oparkcharge.OparkIBSChargeStub;

import java.util.ArrayList;

public class PickParkActivity extends BaseActivity implements CodeAdapter.OnPickItemListener {

	private ListView listView;
	private EditText searchView;
	private View clearView;
	
	private CodeAdapter adapter;
	
	private ArrayList<OparkIBSChargeStub.Code> codes;
	
	/**
	 * Codes travel as a serializable ArrayList under "codes", and onCreate casts the extra back to
	 * that type.
	 */
	public static void startActivityForResult(Activity from,int requestCode,ArrayList<OparkIBSChargeStub.Code> codes,String title){
		Intent intent =new Intent(from, PickParkActivity.class);
		intent.putExtra("codes", codes);
		intent.putExtra("title",title);
		from.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_pick_park);
		
		((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		codes = (ArrayList<OparkIBSChargeStub.Code>) getIntent().getSerializableExtra("codes");
		
		listView = (ListView) findViewById(R.id.listview);
		searchView = (EditText) findViewById(R.id.search);
		clearView = findViewById(R.id.clear);
		// The adapter is built directly on the list taken from the intent.
		adapter = new CodeAdapter(codes, this, this);
		listView.setAdapter(adapter);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// For empty text the filter is cleared, then an empty filter is run. When that
				// filter completes, the filter is cleared again if the box is still empty. Filter
				// work runs asynchronously, so this second clear comes after any filtering queued
				// by earlier typing.
				if (TextUtils.isEmpty(str)) {
					adapter.clearFilter();
					adapter.getFilter().filter(str, new Filter.FilterListener() {

						@Override
						public void onFilterComplete(int count) {
							if (TextUtils.isEmpty(searchView.getText())) {
								adapter.clearFilter();
							}
						}
					});
					clearView.setVisibility(View.INVISIBLE);
				} else {
					adapter.getFilter().filter(str);
					clearView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		clearView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the box goes through afterTextChanged above, which resets the list and
				// hides this button.
				searchView.setText("");
			}
		});
	}

	/**
	 * Same result shape as the payer picker: RESULT_OK with the chosen Code under "code", then the
	 * screen closes.
	 */
	@Override
	public void onPickItem(OparkIBSChargeStub.Code code) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		setResult(RESULT_OK, intent);
		finish();
	}
}
