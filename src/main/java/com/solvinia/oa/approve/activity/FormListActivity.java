/*
 * Shows the approval form templates as an expandable list of groups and opens a form-creation
 * screen when a template is tapped. On creation it asks HttpApproveRequest for the form list of
 * GOA.curWid, and GetApproveListHandler parses the JSON reply into NewFormList groups, installs
 * the adapter and expands the first group. A child tap starts CreateNewApproveActivity with the
 * form's id and name, and a successful result from it is passed straight up before this screen
 * closes. The adapter field stays null until a non-empty reply arrives, and only one group is kept
 * expanded at a time through lastExpandedPosition.
 */
package com.solvinia.oa.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.approve.bean.NewForm;
import com.solvinia.oa.approve.bean.NewFormList;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.widget.ApproveNewFormListAdapter;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * 类型列表
 */
public class FormListActivity extends ActSolviniaFragmentBase implements ExpandableListView.OnChildClickListener {

	ExpandableListView listView;
	ArrayList<NewFormList> data;
	/**
	 * -1 means no group has been expanded yet, so the first expansion collapses nothing.
	 */
	int lastExpandedPosition = -1;
	/**
	 * Set only by the response handler on a non-empty list, and onChildClick reads group and child
	 * data from it.
	 */
	ApproveNewFormListAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.oa_act_approve_list);
		// Must run before initViews, which uses listView.
		findViews();
		initViews();
	}

	private void findViews() {
		listView = (ExpandableListView) findViewById(R.id.approveList_expandableLV);
		
		setBackButton(findViewById(R.id.id_back));
		TextView title = (TextView) findViewById(R.id.id_title);
		title.setText("新建审批");
	}

	private void initViews() {
		data = new ArrayList<NewFormList>();
		// The list is filled later by GetApproveListHandler, not by this call's return value.
		getData();
		listView.setDivider(null);
		listView.setOnChildClickListener(this);
		listView.setGroupIndicator(null);
		// keep only one group expanded at a time
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Example: group 0 is open and the user expands group 2, so group 0 collapses and
				// 2 is recorded; expanding the already recorded group collapses nothing.
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
					listView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}

		});
	}

	private void getData() {
		HttpApproveRequest.getFormList(GOA.curWid, this.getApplicationContext(), new GetApproveListHandler(FormListActivity.this));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// groupPosition indexes the adapter's group list and childPosition that group's forms, the
		// same data the list shows.
		NewForm form = adapter.getmData().get(groupPosition).getForms().get(childPosition);
		String formId = form.getId();
		String formName = form.getName();
		Intent intent = new Intent(FormListActivity.this, CreateNewApproveActivity.class);
		intent.putExtra("formId", formId);
		intent.putExtra("formName", formName);
		// Request code 0; the reply is handled in onActivityResult.
		startActivityForResult(intent, 0);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK carrying data is forwarded to this screen's caller; a cancel or empty
		// result leaves the list open.
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static nested class that reaches the screen through getActivity() instead of holding an
	 * implicit outer reference.
	 */
	static class GetApproveListHandler extends HttpResponseHandlerActivity<FormListActivity> {

		public GetApproveListHandler(FormListActivity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			ArrayList<NewFormList> data = new ArrayList<NewFormList>();
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// If parsing throws, data keeps the empty list assigned above and falls into the
				// size check; a literal JSON null yields null instead, so both branches below show
				// the same message.
				data = objectMapper.readValue(new String(content), TypeFactory.collectionType(ArrayList.class, NewFormList.class));
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (data == null) {
				Toast.makeText(getActivity().getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			} else {
				if (data.size() <= 0) {
					Toast.makeText(getActivity().getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					getActivity().adapter = new ApproveNewFormListAdapter(getActivity().getApplicationContext(), data);
					getActivity().listView.setAdapter(getActivity().adapter);
					// Safe because the size check guarantees at least one group; this opens the
					// first group on load.
					getActivity().listView.expandGroup(0);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {
			super.onFailure(statusCode, headers, error, e);
			// Network failures show the same message as an empty or unreadable reply.
			Toast.makeText(getActivity().getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
