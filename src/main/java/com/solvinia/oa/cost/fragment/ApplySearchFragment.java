/*
 * Shows a search screen that queries apply forms by keyword and lists the results in two sections,
 * one for matches by proposer and one for matches by form name. A search sends one request per
 * section in parallel, and each response is handled by its own inner handler class, which appends
 * to that section's list and adapter. Each section can load more pages through its own "more"
 * button. A generation counter shared with the handlers drops responses from superseded searches.
 * When the detail screen returns a handled form, that form's entry is marked in place.
 */
package com.solvinia.oa.cost.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.util.UIUtil;
import com.solvinia.oa.approve.widget.ApproveSearchList;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.cost.act.ActApplyDetail;
import com.solvinia.oa.cost.adapter.ApproveApplyAdapter;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ApplySearchFragment extends BaseFragment {

	private EditText searchEditText;
	private ImageView ivKeyDelButton;
	private ApproveSearchList lvFormName;
	private ApproveSearchList lvProposer;
	private TextView formNameMoreBtn;
	private TextView proposerMoreBtn;
	private List<PhpCost.Form> formNameForms = new ArrayList<PhpCost.Form>();
	private List<PhpCost.Form> proposerForms = new ArrayList<PhpCost.Form>();
	private ApproveApplyAdapter formNameAdapter;
	private ApproveApplyAdapter proposerAdapter;
	/**
	 * Keyword of the latest accepted search; the "more" buttons page with it rather than the box's
	 * current text, so editing the box without searching again keeps paging the old results.
	 */
	private String myKeyWord = "";
	/**
	 * Each offset is the start position for the next page of its list, kept equal to the number of
	 * forms already loaded; search resets both to 0.
	 */
	private int proposerOffset=0;
	private int formNameOffset=0;
	/**
	 * Incremented by every accepted search; each handler copies it when created, and callbacks
	 * whose copy differs return early so a slow response from an older search cannot write into
	 * the new lists.
	 */
	private int searchGeneration = 0;
	/**
	 * Set while a "more" request for that list is in flight so repeated taps don't send duplicate
	 * page requests; cleared in the matching handler's onFinish.
	 */
	private boolean formNameLoading = false;
	private boolean proposerLoading = false;
	private Dialog loadingDialog;
	private ImageView ivSpace;
	private LinearLayout llFormNameOutContainer;
	private LinearLayout llProposerOutContainer;
	/**
	 * Number of requests of the current generation that have finished; the no-data indicator is
	 * shown only when it equals 2.
	 */
	private int count = 0;
	private TextView tvNoData;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.frag_approve_search;
	}

	@Override
	protected void setUpView(View root) {
		setBackButton(root.findViewById(R.id.id_back));
		tvNoData = (TextView)root.findViewById(R.id.no_data_indicator);
		tvNoData.setVisibility(View.GONE);
		searchEditText = (EditText)root.findViewById(R.id.search_edittext);
		ivKeyDelButton = (ImageView)root.findViewById(R.id.key_del_imageView);
		ivSpace = (ImageView)root.findViewById(R.id.iv_space);
		lvFormName = (ApproveSearchList)root.findViewById(R.id.lv_form_name);
		lvProposer = (ApproveSearchList)root.findViewById(R.id.lv_proposer);
		formNameMoreBtn = (TextView)root.findViewById(R.id.tv_abstract_more);
		proposerMoreBtn = (TextView)root.findViewById(R.id.tv_proposer_more);
		llFormNameOutContainer = (LinearLayout)root.findViewById(R.id.ll_abstract_out_container);
		llProposerOutContainer = (LinearLayout)root.findViewById(R.id.ll_proposer_out_container);
		ivSpace.setVisibility(View.GONE);
		formNameMoreBtn.setVisibility(View.GONE);
		proposerMoreBtn.setVisibility(View.GONE);
		llFormNameOutContainer.setVisibility(View.GONE);
		llProposerOutContainer.setVisibility(View.GONE);
		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在搜索...");
		
		// Adapters are created once and keep wrapping the same list objects, so the later clear
		// and addAll calls on those lists show up after notifyDataSetChanged.
		if (null==formNameAdapter) {
			formNameAdapter = new ApproveApplyAdapter(getActivity(), formNameForms);
		}
		lvFormName.setAdapter(formNameAdapter);
		// Recomputed again in the handlers after each data change, since the row count changes.
		UIUtil.setListViewHeightBasedOnChildreno(lvFormName);
		
		if (null==proposerAdapter) {
			proposerAdapter = new ApproveApplyAdapter(getActivity(), proposerForms);
		}
		lvProposer.setAdapter(proposerAdapter);
		UIUtil.setListViewHeightBasedOnChildreno(lvProposer);
		
		
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the search action starts a search and returns true to consume it; any other
				// action returns false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					UIUtil.hideKeyboard(getActivity());
					flag =  true;
					search(searchEditText.getText().toString().trim());
				}
				return flag;
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					ivKeyDelButton.setVisibility(View.GONE);
				} else {
					ivKeyDelButton.setVisibility(View.VISIBLE);
				}
			}
		});

		ivKeyDelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text triggers the watchers above, which hide this button again.
				searchEditText.setText("");
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					ivKeyDelButton.setVisibility(View.GONE);
				} else {
					ivKeyDelButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		formNameMoreBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (formNameLoading) {
					return;
				}
				formNameLoading = true;
				// Continues from the current offset, for example 10 after a first page of 10
				// forms, with the same keyword and third argument as the initial form-name
				// request.
				CostHttpRequest.getApplyTask(formNameOffset, 10L, 2L, myKeyWord, new SearchFormByFormNameHandler(ApplySearchFragment.this));								
			}
		});
		proposerMoreBtn.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if (proposerLoading) {
					return;
				}
				proposerLoading = true;
				CostHttpRequest.getApplyTask(proposerOffset, 10L, 1L, myKeyWord, new SearchFormByProposerHandler(ApplySearchFragment.this));
			}
		});
		
		lvProposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!ListUtils.isEmpty(proposerForms)) {
					Intent intent = new Intent(getActivity(), ActApplyDetail.class);
					String processId = "";
					PhpCost.Process process = null;
					// The position indexes the same list the adapter shows; the process id falls
					// back to "" when the form or its process is missing, and the detail screen
					// returns it under the same "_process_id" key.
					PhpCost.Form form = proposerForms.get(position);
					if (null!=form) {
						process = form.getProcess();
						if (null!=process) {
							processId = process.getId();
						}
					}
					intent.putExtra("_process_id", processId);
					startActivityForResult(intent, IntentKey.REQUEST_CODE_FORM_DEAL_BACK);
				}
			}
		});
		
		lvFormName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!ListUtils.isEmpty(formNameForms)) {
					Intent intent = new Intent(getActivity(), ActApplyDetail.class);
					String processId = "";
					PhpCost.Process process = null;
					PhpCost.Form form = formNameForms.get(position);
					if (null!=form) {
						process = form.getProcess();
						if (null!=process) {
							processId = process.getId();
						}
					}
					intent.putExtra("_process_id", processId);
					startActivityForResult(intent, IntentKey.REQUEST_CODE_FORM_DEAL_BACK);
				}
			}
		});
	}

	private void search(String keyWord){
		// A blank keyword only shows a toast and leaves the previous results, offsets and
		// generation unchanged.
		if (TextUtils.isEmpty(keyWord.trim())) {
			showShortToast("搜索内容不能为空!");
		}else{
			if (!ListUtils.isEmpty(formNameForms)) {
				formNameForms.clear();
			}
			if (!ListUtils.isEmpty(proposerForms)) {
				proposerForms.clear();
			}
			
			this.myKeyWord = keyWord;
			proposerOffset = 0;
			formNameOffset = 0;
			count = 0;
			// Incremented before the handlers below are built so both capture the new value; the
			// loading flags are reset because an unfinished page request from the old search will
			// now be ignored and never clear them.
			searchGeneration++;
			formNameLoading = false;
			proposerLoading = false;
			if (null!=loadingDialog) {
				loadingDialog.show();
			}
			
			formNameMoreBtn.setVisibility(View.GONE);
			proposerMoreBtn.setVisibility(View.GONE);
			llFormNameOutContainer.setVisibility(View.GONE);
			llProposerOutContainer.setVisibility(View.GONE);
			
			// The two requests differ only in the third argument (1 for the proposer list, 2 for
			// the form-name list) and in the handler; both start at offset 0.
			CostHttpRequest.getApplyTask(proposerOffset, 10L, 1L, keyWord, new SearchFormByProposerHandler(this));
			CostHttpRequest.getApplyTask(formNameOffset, 10L, 2L, keyWord, new SearchFormByFormNameHandler(this));		
		}
	}
	
	class SearchFormByFormNameHandler extends HttpResponseHandlerFragment<ApplySearchFragment>{
		/**
		 * Field initializer runs when the handler is constructed, so this holds the generation
		 * that was current when the request was sent.
		 */
		private final int requestGeneration = searchGeneration;
		
		public SearchFormByFormNameHandler(ApplySearchFragment fragment) {
			super(fragment);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (requestGeneration != searchGeneration) {
				return;
			}
			List<PhpCost.Form> tmpForms = null;
			// A null body, an unparsable frame, a nonzero error code or a null inner response
			// leaves the list untouched; onFinish still runs afterwards to clear the loading
			// state.
			if (null!=content) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				PhpCost.PBCstFetchWorkerFormsResp resp = null;
				if (null!=frame) {
					if (0==frame.getErrorCode()) {
						resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpCost.PBCstFetchWorkerFormsResp.class);
						if (null!=resp) {
							tmpForms = resp.getFormsList();
							
							// The button follows the server's hasMore flag for the page just
							// received.
							if(resp.getHasMore()){
								formNameMoreBtn.setVisibility(View.VISIBLE);
							}else{
								formNameMoreBtn.setVisibility(View.GONE);
							}
							
							formNameForms.addAll(tmpForms);
							if(ListUtils.isEmpty(formNameForms)){
								llFormNameOutContainer.setVisibility(View.GONE);
							}else{
								llFormNameOutContainer.setVisibility(View.VISIBLE);
								// After two pages of 10 the offset becomes 20, so the next "more"
								// request starts there.
								formNameOffset = formNameForms.size();
								formNameAdapter.notifyDataSetChanged();
								UIUtil.setListViewHeightBasedOnChildreno(lvFormName);
							}
						}
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if (requestGeneration != searchGeneration) {
				return;
			}
			// The dialog is dismissed here and again in onFinish; the isShowing check makes the
			// second call a no-op.
			if(null!=loadingDialog&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			if (requestGeneration != searchGeneration) {
				return;
			}
			formNameLoading = false;
			// Whichever of the two search requests finishes first dismisses the dialog, even while
			// the other is still running.
			count ++;
			if(null!=loadingDialog&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// After the first finish count is 1, so the indicator stays hidden even if both lists
			// are empty; after the second finish, with both lists empty, count is 2 and it
			// appears. Later "more" finishes push count past 2 and hide it.
			if (ListUtils.isEmpty(proposerForms)&&ListUtils.isEmpty(formNameForms)&&count==2) {
				tvNoData.setVisibility(View.VISIBLE);
			}else{
				tvNoData.setVisibility(View.GONE);
			}
		}
	}
	
	
	class SearchFormByProposerHandler extends HttpResponseHandlerFragment<ApplySearchFragment>{
		private final int requestGeneration = searchGeneration;
		
		public SearchFormByProposerHandler(ApplySearchFragment fragment) {
			super(fragment);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// Same generation check as the form-name handler, so stale responses never touch the
			// proposer list.
			if (requestGeneration != searchGeneration) {
				return;
			}
			List<PhpCost.Form > tmpForms = null;
			if (null!=content) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				PhpCost.PBCstFetchWorkerFormsResp resp = null;
				if (null!=frame) {
					if (0==frame.getErrorCode()) {
						resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpCost.PBCstFetchWorkerFormsResp.class);
						if (null!=resp) {
							tmpForms = resp.getFormsList();
							
							if(resp.getHasMore()){
								proposerMoreBtn.setVisibility(View.VISIBLE);
							}else{
								proposerMoreBtn.setVisibility(View.GONE);
							}
							
							proposerForms.addAll(tmpForms);
							if(ListUtils.isEmpty(proposerForms)){
								llProposerOutContainer.setVisibility(View.GONE);
							}else{
								llProposerOutContainer.setVisibility(View.VISIBLE);
								// Same offset rule as the form-name list: the offset equals the
								// number of loaded proposer forms.
								proposerOffset = proposerForms.size();
								proposerAdapter.notifyDataSetChanged();
								UIUtil.setListViewHeightBasedOnChildreno(lvProposer);
							}
						}
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			if (requestGeneration != searchGeneration) {
				return;
			}
			// Mirrors the form-name handler's onFinish, so the count, dialog and no-data logic
			// treats both requests alike.
			proposerLoading = false;
			count ++;
			if(null!=loadingDialog&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			if (ListUtils.isEmpty(proposerForms)&&ListUtils.isEmpty(formNameForms)&&count==2) {
				tvNoData.setVisibility(View.VISIBLE);
			}else{
				tvNoData.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the detail request code that carries data updates the lists.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IntentKey.REQUEST_CODE_FORM_DEAL_BACK) {
				if (null!=data) {
					String processId  = data.getStringExtra("_process_id");
					changeDealItem(processId);
				}
			}
		}
	}
	
	/**
	 * Scans each list for the first form whose process id equals the returned one and rebuilds it
	 * through a builder, since protobuf messages are immutable, with last-operate set to 6. It
	 * replaces the form at the same index and refreshes the adapter. A form present in both lists
	 * is updated in both; an id found in neither leaves the data unchanged.
	 */
	public void changeDealItem(String processId) {
		PhpCost.Form.Builder form = null;
		PhpCost.Form tmpForm  = null;
		PhpCost.Process process = null;
		for (int i = 0; i < proposerForms.size(); i++) {
			tmpForm = proposerForms.get(i);
			process = tmpForm.getProcess();
			if (!process.getId().equals(processId)) {
				proposerAdapter.notifyDataSetChanged();
				continue;
			}
			form = PhpCost.Form.newBuilder(tmpForm);
			// 6: handled (dealt back)
			form.setLastOperate(6L);
			tmpForm = form.build();
			proposerForms.set(i, tmpForm);
			proposerAdapter.notifyDataSetChanged();
			break;
		}	
		for (int i = 0; i < formNameForms.size(); i++) {
			tmpForm = formNameForms.get(i);
			process = tmpForm.getProcess();
			if (!process.getId().equals(processId)) {
				formNameAdapter.notifyDataSetChanged();
				continue;
			}
			form = PhpCost.Form.newBuilder(tmpForm);
			form.setLastOperate(6L);
			tmpForm = form.build();
			formNameForms.set(i, tmpForm);
			formNameAdapter.notifyDataSetChanged();
			break;
		}
	}
}
