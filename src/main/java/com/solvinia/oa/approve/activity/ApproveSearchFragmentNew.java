/*
 * Drives the approval search screen for either the waiting or the finished tab, chosen by an
 * intent extra. A keyword typed in the search box, or a proposer name passed in by the caller,
 * starts a request through HttpApproveRequest. The nested response handlers parse the JSON, fill
 * two lists (matches by abstract and matches by proposer) and decide whether each list's more
 * button shows. Each more tap asks for another page of ten, sending the create time of the last
 * item already shown, and the handler appends the new items and drops duplicates. Items removed on
 * the detail screen are collected and handed back to the main approval screen when search is
 * cancelled.
 */
package com.solvinia.oa.approve.activity;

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
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.UIUtil;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveItemMore;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.bean.ApproveSeachItemJson;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.UIBeanManager;
import com.solvinia.oa.approve.widget.ApproveListWithIconAdapter;
import com.solvinia.oa.approve.widget.ApproveSearchList;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class ApproveSearchFragmentNew extends BaseFragment {

	private EditText searchEditText;// 搜索框
	private TextView tvCancelSearch;// 取消搜索
	private ImageView ivKeyDelButton;// 删除文字按钮
	private TextView abstractMoreBtn; // 更多摘要
	private TextView proposerMoreBtn; // 更多发起人
	private ApproveSearchList lvAbstract;
	private ApproveSearchList lvProposer;
	private ImageView ivSpace;

	private LinearLayout llAbstractOutContainer;
	private LinearLayout llProposerOutContainer;

	private ApproveListWithIconAdapter abstractAdapter;
	private ApproveListWithIconAdapter proposerAdater;

	/**
	 * Shown only by search() and dismissed only in ApproveSearchHandler.onFinish, so the name
	 * search and both more requests run without it.
	 */
	private Dialog loadingDialog;

	// 废弃的item
	public static final String DELETE_ITEM_LIST = "delete_list_item";
	/**
	 * Items the detail screen reported as removed; they are handed to the main screen under
	 * DELETE_ITEM_LIST when the cancel button is tapped.
	 */
	private ArrayList<ApproveListItemUIBean> deleteData;

	// tab标识符
	private int tabPos = 0;// 默认待办
	/**
	 * Sent to the detail screen as parent_title; stays null if the tab extra is neither 0 nor 1.
	 */
	private String title;// 标题 "待办" 或 "已办"

	/**
	 * Last keyword searched, reused by both more buttons and by the re-search after a list is
	 * emptied.
	 */
	private String myKeyWord = "";

	/**
	 * Intent extra key; when it carries a non-empty name, the screen searches by proposer at once
	 * and skips opening the keyboard.
	 */
	public static final String PROPOSER_NAME = "proposer_name";

	// 分别按创建时间查询
	private String waitingCreateTime_Abstract = "";
	/**
	 * This and the three neighbouring strings hold, per tab and per list, the create time of the
	 * last item shown; each starts empty and is sent with the next request for that list.
	 */
	private String waitingCreateTime_Proporser = "";
	private String finishedCreateTime_Abstract = "";
	private String finishedCreateTime_Proporser = "";

	// 自己封装的数据
	private ArrayList<ApproveListItemUIBean> abstractData;
	/**
	 * Both result lists grow across pages; after every append the field is replaced by the list
	 * that UIBeanManager.removeSame returns.
	 */
	private ArrayList<ApproveListItemUIBean> proposerData;

	/**
	 * Lists are created here so that clear(), addAll() and the click handlers can use them without
	 * null checks.
	 */
	public ApproveSearchFragmentNew() {
		abstractData = new ArrayList<ApproveListItemUIBean>();
		proposerData = new ArrayList<ApproveListItemUIBean>();
		deleteData = new ArrayList<ApproveListItemUIBean>();
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_approve_search_new;
	}

	@Override
	protected void setUpView(View view) {

		if (getActivity().getIntent() != null) {
			// 0 selects the waiting tab and 1 the finished tab; every request branch below tests
			// for exactly these two values, so any other value sends no request at all.
			tabPos = getActivity().getIntent().getIntExtra("_approve_tab_tag", 0);
		}

		if (tabPos == 0) {
			title = "待办";
		} else if (tabPos == 1) {
			title = "已办";
		}

		searchEditText = (EditText) view.findViewById(R.id.search_edittext);
		tvCancelSearch = (TextView) view.findViewById(R.id.tv_search_cancel);
		ivKeyDelButton = (ImageView) view.findViewById(R.id.key_del_imageView);
		ivSpace = (ImageView) view.findViewById(R.id.iv_space);
		lvAbstract = (ApproveSearchList) view.findViewById(R.id.lv_abstract);
		lvProposer = (ApproveSearchList) view.findViewById(R.id.lv_proposer);
		abstractMoreBtn = (TextView) view.findViewById(R.id.tv_abstract_more);
		proposerMoreBtn = (TextView) view.findViewById(R.id.tv_proposer_more);

		llAbstractOutContainer = (LinearLayout) view.findViewById(R.id.ll_abstract_out_container);
		llProposerOutContainer = (LinearLayout) view.findViewById(R.id.ll_proposer_out_container);

		// Everything starts hidden; each response handler reveals only the sections and buttons
		// its results justify.
		ivSpace.setVisibility(View.GONE);
		abstractMoreBtn.setVisibility(View.GONE);
		proposerMoreBtn.setVisibility(View.GONE);

		llAbstractOutContainer.setVisibility(View.GONE);
		llProposerOutContainer.setVisibility(View.GONE);

		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在搜索...");

		String proposerName = getActivity().getIntent().getStringExtra(PROPOSER_NAME);

		/** 如果是传递的姓名，搜索时 就不用打开软键盘 */
		if (TextUtils.isEmpty(proposerName)) {

			// One-shot timer that opens the keyboard after 998 ms; cancelling inside run() ends
			// the timer once it has fired.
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
				// Returns true only for the search action, so other editor actions keep their
				// default handling.
				boolean isSearch = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					AndroidUtil.hideKeyboard(getActivity());
					isSearch = true;
					search(searchEditText.getText().toString().trim());
				}
				return isSearch;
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
				// The clear button is visible only while the box holds text.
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
				// Returns to the main approval screen with the removed items; CLEAR_TOP reuses an
				// existing main screen in the back stack instead of stacking a new one.
				Intent intent = new Intent(getActivity(), ActSolviniaApproveMain.class);
				intent.putExtra(ApproveSearchFragmentNew.DELETE_ITEM_LIST, deleteData);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();
			}
		});

		ivKeyDelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}

		});

		abstractMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Abstract more request: the page number stays 1 and the page size is 10, with the
				// keyword in the seventh argument; only the create time of the last abstract item
				// shown changes between taps. Waiting uses asc and 2, finished uses desc and 1, as
				// in every request here.
				if (tabPos == 0) {

					HttpApproveRequest.searchApproveWaiting(1, 10, GOA.curWid, "asc", "", "", myKeyWord, "", "1", "", "2", waitingCreateTime_Abstract, new ApproveAbstractSearchMoreHandler(
							ApproveSearchFragmentNew.this), getActivity());

				} else if (tabPos == 1) {

					HttpApproveRequest.searchApproveFinished(1, 10, GOA.curWid, "desc", "", "", myKeyWord, "", "1", "", "1", finishedCreateTime_Abstract, new ApproveAbstractSearchMoreHandler(
							ApproveSearchFragmentNew.this), getActivity());

				}
			}

		});

		proposerMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tabPos == 0) {

					// Proposer more request: same call, but the keyword moves to the eighth
					// argument and the proposer create time is sent; ApproveNameSearchHandler
					// handles it, as it does the initial name search.
					HttpApproveRequest.searchApproveWaiting(1, 10, GOA.curWid, "asc", "", "", "", myKeyWord, "1", "", "2", waitingCreateTime_Proporser, new ApproveNameSearchHandler(
							ApproveSearchFragmentNew.this), getActivity());

				} else if (tabPos == 1) {

					HttpApproveRequest.searchApproveFinished(1, 10, GOA.curWid, "desc", "", "", "", myKeyWord, "1", "", "1", finishedCreateTime_Proporser, new ApproveNameSearchHandler(
							ApproveSearchFragmentNew.this), getActivity());

				}

			}
		});

		lvAbstract.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// 根據position 找到對應的itemUIBean
				ApproveListItemUIBean item = abstractData.get(position);
				// 跳转到详情
				Intent intent = new Intent(getActivity(), Approve_Detail_Activity.class);
				// 传递一个item过去
				intent.putExtra("item", item);
				intent.putExtra("parent_title", title);
				// Request code 0 tells onActivityResult that the item came from the abstract list.
				startActivityForResult(intent, 0);
			}
		});

		lvProposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// 根據position 找到對應的itemUIBean
				ApproveListItemUIBean item = proposerData.get(position);
				// 跳转到详情
				Intent intent = new Intent(getActivity(), Approve_Detail_Activity.class);
				// 传递一个item过去
				intent.putExtra("item", item);
				intent.putExtra("parent_title", title);
				// Request code 1 marks the proposer list, so a removal is applied to the right
				// adapter.
				startActivityForResult(intent, 1);
			}
		});

		// Runs after all views and listeners are set, because it writes into the search box and
		// reads tabPos.
		searchByProposerName();
	}

	/**
	 * 根据传递过来的名字进行搜索
	 */

	private void searchByProposerName() {

		if (getActivity().getIntent() != null) {

			String proposerName = getActivity().getIntent().getStringExtra(PROPOSER_NAME);

			if (!TextUtils.isEmpty(proposerName)) {

				searchEditText.setText(proposerName);

				// Stored so a later proposer more tap repeats the same name.
				myKeyWord = proposerName;

				if (tabPos == 0) {

					// On a fresh fragment the proposer create time is still empty here, so this
					// asks for the first page of ten.
					HttpApproveRequest.searchApproveWaiting(1, 10, GOA.curWid, "asc", "", "", "", proposerName, "1", "", "2", waitingCreateTime_Proporser, new ApproveNameSearchHandler(
							ApproveSearchFragmentNew.this), getActivity());

				} else if (tabPos == 1) {

					HttpApproveRequest.searchApproveFinished(1, 10, GOA.curWid, "desc", "", "", "", proposerName, "1", "", "1", finishedCreateTime_Proporser, new ApproveNameSearchHandler(
							ApproveSearchFragmentNew.this), getActivity());

				}

			}

		}
	}

	private void search(String keyWord) {

		// Input made only of spaces, such as "   ", gives a toast and sends nothing.
		if (TextUtils.isEmpty(keyWord.trim())) {
			showShortToast("搜索内容不能为空!");
		} else {

			// A new keyword starts both lists from scratch; the next responses refill them.
			if (!ListUtils.isEmpty(abstractData)) {
				abstractData.clear();
			}

			if (!ListUtils.isEmpty(proposerData)) {
				proposerData.clear();
			}

			LogUtil.d("ZLOVE", "curPos : " + tabPos);

			myKeyWord = keyWord;

			// Dismissed in ApproveSearchHandler.onFinish once the combined request ends.
			if (loadingDialog != null) {
				loadingDialog.show();
			}

			// Hidden before the request so that sections left over from the previous keyword do
			// not show while the new one loads.
			abstractMoreBtn.setVisibility(View.GONE);
			proposerMoreBtn.setVisibility(View.GONE);

			llAbstractOutContainer.setVisibility(View.GONE);
			llProposerOutContainer.setVisibility(View.GONE);

			if (tabPos == 0) {

				// Combined search: page size 5, keyword in the tenth argument and an empty create
				// time; one response carries both title and creator matches.
				HttpApproveRequest.searchApproveWaiting(1, 5, GOA.curWid, "asc", "", "", "", "", "1", keyWord, "2", "", new ApproveSearchHandler(ApproveSearchFragmentNew.this), getActivity());

			} else if (tabPos == 1) {

				HttpApproveRequest.searchApproveFinished(1, 5, GOA.curWid, "desc", "", "", "", "", "1", keyWord, "1", "", new ApproveSearchHandler(ApproveSearchFragmentNew.this), getActivity());

			}
		}
	}

	/**
	 * Acts only on RESULT_OK carrying both an item and the remove action. The item is recorded for
	 * the main screen. It is then dropped from the list it was opened from.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 详情页返回被移除的item时，从列表中删掉

		if (resultCode == Activity.RESULT_OK && data != null) {

			ApproveListItemUIBean item = (ApproveListItemUIBean) data.getSerializableExtra("item");

			ActResultAction action = (ActResultAction) data.getSerializableExtra("action");

			if (item != null && action != null) {

				if (action == ActResultAction.remove) {

					deleteData.add(item);

					// requestCode selects the list the item was opened from. The list height is
					// recomputed after the removal, and if the list is now empty the last keyword
					// is searched again; for example, removing the only abstract row gives a count
					// of 0 and triggers search(myKeyWord).
					if (requestCode == 0 && abstractAdapter != null) {

						abstractAdapter.removeItem(item);

						UIBeanManager.setListViewHeightBasedOnChildreno(lvAbstract);

						if (abstractAdapter.getCount() <= 0) {
							search(myKeyWord);
						}

					} else if (requestCode == 1 && proposerAdater != null) {

						proposerAdater.removeItem(item);

						UIBeanManager.setListViewHeightBasedOnChildreno(lvProposer);

						if (proposerAdater.getCount() <= 0) {
							search(myKeyWord);
						}
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 姓名搜索，调用相同接口，只是传递的关键字不一样了 */
	class ApproveNameSearchHandler extends HttpResponseHandlerFragment<ApproveSearchFragmentNew> {

		public ApproveNameSearchHandler(ApproveSearchFragmentNew fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			// A null parse result means no usable response and shows the no-result toast.
			ApproveItemJson approveItemJson = JsonUtil.toObject(new String(content), ApproveItemJson.class);

			if (approveItemJson == null) {
				showShortToast(R.string.oa_approve_search_no_result);
			} else {

				/** 转换成uibean */
				ArrayList<ApproveListItemUIBean> data = UIBeanManager.toUIBean(approveItemJson, getFragment().getActivity());

				if (ListUtils.isEmpty(data)) {
					showShortToast(R.string.oa_approve_search_no_result);
				}

				// With a pager, the button shows only when the total exceeds 10; for example 25
				// records show it and 8 hide it.
				if (approveItemJson.getPager() == null) {
					proposerMoreBtn.setVisibility(View.GONE);
				} else if (approveItemJson.getPager().getTotalRecords() > 10) {
					proposerMoreBtn.setVisibility(View.VISIBLE);
				} else {
					proposerMoreBtn.setVisibility(View.GONE);
				}

				int size = data.size();

				// 小于10的情况没有更多按钮
				if (size < 10 && size != 1) {
					proposerMoreBtn.setVisibility(View.GONE);
				}

				// A one-row page whose row is already in the list adds nothing new, so the button
				// hides.
				if (size == 1) {

					if (proposerData.contains(data.get(0))) {
						proposerMoreBtn.setVisibility(View.GONE);
					}
				}

				if (!ListUtils.isEmpty(data)) {
					if (tabPos == 0) {
						// The last row's create time is sent with the next proposer more request
						// for this tab.
						waitingCreateTime_Proporser = data.get(size - 1).getCreate_time();
					} else if (tabPos == 1) {
						finishedCreateTime_Proporser = data.get(size - 1).getCreate_time();
					}
				}

				if (!ListUtils.isEmpty(data)) {

					llProposerOutContainer.setVisibility(View.VISIBLE);

					proposerData.addAll(data);

					// The deduplicated list replaces the field, so the existing adapter is given
					// it through reSetData.
					proposerData = UIBeanManager.removeSame(proposerData);

					// The first page creates and attaches the adapter; later pages reuse it.
					if (proposerAdater == null) {
						/** 显示姓名搜索 */
						proposerAdater = new ApproveListWithIconAdapter(proposerData, getActivity(), tabPos);
						lvProposer.setAdapter(proposerAdater);
					} else {

						proposerAdater.reSetData(proposerData);
						proposerAdater.notifyDataSetChanged();

					}

					// Called after each change to the rows so the list's height follows its
					// content.
					UIBeanManager.setListViewHeightBasedOnChildreno(lvProposer);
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
		}
	}

	/** 关键字批量搜索 */
	class ApproveSearchHandler extends HttpResponseHandlerFragment<ApproveSearchFragmentNew> {

		public ApproveSearchHandler(ApproveSearchFragmentNew fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			// A null body gives the no-result toast and leaves every section hidden as search()
			// set it.
			if (content == null) {
				showShortToast(R.string.oa_approve_search_no_result);
			} else {

				ApproveSeachItemJson approveSeachItemJson = JsonUtil.toObject(new String(content), ApproveSeachItemJson.class);

				if (approveSeachItemJson == null) {
					showShortToast(R.string.oa_approve_search_no_result);
				} else {

					/** 获取审批标题的搜索 */
					ArrayList<ApproveListItemUIBean> data_title = UIBeanManager.getApproveSearchTitle(approveSeachItemJson, getFragment().getActivity());

					/** 获取发起人的搜索 */
					ArrayList<ApproveListItemUIBean> data_creator = UIBeanManager.getApproveSearchCreator(approveSeachItemJson, getFragment().getActivity());

					// Each list's size locates its last row, whose create time becomes that list's
					// cursor.
					int size_abstract = data_title.size();
					int size_proporser = data_creator.size();

					// --------------分别把创建时间取出来---------------
					if (!ListUtils.isEmpty(data_title)) {
						// Cursors are updated only for non-empty lists, so an empty section keeps
						// its earlier time.
						if (tabPos == 0) {
							waitingCreateTime_Abstract = data_title.get(size_abstract - 1).getCreate_time();
						} else if (tabPos == 1) {
							finishedCreateTime_Abstract = data_title.get(size_abstract - 1).getCreate_time();
						}
					}

					if (!ListUtils.isEmpty(data_creator)) {
						if (tabPos == 0) {
							waitingCreateTime_Proporser = data_creator.get(size_proporser - 1).getCreate_time();
						} else if (tabPos == 1) {
							finishedCreateTime_Proporser = data_creator.get(size_proporser - 1).getCreate_time();
						}
					}
					// --------------分别把创建时间取出来---------------

					ApproveItemMore approveItemMore = approveSeachItemJson.getRs().getMore().get(0);

					/** 摘要更多按钮 */
					if (approveItemMore.getTitle().equals("0")) {
						// The first more entry of the response carries one flag per list: "1"
						// shows the button, "0" hides it, and any other value leaves it hidden as
						// search() set it.
						abstractMoreBtn.setVisibility(View.GONE);
					} else if (approveItemMore.getTitle().equals("1")) {
						abstractMoreBtn.setVisibility(View.VISIBLE);
					}

					/** 发起人更多按钮 */
					if (approveItemMore.getCreator().equals("0")) {
						proposerMoreBtn.setVisibility(View.GONE);
					} else if (approveItemMore.getCreator().equals("1")) {
						proposerMoreBtn.setVisibility(View.VISIBLE);
					}

					// Only when both lists are empty is the no-result toast shown.
					if (ListUtils.isEmpty(data_title) && ListUtils.isEmpty(data_creator)) {
						showShortToast(R.string.oa_approve_search_no_result);
					} else {

						/** 摘要 + 发起人 */
						if (ListUtils.isEmpty(data_title) || ListUtils.isEmpty(data_creator)) {
							// The spacer between the two sections shows only when both have rows.
							ivSpace.setVisibility(View.GONE);
						} else {
							// 两项搜索结果都有
							ivSpace.setVisibility(View.VISIBLE);
						}

						if (!ListUtils.isEmpty(data_title)) {

							llAbstractOutContainer.setVisibility(View.VISIBLE);

							abstractData.addAll(data_title);

							abstractData = UIBeanManager.removeSame(abstractData);

							/** 显示摘要搜索 */
							if (abstractAdapter == null) {
								abstractAdapter = new ApproveListWithIconAdapter(abstractData, getActivity(), tabPos);
							}

							// The adapter is created once with the list it was given, and is set
							// on the list view on every combined search.
							lvAbstract.setAdapter(abstractAdapter);
							UIBeanManager.setListViewHeightBasedOnChildreno(lvAbstract);
						}

						if (!ListUtils.isEmpty(data_creator)) {

							llProposerOutContainer.setVisibility(View.VISIBLE);

							proposerData.addAll(data_creator);

							proposerData = UIBeanManager.removeSame(proposerData);

							if (proposerAdater == null) {
								/** 显示姓名搜索 */
								proposerAdater = new ApproveListWithIconAdapter(proposerData, getActivity(), tabPos);
							}

							lvProposer.setAdapter(proposerAdater);
							// Recomputed after setting the adapter so the section's height matches
							// the new rows.
							UIBeanManager.setListViewHeightBasedOnChildreno(lvProposer);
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

			// Dismissed only if it is still showing.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	/** 摘要批量搜索 */
	class ApproveAbstractSearchMoreHandler extends HttpResponseHandlerFragment<ApproveSearchFragmentNew> {

		public ApproveAbstractSearchMoreHandler(ApproveSearchFragmentNew fragment) {
			super(fragment);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// Parses a plain page of items, unlike the combined search, which returns two lists at
			// once.
			ApproveItemJson approveItemJson = JsonUtil.toObject(new String(content), ApproveItemJson.class);

			if (approveItemJson == null) {
				showShortToast(R.string.oa_approve_search_no_result);
				abstractMoreBtn.setVisibility(View.GONE);
			} else {

				// 更多摘要
				ArrayList<ApproveListItemUIBean> data = UIBeanManager.toUIBean(approveItemJson, getFragment().getActivity());

				/** 去重 */
				data = UIBeanManager.removeSame(data);

				// An empty page gives the no-result toast and hides the button, although the pager
				// check below can show it again.
				if (ListUtils.isEmpty(data)) {
					showShortToast(R.string.oa_approve_search_no_result);
					abstractMoreBtn.setVisibility(View.GONE);
				}

				// Same threshold as the name search: more than 10 total records shows the button.
				if (approveItemJson.getPager() == null) {
					abstractMoreBtn.setVisibility(View.GONE);
				} else if (approveItemJson.getPager().getTotalRecords() > 10) {
					abstractMoreBtn.setVisibility(View.VISIBLE);
				} else {
					abstractMoreBtn.setVisibility(View.GONE);
				}

				// Compares what is already shown with the pager total before appending; for
				// example a total of 12 with 12 rows shown means nothing is left, so the page is
				// dropped with a toast and the button hides.
				if (approveItemJson.getPager() != null && abstractData.size() >= approveItemJson.getPager().getTotalRecords()) {
					showShortToast(R.string.oa_approve_search_no_result);
					abstractMoreBtn.setVisibility(View.GONE);
				} else {

					int size = data.size();

					if (!ListUtils.isEmpty(data)) {
						if (tabPos == 0) {
							// The last row's create time is sent with the next abstract more
							// request for this tab.
							waitingCreateTime_Abstract = data.get(size - 1).getCreate_time();
						} else if (tabPos == 1) {
							finishedCreateTime_Abstract = data.get(size - 1).getCreate_time();
						}
					}

					if (!ListUtils.isEmpty(data)) {

						llAbstractOutContainer.setVisibility(View.VISIBLE);

						abstractData.addAll(data);
						// The deduplicated list replaces the field and is passed to the existing
						// adapter through reSetData.
						abstractData = UIBeanManager.removeSame(abstractData);

						if (abstractAdapter == null) {

							abstractAdapter = new ApproveListWithIconAdapter(abstractData, getActivity(), tabPos);

							lvAbstract.setAdapter(abstractAdapter);

						} else {

							abstractAdapter.reSetData(abstractData);
							abstractAdapter.notifyDataSetChanged();

						}

						// Recomputed after every append so the expanded list shows all of its
						// rows.
						UIBeanManager.setListViewHeightBasedOnChildreno(lvAbstract);
					}
				}
			}
		}
	}
}
