/*
 * Searches completed approval forms by keyword with two parallel requests, one filling a list by
 * proposer and one filling a list by form name, each with its own more button for paging.
 * setUpView wires the views and listeners, then either runs a proposer-only search from a name
 * passed in the starting intent or shows the keyboard for typed input. search resets the shared
 * paging and counter state and fires both requests. The two inner handlers append results, update
 * offsets and visibility, and together decide when to show the no-data indicator. A generation
 * number captured by every handler lets callbacks from an earlier search be ignored.
 */
package com.solvinia.oa.cost.fragment;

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
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.chat.util.UIUtil;
import com.solvinia.oa.approve.widget.ApproveSearchList;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.cost.act.ActApproveFinishedDetail;
import com.solvinia.oa.cost.adapter.ApproveFinishedAdapter;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 
 * （搜索已审批）
 */
public class ApproveFinishedSearchFragment extends BaseFragment {
	
	private TextView tvNoData;
    
    private ImageView ivKeyDelButton;
    private EditText searchEditText;
    
    private ApproveSearchList lvFormName;								// 按报销项目搜索
    private ImageView ivSpace;
    private ApproveSearchList lvProposer;								// 按申请人搜索
    private TextView formNameMoreBtn;
    private TextView proposerMoreBtn;
    
    private ApproveFinishedAdapter formNameAdapter;
    private ApproveFinishedAdapter proposerAdapter;
    
    private LinearLayout llFormNameOutContainer;						// 按报销项目搜索(外布局)
    private LinearLayout llProposerOutContainer;						// 按申请人搜索(外布局)
    
    /**
     * Backing lists handed to the adapters below; handlers append to them and search clears them,
     * so the adapters read these same instances.
     */
    private List<PhpCost.Form> formNameForms = new ArrayList<PhpCost.Form>();
    private List<PhpCost.Form> proposerForms = new ArrayList<PhpCost.Form>();
    
    private Dialog loadingDialog;
    
    /**
     * Keyword of the current search, reused by the more buttons so later pages query the same
     * text.
     */
    private String myKeyWord = "";
	private String name = "";
	
	/**
	 * Offset for the next page, set to the list's size after a non-empty result; for example, a
	 * first page of 10 forms gives 10, and 4 more gives 14.
	 */
	private int proposerOffset = 0;
	private int formNameOffset = 0;
	/**
	 * Number of handlers that have finished since the last reset; the no-data indicator needs it
	 * to equal 2, so it waits for both requests.
	 */
	private int count = 0;
	/**
	 * Bumped by each search; handlers capture it when built and drop callbacks whose captured
	 * value no longer matches.
	 */
	private int searchGeneration = 0;
	/**
	 * Set while a more-button request is pending, so repeated taps do not send duplicate pages.
	 */
	private boolean formNameLoading = false;
	private boolean proposerLoading = false;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.frag_approve_search;
	}

	@Override
	protected void setUpView(View view) {
		// A proposer name in the starting intent switches the screen to a direct proposer search
		// at the end of this method.
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.hasExtra("_proposer_name")) {
			name = intent.getStringExtra("_proposer_name");
		}
		
        setBackButton(view.findViewById(R.id.id_back));
        
        tvNoData = (TextView) view.findViewById(R.id.no_data_indicator);
        
        tvNoData.setVisibility(View.GONE);
        
        searchEditText = (EditText) view.findViewById(R.id.search_edittext);
        ivKeyDelButton = (ImageView) view.findViewById(R.id.key_del_imageView);
        
        ivSpace = (ImageView) view.findViewById(R.id.iv_space);
        lvFormName = (ApproveSearchList) view.findViewById(R.id.lv_form_name);
        lvProposer = (ApproveSearchList) view.findViewById(R.id.lv_proposer);
        formNameMoreBtn = (TextView) view.findViewById(R.id.tv_abstract_more);
        proposerMoreBtn = (TextView) view.findViewById(R.id.tv_proposer_more);
        
        llFormNameOutContainer = (LinearLayout) view.findViewById(R.id.ll_abstract_out_container);
        llProposerOutContainer = (LinearLayout) view.findViewById(R.id.ll_proposer_out_container);
        
        ivSpace.setVisibility(View.GONE);
        formNameMoreBtn.setVisibility(View.GONE);
        proposerMoreBtn.setVisibility(View.GONE);
        llFormNameOutContainer.setVisibility(View.GONE);
        llProposerOutContainer.setVisibility(View.GONE);
        
        loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在搜索...");
        
        // Adapters are built only once per fragment instance, so a recreated view reuses them
        // together with the lists they already hold.
        if (formNameAdapter == null) {
        	formNameAdapter = new ApproveFinishedAdapter(getActivity(), formNameForms);
        }
        
        lvFormName.setAdapter(formNameAdapter);
        UIUtil.setListViewHeightBasedOnChildreno(lvFormName);
        
        if (proposerAdapter == null) {
        	proposerAdapter = new ApproveFinishedAdapter(getActivity(), proposerForms);
        }
        
        lvProposer.setAdapter(proposerAdapter);
        UIUtil.setListViewHeightBasedOnChildreno(lvProposer);
        
        // With no preset name, the keyboard is shown after 998 ms on a one-shot Timer that cancels
        // itself once it has run.
        if (TextUtils.isEmpty(name)) {
        	final Timer timer = new Timer();
        	timer.schedule(new TimerTask() {
				@Override
				public void run() {
					UIUtil.showKeyboard(getActivity(), searchEditText);
					timer.cancel();
				}
			}, 998);
        }
        
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
                // Only the IME search action starts a search and consumes the event; any other
                // action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AndroidUtil.hideKeyboard(getActivity());
                    search(searchEditText.getText().toString().trim());
                    flag = true;
                }
                return flag;
			}
		});
        
        // Shows the clear button only while the field has text.
        searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					ivKeyDelButton.setVisibility(View.GONE);
				} else {
					ivKeyDelButton.setVisibility(View.VISIBLE);
				}
			}
		});
        
        searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					ivKeyDelButton.setVisibility(View.GONE);
				} else {
					ivKeyDelButton.setVisibility(View.VISIBLE);
				}
			}
		});
        
        // Clearing the text fires the watchers above, which then hide this button again.
        ivKeyDelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});
        
        formNameMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a page is in flight; the flag is cleared in the handler's
				// onFinish or by a new search.
				if (formNameLoading) {
					return;
				}
				formNameLoading = true;
				// Type 2, with the stored keyword and the current offset, asks for the next
				// form-name page; the handler appends it to formNameForms.
				CostHttpRequest.getFinishedTask(formNameOffset, 10, 2, myKeyWord, new SearchFormByFormNameHandler(ApproveFinishedSearchFragment.this));
			}
		});
        
        proposerMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (proposerLoading) {
					return;
				}
				proposerLoading = true;
				// Type 1 pages the proposer list the same way, appending to proposerForms.
				CostHttpRequest.getFinishedTask(proposerOffset, 10, 1, myKeyWord, new SearchFormByProposerHandler(ApproveFinishedSearchFragment.this));
			}
		});
        
        lvProposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into the backing list; a missing task or process
				// leaves its id as an empty string in the extras.
				if (!ListUtils.isEmpty(proposerForms)) {
					Intent intent = new Intent(getActivity(), ActApproveFinishedDetail.class);
					String taskId = "";
					String processId = "";
					
					PhpCost.Form form = proposerForms.get(position);
					if (form != null) {
						PhpCost.Task task = form.getTask();
						if (task != null) {
							taskId = task.getId();
						}
						
						PhpCost.Process process = form.getProcess();
						if (process != null) {
							processId = process.getId();
						}
					}
					
					intent.putExtra("_task_id", taskId);
					intent.putExtra("_process_id", processId);
					
					startActivity(intent);
				}
			}
		});
        
        lvFormName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same as the proposer list, reading from formNameForms instead.
				if (!ListUtils.isEmpty(formNameForms)) {
					Intent intent = new Intent(getActivity(), ActApproveFinishedDetail.class);
					String taskId = "";
					String processId = "";
					
					PhpCost.Form form = formNameForms.get(position);
					if (form != null) {
						PhpCost.Task task = form.getTask();
						if (task != null) {
							taskId = task.getId();
						}
						
						PhpCost.Process process = form.getProcess();
						if (process != null) {
							processId = process.getId();
						}
					}
					
					intent.putExtra("_task_id", taskId);
					intent.putExtra("_process_id", processId);
					
					startActivity(intent);
				}
			}
		});
        
        // Runs last so every view and listener is in place before the handler touches them.
        if (!TextUtils.isEmpty(name)) {
			searchByProposerName();
		}
	}

	private void search(String keyword) {
		// Blank input only shows a toast; no state is reset and nothing is sent.
		if (TextUtils.isEmpty(keyword.trim())) {
            showShortToast("搜索内容不能为空!");
        } else {
        	// Both lists are emptied before new results arrive, so paging restarts from the first
        	// row.
        	if (!ListUtils.isEmpty(formNameForms)) {
        		formNameForms.clear();
        	}
        	
        	if (!ListUtils.isEmpty(proposerForms)) {
				proposerForms.clear();
			}
        	
        	myKeyWord = keyword;
        	proposerOffset = 0;
        	formNameOffset = 0;
        	count = 0;
        	// Incrementing before the handlers below are built gives them the new generation.
        	// Handlers from the previous search keep the old value and are ignored.
        	searchGeneration++;
        	formNameLoading = false;
        	proposerLoading = false;
        	
        	// The dialog stays up until the first handler finishes or fails.
        	if (loadingDialog != null) {
        		loadingDialog.show();
			}
        	
        	formNameMoreBtn.setVisibility(View.GONE);
        	proposerMoreBtn.setVisibility(View.GONE);
        	llFormNameOutContainer.setVisibility(View.GONE);
        	llProposerOutContainer.setVisibility(View.GONE);
        	
			// Both requests start at offset 0. count reaches 2 only after both onFinish calls: two
			// empty results give 1 and then 2, and only the second shows the no-data text.
			CostHttpRequest.getFinishedTask(proposerOffset, 10, 1, keyword, new SearchFormByProposerHandler(this));
			CostHttpRequest.getFinishedTask(formNameOffset, 10, 2, keyword, new SearchFormByFormNameHandler(this));
		}
	}

	private void searchByProposerName() {
		// Storing the name as the keyword lets the proposer more button page through results for
		// the same name.
		myKeyWord = name;
		// Only one handler finishes here, so count starts at 1 for the no-data check.
		count = 1;
		// Only the proposer request is sent, at offset 0 with 5 instead of 10 as the second
		// argument, and the generation is left unchanged.
		CostHttpRequest.getFinishedTask(0, 5, 1, name, new SearchFormByProposerHandler(this));
	}
	
	/**
	 * Handles the form-name request: it appends a page, updates the more button and offset, and
	 * takes part in the shared no-data check.
	 */
	class SearchFormByFormNameHandler extends HttpResponseHandlerFragment<ApproveFinishedSearchFragment> {
		/**
		 * Read from the outer fragment when the handler is constructed, which fixes the search
		 * this handler belongs to.
		 */
		private final int requestGeneration = searchGeneration;

		public SearchFormByFormNameHandler(ApproveFinishedSearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// Stale responses from an earlier search are dropped so they cannot append to the new
			// lists.
			if (requestGeneration != searchGeneration) {
				return;
			}

			if (content != null) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);

				// Only a parsed frame with error code 0 is used; any other reply leaves the list
				// and buttons unchanged.
				if ((frame != null) && (frame.getErrorCode() == 0)) {
					PhpCost.PBCstFetchWorkerDoneTasksResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpCost.PBCstFetchWorkerDoneTasksResp.class);
					if (resp != null) {
						List<PhpCost.Form> tmpForms = resp.getFormsList(); 
						
						// hasMore alone decides the more button, even when this page was empty.
						if (resp.getHasMore()) {
							formNameMoreBtn.setVisibility(View.VISIBLE);
						} else {
							formNameMoreBtn.setVisibility(View.GONE);
						}
						
						formNameForms.addAll(tmpForms);
						
						// An empty list hides the section and returns before the offset and
						// adapter are touched, so the offset keeps its old value.
						if (ListUtils.isEmpty(formNameForms)) {
							llFormNameOutContainer.setVisibility(View.GONE);
							
							return;
						}
						
						llFormNameOutContainer.setVisibility(View.VISIBLE);
						// The next page starts after every row already held.
						formNameOffset = formNameForms.size();
						formNameAdapter.notifyDataSetChanged();
						UIUtil.setListViewHeightBasedOnChildreno(lvFormName);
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
			
			// The dialog may already be closed by onFinish, so the isShowing check avoids closing
			// it twice.
			if (loadingDialog != null && loadingDialog.isShowing()) {
        		loadingDialog.dismiss();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (requestGeneration != searchGeneration) {
				return;
			}
			// Cleared only for the current generation; a new search resets the flag itself.
			formNameLoading = false;
			
			count++;

			// The first request to finish closes the dialog even if the other is still pending.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// After a more-button page, count passes 2, so this branch then always hides the
			// indicator.
			if (ListUtils.isEmpty(proposerForms) && ListUtils.isEmpty(formNameForms) && count == 2) {
				tvNoData.setVisibility(View.VISIBLE);
			} else {
				tvNoData.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Mirrors the form-name handler for type 1 results, writing to proposerForms, proposerOffset,
	 * proposerMoreBtn and proposerLoading instead.
	 */
	class SearchFormByProposerHandler extends HttpResponseHandlerFragment<ApproveFinishedSearchFragment> {
		private final int requestGeneration = searchGeneration;

		public SearchFormByProposerHandler(ApproveFinishedSearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// Drops replies whose captured generation is older than the current search.
			if (requestGeneration != searchGeneration) {
				return;
			}

			if (content != null) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);

				if ((frame != null) && (frame.getErrorCode() == 0)) {
					PhpCost.PBCstFetchWorkerDoneTasksResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpCost.PBCstFetchWorkerDoneTasksResp.class);
					if (resp != null) {
						List<PhpCost.Form> tmpForms = resp.getFormsList(); 
						
						// The more button follows hasMore; with searchByProposerName this pages on
						// from the first 5 results in steps of 10.
						if (resp.getHasMore()) {
							proposerMoreBtn.setVisibility(View.VISIBLE);
						} else {
							proposerMoreBtn.setVisibility(View.GONE);
						}
						 
						proposerForms.addAll(tmpForms);
						
						// Returns before the offset and adapter update when nothing has been
						// collected.
						if (ListUtils.isEmpty(proposerForms)) {
							llProposerOutContainer.setVisibility(View.GONE);
							
							return;
						}
						
						llProposerOutContainer.setVisibility(View.VISIBLE);
						// For example, 5 forms from searchByProposerName set the offset to 5, so
						// the next tap asks from 5 onward.
						proposerOffset = proposerForms.size();
						proposerAdapter.notifyDataSetChanged();
						UIUtil.setListViewHeightBasedOnChildreno(lvProposer);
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
			
			if (loadingDialog != null && loadingDialog.isShowing()) {
        		loadingDialog.dismiss();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (requestGeneration != searchGeneration) {
				return;
			}
			proposerLoading = false;
			
			// After searchByProposerName, count starts at 1, so this single finish reaches 2 and
			// can show the no-data text.
			count++;

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (ListUtils.isEmpty(proposerForms) && ListUtils.isEmpty(formNameForms) && count == 2) {
				tvNoData.setVisibility(View.VISIBLE);
			} else {
				tvNoData.setVisibility(View.GONE);
			}
		}
	}
}
