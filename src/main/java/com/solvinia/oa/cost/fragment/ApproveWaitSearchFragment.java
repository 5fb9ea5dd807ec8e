/*
 * Searches the user's pending approval forms by one keyword and shows the results in two paged
 * lists. The keyword goes out as two CostHttpRequest.getWaitTask requests:
 * SearchFormByProposerHandler answers one and SearchFormByFormNameHandler the other, and each
 * fills its own list, adapter and "more" button. The fragment and both handlers share
 * searchGeneration, count and the two loading flags; search resets them before it sends anything,
 * and each handler ignores callbacks that belong to an older generation. Tapping a row opens
 * ActApproveWaitDetail for a result, and a returned form id is removed from both lists and kept in
 * deleteFormIds, which the back button hands to the calling activity.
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
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.chat.util.UIUtil;
import com.solvinia.oa.approve.widget.ApproveSearchList;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.cost.act.ActApproveWaitDetail;
import com.solvinia.oa.cost.adapter.ApproveWaitAdapter;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 待办搜索界面fragment
 * 
 */
public class ApproveWaitSearchFragment extends BaseFragment{

	private EditText searchEditText;
	private ImageView ivKeyDelButton,ivSpace;
	private ApproveSearchList lvFormName,lvProposer;
	private TextView tvNoData,formNameMoreBtn,proposerMoreBtn;
	private LinearLayout llFormNameOutContainer,llProposerOutContainer;
	private ApproveWaitAdapter formNameAdapter,proposerAdapter;
	private List<PhpCost.Form> formNameForms = new ArrayList<PhpCost.Form>();					// 审批名称搜索列表
	private List<PhpCost.Form> proposerForms = new ArrayList<PhpCost.Form>();					// 申请人搜索列表
	
	private Dialog loadingDialog;
	/**
	 * Keyword of the current search; the two "more" buttons and the re-search in onActivityResult
	 * reuse it so later pages match the first one.
	 */
	private String myKeyWord = "";
	private String name = ""; // 申请人
	
	/**
	 * Start index for the next proposer "more" request; each successful page sets it to the list
	 * size, e.g. 10 after a first page of 10 and 20 after one more full page.
	 */
	private int proposerOffset = 0;						// 申请人
	private int formNameOffset = 0;						// 审批名称搜索列表
	
	
	/**
	 * Counts finished handlers in the current generation; the no-data text appears only when it is
	 * exactly 2 and both lists are empty, so an empty first reply does not show it while the other
	 * request is still out.
	 */
	private int count = 0;								// 请求次数
	/**
	 * Incremented by every search; each handler copies it when created and drops its callbacks
	 * when the two differ, so replies for an earlier keyword never append to or count toward the
	 * new results.
	 */
	private int searchGeneration = 0;
	/**
	 * Set while a "more" request for that list is out, so repeated taps send only one request;
	 * cleared in that handler's onFinish.
	 */
	private boolean formNameLoading = false;
	private boolean proposerLoading = false;
	
	/**
	 * Ids of forms handled in the detail screen, without duplicates; returned to the caller under
	 * "ids" when the back button is pressed.
	 */
	private ArrayList<Long> deleteFormIds = new ArrayList<Long>();
	
	@Override
	protected int getInflateLayout() {
		return R.layout.frag_approve_search;
	}

	@Override
	protected void setUpView(View view) {
		// A caller may pass "_proposer_name"; when present the keyboard is not shown and a
		// proposer-only search runs at the end of this method.
		Intent intent1 = getActivity().getIntent();
		if (intent1 != null && intent1.hasExtra("_proposer_name")) {
			name = intent1.getStringExtra("_proposer_name");
		}
		
		view.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ids", deleteFormIds);	// 把需要删除待办件列表的id返回给待办列表
				getActivity().setResult(Activity.RESULT_OK,intent);
				finishActivity();
			}
		});
		
		tvNoData = (TextView) view.findViewById(R.id.no_data_indicator);
		tvNoData.setVisibility(View.GONE);
		
		searchEditText = (EditText) view.findViewById(R.id.search_edittext);
		ivKeyDelButton = (ImageView) view.findViewById(R.id.key_del_imageView);
		ivSpace = (ImageView) view.findViewById(R.id.iv_space);
		
		lvFormName = (ApproveSearchList) view.findViewById(R.id.lv_form_name);
		lvProposer = (ApproveSearchList) view.findViewById( R.id.lv_proposer);
		formNameMoreBtn = (TextView) view.findViewById(R.id.tv_abstract_more);
		proposerMoreBtn = (TextView) view.findViewById(R.id.tv_proposer_more);
		llFormNameOutContainer = (LinearLayout) view.findViewById(R.id.ll_abstract_out_container);
		llProposerOutContainer = (LinearLayout) view.findViewById(R.id.ll_proposer_out_container);
		
		ivSpace.setVisibility(View.GONE);
		formNameMoreBtn.setVisibility(View.GONE);
		proposerMoreBtn.setVisibility(View.GONE);
		llFormNameOutContainer.setVisibility(View.GONE);
		llProposerOutContainer.setVisibility(View.GONE);
		
		// One dialog is built here and shown by search; whichever handler finishes or fails first
		// dismisses it.
		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在搜索...");				// 显示正在加载
		
		// The result lists are fields, so each adapter is built only once and is reattached if the
		// view is set up again.
		if(formNameAdapter == null){
			formNameAdapter = new ApproveWaitAdapter(getActivity(), formNameForms);
		}
		lvFormName.setAdapter(formNameAdapter);
		UIUtil.setListViewHeightBasedOnChildreno(lvFormName);
		
		if(proposerAdapter == null){
			proposerAdapter = new ApproveWaitAdapter(getActivity(), proposerForms);
		}
		lvProposer.setAdapter(proposerAdapter);
		UIUtil.setListViewHeightBasedOnChildreno(lvProposer);
		
		if (TextUtils.isEmpty(name)) {
			// Shows the keyboard after 998 ms, from the timer's own thread, then cancels the timer
			// so its thread ends after this single run.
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
		        boolean handled = false;
		        // Only the search key starts a search and is reported as handled; other actions
		        // return false and keep their default behaviour.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	AndroidUtil.hideKeyboard(getActivity());// 搜索时，隐藏键盘
		            search(searchEditText.getText().toString().trim());
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the box holds text; tapping it empties the
				// box, which hides the icon again.
				if (s.toString().length() == 0) {
					ivKeyDelButton.setVisibility(View.GONE);
				} else {
					ivKeyDelButton.setVisibility(View.VISIBLE);
				}
				
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
		
		
		 ivKeyDelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchEditText.setText("");
					
				}
			});
		
		/**
		 * 审批名称"更多"搜索
		 */
		formNameMoreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (formNameLoading) {
					return;
				}
				formNameLoading = true;
				// Asks for the next 10 forms from formNameOffset with the stored keyword; the
				// handler appends them to the list instead of replacing it.
				CostHttpRequest.getWaitTask(formNameOffset, 10, 2, 0, myKeyWord, new SearchFormByFormNameHandler(ApproveWaitSearchFragment.this));
			}
		});
		
		
		/**
		 * 申请人"更多"搜索
		 */
		proposerMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (proposerLoading) {
					return;
				}
				proposerLoading = true;
				CostHttpRequest.getWaitTask(proposerOffset, 10, 1, 0, myKeyWord, new SearchFormByProposerHandler(ApproveWaitSearchFragment.this));
			}
		});

		/**
		 * 审批名称搜索列表点击事件
		 */
		lvFormName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(!ListUtils.isEmpty(formNameForms)){
					Intent intent = new Intent(getActivity(),ActApproveWaitDetail.class);
					
					String taskId = "";
					String processId = "";
					
					// The position indexes the same list the adapter shows; if the form lacks a
					// task or process, that id goes into the extra as an empty string.
					PhpCost.Form form = formNameForms.get(position);
					if(form != null){
						PhpCost.Task task = form.getTask();
						if(task != null){
							taskId = task.getId();
						}
						PhpCost.Process process = form.getProcess();
						if(process != null){
							processId = process.getId();
						}
					}
					
					intent.putExtra("_task_id", taskId);
					intent.putExtra("_process_id", processId);
					// The request code tells onActivityResult which list the form was opened from.
					startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM_BY_FORMNAME);
				}
			}
		});
		
		/**
		 * 申请人搜索列表点击事件
		 */
		lvProposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(!ListUtils.isEmpty(proposerForms)){
					
					Intent intent = new Intent(getActivity(),ActApproveWaitDetail.class);
					
					String taskId = "";
					String processId = "";
					
					PhpCost.Form form = proposerForms.get(position);
					if(form != null){
						PhpCost.Task task = form.getTask();
						if(task != null){
							taskId = task.getId();
						}
						PhpCost.Process process = form.getProcess();
						if(process != null){
							processId = process.getId();
						}
					}
					
					intent.putExtra("_task_id", taskId);
					intent.putExtra("_process_id", processId);
					startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM_BY_APPLYERNAME);
				}
			}
		});
		

		if (!TextUtils.isEmpty(name)) {
			searchByProposerName();
		}
	}

	/**
	 * 搜索内容，以申请人和审批名称为关键字
	 * @param keyWord
	 */
	private void search(String keyWord){
		
		// A blank keyword only shows a toast and leaves the earlier results, offsets and
		// generation untouched.
		if(TextUtils.isEmpty(keyWord.trim())){
			showShortToast("搜索内容不能为空!");
			return;
		}
		
		if(!ListUtils.isEmpty(formNameForms)){
			formNameForms.clear();
		}
		
		if(!ListUtils.isEmpty(proposerForms)){
			proposerForms.clear();
		}
		
		myKeyWord = keyWord;
		proposerOffset = 0;
		formNameOffset = 0;
		
		count = 0;
		// The loading flags are cleared because an older "more" request returns early in onFinish
		// and would otherwise leave its button blocked for good.
		searchGeneration++;
		formNameLoading = false;
		proposerLoading = false;
		
		if(loadingDialog != null){
			loadingDialog.show();
		}
		
		// 搜索前，要将"更多"隐藏,及整个容器
		formNameMoreBtn.setVisibility(View.GONE);
		proposerMoreBtn.setVisibility(View.GONE);
		llFormNameOutContainer.setVisibility(View.GONE);
		llProposerOutContainer.setVisibility(View.GONE);

		// Proposer request first, then form-name request, both with page size 10 from offset 0;
		// the third argument 1 goes with the proposer handler and 2 with the form-name handler.
		CostHttpRequest.getWaitTask(proposerOffset, 10, 1, 0, keyWord, new SearchFormByProposerHandler(this));
		CostHttpRequest.getWaitTask(formNameOffset, 10, 2, 0, keyWord, new SearchFormByFormNameHandler(this));
		
	}
	
	/**
	 * 调用接口，以传递过来的申请人名字作为关键字进行搜索
	 */
	private void searchByProposerName(){
		// Entry by proposer name asks for only 5 items from offset 0. The name is kept for the
		// "more" button, and only one handler finishes here, so count starts at 1.
		myKeyWord = name;
		count = 1;
		CostHttpRequest.getWaitTask(0, 5, 1, 0, name, new SearchFormByProposerHandler(this));
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful return from one of the two detail request codes, with data, is
		// handled; a missing "_form_id" reads as 0.
		if(resultCode == Activity.RESULT_OK && 
		  (requestCode == IntentKey.REQUEST_CODE_DEAL_FORM_BY_FORMNAME
		   || IntentKey.REQUEST_CODE_DEAL_FORM_BY_APPLYERNAME == requestCode) && data != null){
			
			long formId = data.getLongExtra("_form_id", 0);
			removeDealItem(formId);
			
			if(requestCode == IntentKey.REQUEST_CODE_DEAL_FORM_BY_FORMNAME){
				// If removing the form emptied the list it was opened from, the whole search
				// reruns with myKeyWord and refills both lists from offset 0.
				if(formNameAdapter.getCount() <= 0){ // 请求更多，再次处理待办件，有可能当前列表已无数据显示，如果是就再次获取数据。
					search(myKeyWord);
				}
			}
			else if(requestCode == IntentKey.REQUEST_CODE_DEAL_FORM_BY_APPLYERNAME){
				if(proposerAdapter.getCount() <= 0){ // 请求更多，再次处理待办件，有可能当前列表已无数据显示，如果是就再次获取数据。
					search(myKeyWord);
				}
			}
		} 
	}

	/**
	 * Records the id and drops the matching form from each list, because a form may appear in
	 * either list or in both, then refreshes both adapters.
	 */
	private void removeDealItem(long formId){
		if(!deleteFormIds.contains(formId)){
			deleteFormIds.add(formId);
		}
		
		Iterator<PhpCost.Form> itFormName = formNameForms.iterator();
		while(itFormName.hasNext()){
			PhpCost.Form f = itFormName.next();
			// Stops at the first match, so only one copy per list is removed.
			if(f.getId() == formId){
				itFormName.remove();
				break;
			}
		}
		formNameAdapter.notifyDataSetChanged();
		UIUtil.setListViewHeightBasedOnChildreno(lvFormName);
		
		Iterator<PhpCost.Form> itProposer = proposerForms.iterator();
		while(itProposer.hasNext()){
			PhpCost.Form f = itProposer.next();
			if(f.getId() == formId){
				itProposer.remove();
				break;
			}
		}
		proposerAdapter.notifyDataSetChanged();
		UIUtil.setListViewHeightBasedOnChildreno(lvProposer);
	}
	
	/**
	 * 以申请人为关键字的搜索数据返回
	 * 
	 * 
	 */
	class SearchFormByProposerHandler extends HttpResponseHandlerFragment<ApproveWaitSearchFragment>{
		/**
		 * Captured when the handler is created, which is when its request is sent, so it names the
		 * search that the reply belongs to.
		 */
		private final int requestGeneration = searchGeneration;

		public SearchFormByProposerHandler(ApproveWaitSearchFragment context) {
			super(context);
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
			// Rows are added only when the frame parses with error code 0 and the body parses; any
			// other reply leaves the list unchanged, though onFinish still counts it.
			if(content != null){
				Phpframe.PBPHPFrame pb = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if(pb != null){
					int errCode = pb.getErrorCode();
					if(errCode == 0){
						PhpCost.PBCstFetchWorkerWaitTasksResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,	PhpCost.PBCstFetchWorkerWaitTasksResp.class);
						if (resp != null) {
							List<PhpCost.Form> tmpForms = resp.getFormsList();
							// The server's hasMore flag alone decides whether the proposer "more"
							// button is shown after this page.
							if(resp.getHasMore()){
								proposerMoreBtn.setVisibility(View.VISIBLE);
							}else{
								proposerMoreBtn.setVisibility(View.GONE);
							}
							// Appending lets a "more" page extend the earlier results, and the
							// offset then becomes the new size.
							proposerForms.addAll(tmpForms);
							
							if(ListUtils.isEmpty(proposerForms)){
								llProposerOutContainer.setVisibility(View.GONE);
							}else{
								llProposerOutContainer.setVisibility(View.VISIBLE);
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
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if (requestGeneration != searchGeneration) {
				return;
			}
			
			
			// The dialog is dismissed here as well as in onFinish; the isShowing check keeps the
			// second call from acting on a closed dialog.
			if(loadingDialog != null && loadingDialog.isShowing()){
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
			// Trace: search sets count to 0, the first finish makes it 1 and the second 2, and
			// with both lists empty the no-data text shows; proposer-name entry starts at 1, so
			// its single finish reaches 2; a later "more" finish makes it 3, which hides the text.
			count++;
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			
			if(ListUtils.isEmpty(proposerForms) && ListUtils.isEmpty(formNameForms) && count == 2){
				tvNoData.setVisibility(View.VISIBLE);
			}else{
				tvNoData.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 以审批名称为关键字的搜索数据返回
	 * 
	 */
	class SearchFormByFormNameHandler extends HttpResponseHandlerFragment<ApproveWaitSearchFragment>{
		/**
		 * Same capture as in the proposer handler: the generation at send time, compared on every
		 * callback.
		 */
		private final int requestGeneration = searchGeneration;

		public SearchFormByFormNameHandler(ApproveWaitSearchFragment context) {
			super(context);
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
			// Mirrors the proposer handler, but fills formNameForms, formNameOffset and the
			// form-name "more" button and container.
			if(content != null){
				Phpframe.PBPHPFrame pb = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if(pb != null){
					int errCode = pb.getErrorCode();
					if(errCode == 0){
						PhpCost.PBCstFetchWorkerWaitTasksResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,	PhpCost.PBCstFetchWorkerWaitTasksResp.class);
						if (resp != null) {
							List<PhpCost.Form> tmpForms = resp.getFormsList();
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
								// Setting the offset to the list size makes the next form-name
								// "more" request start right after the rows already shown.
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
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if (requestGeneration != searchGeneration) {
				return;
			}
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (requestGeneration != searchGeneration) {
				return;
			}
			// Clearing the flag here, after success or failure, lets the form-name "more" button
			// send again.
			formNameLoading = false;
			count++;
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// Uses the same check as the proposer handler, so whichever of the two finishes second
			// decides whether the no-data text shows.
			if(ListUtils.isEmpty(proposerForms) && ListUtils.isEmpty(formNameForms) && count == 2){
				tvNoData.setVisibility(View.VISIBLE);
			}else{
				tvNoData.setVisibility(View.GONE);
			}
		}
	}
}
