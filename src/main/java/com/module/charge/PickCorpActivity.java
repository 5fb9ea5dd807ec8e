/*
 * Lets the user pick a payer from a list loaded from the server and returns the choice to the
 * calling activity. The caller supplies a pick type and an id, which are forwarded to
 * ChargeHttpClient.requestForCorp. The response fills the CodeAdapter, and a search box filters it
 * as the user types. Tapping an item sets RESULT_OK with the chosen Code under the "code" extra
 * and closes the screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.charge.adapter.CodeAdapter;
import com.module.charge.http.ChargeHttpClient;
import com.module.charge.http.ChargeHttpResponseListener;
import com.pb.oparkcharge.OparkIBSChargeStub;

import java.util.ArrayList;

public class PickCorpActivity extends BaseActivity implements CodeAdapter.OnPickItemListener {

	private ListView listView;
	private EditText searchView;
	private View clearView;
	
	private CodeAdapter adapter;
	
	private ArrayList<OparkIBSChargeStub.Code> codes;
	
	/**
	 * Forwarded together with id to requestForCorp; it is 0 when the caller gave no "type" extra.
	 */
	private int pickType;
	
	private long id;
	
	public static void startActivityForResult(Activity from,int requestCode,int pickType,long id){
		Intent intent =new Intent(from, PickCorpActivity.class);
		intent.putExtra("type", pickType);
		intent.putExtra("id", id);
		from.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_pick_park);
		
		pickType = getIntent().getIntExtra("type", 0);
		// The default here is the field's current value, which is still 0 at this point.
		id = getIntent().getLongExtra("id", id);
		
		((TextView)findViewById(R.id.title)).setText("选择付款方");
		
		listView = (ListView) findViewById(R.id.listview);
		searchView = (EditText) findViewById(R.id.search);
		clearView = findViewById(R.id.clear);
		// Starts empty; rows appear only after the response arrives.
		adapter = new CodeAdapter(new ArrayList<OparkIBSChargeStub.Code>(), this, this);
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
				// Empty text drops the filter so the full list returns, and hides the clear
				// button. Any other text filters the adapter and shows the button.
				if (TextUtils.isEmpty(str)) {
					adapter.clearFilter();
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
				// Setting empty text fires afterTextChanged above, which clears the filter; this
				// button does no filtering itself.
				searchView.setText("");
			}
		});
		// Issued after the adapter is attached, because the response goes straight into
		// adapter.refresh.
		requestForData();
	}
	
	private void requestForData(){
		ChargeHttpClient.requestForCorp(pickType,id, new HttpListener(OparkIBSChargeStub.FetchDraweeListResp.class));
	}

	/**
	 * The picked Code is put in the result intent as it is, and callers read it back under "code".
	 */
	@Override
	public void onPickItem(OparkIBSChargeStub.Code code) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private class HttpListener extends ChargeHttpResponseListener<OparkIBSChargeStub.FetchDraweeListResp>{

		public <T> HttpListener(Class<T> clazz)
		{
			super(clazz);
		}
		
		@Override
		public void onStart()
		{
			super.onStart();
			showLoadingDialog("");
		}
		
		@Override
		protected void onReturnSuccess(OparkIBSChargeStub.FetchDraweeListResp resp)
		{
			// The response list is copied into a new ArrayList before it is handed to the adapter.
			codes = new ArrayList<OparkIBSChargeStub.Code>(resp.getDraweeListList());
			adapter.refresh(codes);
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
			dismissLoadingDialog();
		}
	}
}
