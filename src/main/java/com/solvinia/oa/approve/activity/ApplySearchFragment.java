/*
 * Searches approvals in one of two tabs, in process or finished, and the tab is chosen by the
 * launching intent's _approve_tab_tag extra. A search from the keyboard's search key clears
 * earlier results and requests page 1 through ApplySearchHandler. The more button asks for the
 * next page with the saved keyword through ApplySearchMoreHandler. Both handlers parse the reply,
 * convert it to UI beans, append them to mData, refresh the adapter, and set the next page counter
 * and the more button's visibility from the reply's pager. Tapping a row opens its detail screen.
 */
package com.solvinia.oa.approve.activity;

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
import com.solvinia.chat.util.UIUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.UIBeanManager;
import com.solvinia.oa.approve.widget.ApproveListNoIconAdapter;
import com.solvinia.oa.approve.widget.ApproveSearchList;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * @runwhere: 申请中的搜索子页面
 * 
 *            申请中和已结束搜索页面合二为一
 * 
 * 
 */

public class ApplySearchFragment extends BaseFragment {

	/**
	 * It is shown by search() and dismissed only in ApplySearchHandler.onFinish, so requests for
	 * more pages show no dialog.
	 */
	private Dialog loadingDialog; // 加载搜索的时候的提示框

	/**
	 * 0 selects the in-process search and 1 the finished one; any other value leaves title null
	 * and makes no request.
	 */
	private int tabPos = 0;
	/**
	 * It is saved by search() so that requests for more pages repeat the same query even if the
	 * box was edited since.
	 */
	private String myKeyWord = ""; // 用户输入的搜索关键词
	// 分页
	private int inProcessCurPage = 1; // 申请中，当前的要去的页码
	private int finishedCurPage = 1; // 已结束，当前的要去的页码
	private TextView abstractMoreBtn; // TAB摘要查看更多按钮
	private LinearLayout llAbstractOutContainer; // 摘要图表的容器

	private ApproveListNoIconAdapter mAdapter; // 图标链表适配器
	private ApproveSearchList lvAbstract; // 摘要列表
	/**
	 * The adapter is built over this same list. Handlers append to it and search() empties it.
	 */
	private ArrayList<ApproveListItemUIBean> mData = new ArrayList<ApproveListItemUIBean>(); // 图标链表数据

	private EditText searchEditText;// 搜索框
	private ImageView ivKeyDelButton; // 清除按键
	private TextView tvCancelSearch; // 搜索框右边"返回"

	private String title;

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_apply_search;
	}

	@Override
	protected void setUpView(View contentView) {
		if (getActivity().getIntent() != null)
			tabPos = getActivity().getIntent().getIntExtra("_approve_tab_tag", 0);
		if (tabPos == 0) {
			title = "审批中";
		} else if (tabPos == 1) {
			title = "已结束";
		}

		abstractMoreBtn = (TextView) contentView.findViewById(R.id.tv_abstract_more);

		searchEditText = (EditText) contentView.findViewById(R.id.search_edittext);
		tvCancelSearch = (TextView) contentView.findViewById(R.id.tv_search_cancel);
		ivKeyDelButton = (ImageView) contentView.findViewById(R.id.key_del_imageView);

		llAbstractOutContainer = (LinearLayout) contentView.findViewById(R.id.ll_abstract_out_container);
		lvAbstract = (ApproveSearchList) contentView.findViewById(R.id.lv_abstract);

		// The results area and the more button stay hidden until a reply with items arrives.
		llAbstractOutContainer.setVisibility(View.GONE);

		abstractMoreBtn.setVisibility(View.GONE);

		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在搜索...");

		// The task shows the keyboard once after 998 ms and then cancels its own timer, which lets
		// the timer's thread end.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				UIUtil.showKeyboard(getActivity(), searchEditText);
				timer.cancel();
			}

		}, 998);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key is consumed by returning true, and other actions fall
				// through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AndroidUtil.hideKeyboard(getActivity());
					String keyword = searchEditText.getText().toString().trim();
					search(keyword);
					return true;
				}
				return false;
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
				// The delete icon shows only while the box holds text.
				if (s.toString().length() == 0) {
					ivKeyDelButton.setVisibility(View.GONE);
				} else {
					ivKeyDelButton.setVisibility(View.VISIBLE);
				}
			}
		});

		tvCancelSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		ivKeyDelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides the delete icon.
				searchEditText.setText("");
			}
		});

		// 列表更多按钮事件
		abstractMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is the tab's counter, with 10 rows per page, the current wid, "desc"
				// and the saved keyword; the other positional arguments match the first search.
				if (tabPos == 0)
					HttpApproveRequest.searchApplyInProce(inProcessCurPage, 10, GOA.curWid, "desc", "", "", myKeyWord, "", "1", "", "",
							new ApplySearchMoreHandler(ApplySearchFragment.this), getActivity());
				else if (tabPos == 1)
					HttpApproveRequest.searchApplyFinished(finishedCurPage, 10, GOA.curWid, "desc", "", "", myKeyWord, "", "1", "", "",
							new ApplySearchMoreHandler(ApplySearchFragment.this), getActivity());
			}
		});

		lvAbstract.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used directly as an index into mData, which relies on
				// rows matching list order.
				ApproveListItemUIBean item = mData.get(position);
				Intent intent = new Intent(getActivity(), Approve_Detail_Activity.class);
				intent.putExtra("item", item);
				intent.putExtra("parent_title", title);
				startActivityForResult(intent, 0);
			}
		});

	}

	private void search(String keyword) {
		// 搜索条件
		if (TextUtils.isEmpty(keyword.trim())) {
			showShortToast("搜索内容不能为空!");
		} else {
			myKeyWord = keyword;
			if (loadingDialog != null)
				loadingDialog.show();
			llAbstractOutContainer.setVisibility(View.GONE);
			// Emptying the list first stops a new search's rows from being appended to the old
			// results.
			if (!ListUtils.isEmpty(mData))
				mData.clear();
			abstractMoreBtn.setVisibility(View.GONE);
			if (tabPos == 0) {// 审批中
				// A fresh search always starts at page 1.
				HttpApproveRequest.searchApplyInProce(1, 10, GOA.curWid, "desc", "", "", keyword, "", "1", "", "", new ApplySearchHandler(
						ApplySearchFragment.this), getActivity());
			} else if (tabPos == 1) {// 已结束
				HttpApproveRequest.searchApplyFinished(1, 10, GOA.curWid, "desc", "", "", keyword, "", "1", "", "", new ApplySearchHandler(
						ApplySearchFragment.this), getActivity());
			}
			
		}
	}

	/**
	 * 加载更多
	 */
	class ApplySearchMoreHandler extends HttpResponseHandlerFragment<ApplySearchFragment> {

		public ApplySearchMoreHandler(ApplySearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		/**
		 * The next page is appended to the current results without clearing them.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A missing body, and further down a body that parses to null, counts as no results.
			if (null == content) {
				showShortToast(R.string.oa_approve_search_no_result);
				abstractMoreBtn.setVisibility(View.GONE);
			} else {
				ApproveItemJson jsonObject = JsonUtil.toObject((new String(content)), ApproveItemJson.class);
				if (null == jsonObject) {
					showShortToast(R.string.oa_approve_search_no_result);
					abstractMoreBtn.setVisibility(View.GONE);
				} else {
					// 开始更新图标列表
					ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());
					// Hiding the button here can be overridden by the pager check below.
					if (ListUtils.isEmpty(uiItemList)) {
						showShortToast(R.string.oa_approve_search_no_result);
						abstractMoreBtn.setVisibility(View.GONE);
					}

					// This runs after the empty check; the button shows only when the reply has
					// items and more pages remain.
					if (null == jsonObject.getPager()) {
						abstractMoreBtn.setVisibility(View.GONE);
					} else {
						abstractMoreBtn.setVisibility(!ListUtils.isEmpty(uiItemList)
								&& jsonObject.getPager().getCurrentPage() < jsonObject.getPager().getTotalPages() ? View.VISIBLE : View.GONE);
						if (tabPos == 0){
							// Only the active tab's counter advances.
							inProcessCurPage = jsonObject.getPager().getCurrentPage() + 1;
						} else if(tabPos == 1){
							finishedCurPage = jsonObject.getPager().getCurrentPage() + 1;
						}
					}
					// This test holds whenever uiItemList has items, since both operands are the
					// same call.
					if (!(ListUtils.isEmpty(uiItemList)&& ListUtils.isEmpty(uiItemList))) {
						llAbstractOutContainer.setVisibility(View.VISIBLE);
						mData.addAll(uiItemList);
						if (mAdapter == null) {
							mAdapter = new ApproveListNoIconAdapter(mData, getActivity());
							lvAbstract.setAdapter(mAdapter);
						} else {
							// The adapter gets its own list back, followed by a change
							// notification.
							mAdapter.reSetData(mData);
							mAdapter.notifyDataSetChanged();
						}
						// The list height is recomputed from its rows after each change.
						UIBeanManager.setListViewHeightBasedOnChildreno(lvAbstract);
					}
				}
			}
		}

		/**
		 * Failures only get the base handling.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * 第一次加载
	 */
	class ApplySearchHandler extends HttpResponseHandlerFragment<ApplySearchFragment> {

		public ApplySearchHandler(ApplySearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (null == content) {
				showShortToast(R.string.oa_approve_search_no_result);
				abstractMoreBtn.setVisibility(View.GONE);
			} else {
				ApproveItemJson jsonObject = JsonUtil.toObject((new String(content)), ApproveItemJson.class);
				if (null == jsonObject) {
					showShortToast(R.string.oa_approve_search_no_result);
					abstractMoreBtn.setVisibility(View.GONE);
				} else {
					// A reply without a pager leaves the counters and the button as they were.
					if (null == jsonObject.getPager()) {
						
					} else {
						// jsonObject.getPager().getTotalPages()总页数,jsonObject.getPager().getCurrentPage()当前页
						
						if (inProcessCurPage < jsonObject.getPager().getTotalPages() || finishedCurPage < jsonObject.getPager().getTotalPages()) {
							// This is checked with the counters' current values, before this reply
							// updates them: counters at 1 with 3 total pages show the button,
							// while 1 total page leaves it hidden by search().
							abstractMoreBtn.setVisibility(View.VISIBLE);
						}
						if (tabPos == 0){
							// Setting the counter here means the next more request follows on from
							// the page this reply returned.
							inProcessCurPage = jsonObject.getPager().getCurrentPage() + 1;
						} else if(tabPos == 1){
							finishedCurPage = jsonObject.getPager().getCurrentPage() + 1;
						}
						
					}
					// 开始更新图表列表
					ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());
					// An empty result hides the button even if the pager check above just showed
					// it.
					if (ListUtils.isEmpty(uiItemList)) {
						showShortToast(R.string.oa_approve_search_no_result);
						abstractMoreBtn.setVisibility(View.GONE);
					}
					if (!(ListUtils.isEmpty(uiItemList)&& ListUtils.isEmpty(uiItemList)) ) {
						llAbstractOutContainer.setVisibility(View.VISIBLE);
						// mData was cleared in search(), so after this append it holds only this
						// search's first page.
						mData.addAll(uiItemList);
						if (mAdapter == null) {
							mAdapter = new ApproveListNoIconAdapter(mData, getActivity());
							lvAbstract.setAdapter(mAdapter);
						} else {
							mAdapter.reSetData(mData);
							mAdapter.notifyDataSetChanged();
						}
						UIBeanManager.setListViewHeightBasedOnChildreno(lvAbstract);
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
			// onFinish dismisses the dialog once the first-page request ends, whether it succeeded
			// or failed.
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		}

	}

}
