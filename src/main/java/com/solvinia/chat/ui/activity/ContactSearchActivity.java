/*
 * Filters the local worker table as the user types. Each text change reruns a synchronous query on
 * the main thread and keeps only the first worker row per user. It then refreshes the shared list
 * that the adapter draws from.
 */
package com.solvinia.chat.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.adapter.SearchChatListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Contact search opened from the contact list: colleagues whose name contains the typed text,
 * one row per user; a row opens the chat, the avatar the person's details.
 */
public class ContactSearchActivity extends ActSolviniaFragmentBase {
	/**
	 * The adapter reads this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private final List<WorkerInfo> results = new ArrayList<WorkerInfo>();
	private SearchChatListAdapter adapter;
	private TextView noResultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_act_contactor_search);
		setBackButton(findViewById(R.id.id_back));
		noResultView = (TextView) findViewById(R.id.tv_no_res);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new SearchChatListAdapter(results, this);
		listView.setAdapter(adapter);
		EditText searchEdit = (EditText) findViewById(R.id.id_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so input made only of spaces counts as empty and clears the
				// results.
				search(s.toString().trim());
			}
		});
	}

	private void search(String text) {
		results.clear();
		if (!TextUtils.isEmpty(text)) {
			// Matches the text anywhere in _name, passed as a bound argument. Workers without a
			// linked user (_w_user_id 0 or less) are left out.
			Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKERS_USER, null,
					"_name LIKE ? AND _w_user_id > 0", new String[] { "%" + text + "%" }, null);
			List<WorkerInfo> found = BaseBean.readListFromCursor(cursor, new WorkerInfo());
			// The cursor is closed here, after its rows have been read into the list.
			if (cursor != null) {
				cursor.close();
			}
			Set<Long> users = new HashSet<Long>();
			if (found != null) {
				for (WorkerInfo worker : found) {
					// Set.add returns false for a user already seen, so a person with several
					// worker rows appears once, as the first row the query returned.
					if (users.add(worker.getWorker().getUserId())) {
						results.add(worker);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		// The no-result hint shows only for a non-empty query with no match; clearing the text
		// hides it.
		noResultView.setVisibility(!TextUtils.isEmpty(text) && results.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
