/*
 * Searches the worker list as the user types and returns the tapped worker's id to the calling
 * activity. The host passes the workers in through setWorkerInfoList, and each text change runs
 * the adapter's filter. When the adapter reports no match through noResultAction, the list is
 * hidden and a no-result message shown until the next edit shows the list again. A tapped row's
 * worker id goes back under "_worker_ids" with RESULT_OK and the activity finishes;
 * CostWorkerPickFragment reads that extra for request code 100.
 */
package com.solvinia.oa.cost.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.oa.cost.adapter.CostWorkerSearchAdapter;
import com.solvinia.oa.cost.control.CostWorkerSearchControl;

import java.util.ArrayList;
import java.util.List;

public class CostWorkerSearchFragment extends BaseFragment implements CostWorkerSearchAdapter.NoFilterResultActionListener {

	private CostWorkerSearchAdapter adapter;
	private EditText searchEditText;
	private ListView listView;
	private TextView noResultView;
	private ImageView keyDelImageView;
	/**
	 * The fragment's own list of the workers handed to the adapter; setWorkerInfoList clears and
	 * refills it each time.
	 */
	private List<WorkerInfo> originalWorkerList = new ArrayList<WorkerInfo>();
	private CostWorkerSearchControl control;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new CostWorkerSearchControl();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.common_search_edit;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));

		searchEditText = (EditText) view.findViewById(R.id.listview_header_editText_searching);
		listView = (ListView) view.findViewById(R.id.listview);
		noResultView = (TextView) view.findViewById(R.id.tv_no_res);
		keyDelImageView = (ImageView) view.findViewById(R.id.key_del_imageView);
		adapter = new CostWorkerSearchAdapter(getActivity());
		adapter.setNoResultListener(this);
		listView.setAdapter(adapter);
		listView.setDivider(getDividerDrawable());
		listView.setDividerHeight(getDividerHeight());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {

				// Sends back a single long id rather than the WorkerInfo, and closes the screen at
				// once.
				Intent intent = new Intent();
				intent.putExtra("_worker_ids", adapter.getItem(position).getWorker().getId());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		searchEditText.addTextChangedListener(new MyTextWatcher());
		keyDelImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});

	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is filtered too, which restores the full worker list.
			adapter.getFilter().filter(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			noResultView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The clear button shows only while there is text; tapping it sets empty text, which
			// hides it again.
			String searchingString = s.toString();
			if (searchingString.length() == 0) {
				keyDelImageView.setVisibility(View.GONE);
			} else {
				keyDelImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Copies into originalWorkerList, so later adds or removals on the caller's list don't change
	 * what the adapter holds.
	 */
	public void setWorkerInfoList(List<WorkerInfo> workerInfoList) {
		originalWorkerList.clear();
		originalWorkerList.addAll(workerInfoList);
		adapter.updateData(originalWorkerList);
	}

	protected Drawable getDividerDrawable() {
		return new ColorDrawable(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.list_divider));
	}

	protected int getDividerHeight() {
		return ApplicationUtil.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.list_divider);
	}

	@Override
	public void noResultAction() {
		noResultView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

}
