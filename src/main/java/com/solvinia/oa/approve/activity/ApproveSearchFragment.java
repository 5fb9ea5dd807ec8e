/*
 * Searches approval items for the pending or finished tab and shows the matches in two sections:
 * matches by abstract and matches by proposer. A keyword sent from the keyboard goes through
 * search(), which clears both sections and asks for 5 rows. ApproveSearchHandler then fills both
 * sections, stores the create_time of each section's last row and shows each "more" button from
 * the server's more flags. A "more" button sends that stored time with a page size of 10, and its
 * handler appends rows to the matching "more" container and moves the stored time forward. When
 * the activity is started with a proposer name, searchByProposerName runs a proposer-only search
 * at once; tapping a row opens the detail activity, and an OK result from it finishes this
 * activity with a remove action.
 */
package com.solvinia.oa.approve.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.ImageUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveItemMore;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.bean.ApproveSeachItemJson;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.UIBeanManager;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class ApproveSearchFragment extends BaseFragment {

	private EditText searchEditText;
	private TextView tvCancelSearch;
	private ImageView ivKeyDelButton;
	private ImageView ivSpace;
	private TextView abstractMoreBtn;
	private TextView proposerMoreBtn;
	private LinearLayout llApproveAbstractContainer;
	private LinearLayout llApproveAbstractMoreContainer;
	private LinearLayout llApproveProposerContainer;
	private LinearLayout llApproveProposerMoreContainer;
	private LinearLayout llAbstractOutContainer;
	private LinearLayout llProposerOutContainer;

	private int tabPos = 0; // 代办标签下标为0，已办标签下标为1
	/**
	 * Sent to the detail activity as "parent_title"; it stays null when the tab extra is neither 0
	 * nor 1.
	 */
	private String title;
	/**
	 * Last searched keyword, written by search() and searchByProposerName() and reused by both
	 * "more" buttons.
	 */
	private String myKeyWord = "";
	/**
	 * These four fields hold, per tab and per section, the create_time of the last row received.
	 * Each starts empty and is sent as the last argument of the matching "more" or proposer-name
	 * request.
	 */
	private String waitingCreateTime_Abstract = "";
	private String waitingCreateTime_Proporser = "";
	private String finishedCreateTime_Abstract = "";
	private String finishedCreateTime_Proporser = "";
	/**
	 * Shown only by search() and dismissed in ApproveSearchHandler.onFinish, so the other requests
	 * run without it.
	 */
	private Dialog loadingDialog;
	/**
	 * Intent extra key; a non-empty value starts a proposer-only search as soon as the view is set
	 * up.
	 */
	public static final String PROPOSER_NAME = "proposer_name";

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_frag_approve_search;
	}

	@Override
	protected void setUpView(View view) {
		if (getActivity().getIntent() != null) {
			// A missing extra gives 0, so the fragment defaults to the pending tab.
			tabPos = getActivity().getIntent().getIntExtra("_approve_tab_tag", 0);
		}

		// Any other tab value leaves title null, and every request branch below also checks for 0
		// or 1, so no request is ever sent.
		if (tabPos == 0) {
			title = "待办";
		} else if (tabPos == 1) {
			title = "已办";
		}

		searchEditText = (EditText) view.findViewById(R.id.search_edittext);
		tvCancelSearch = (TextView) view.findViewById(R.id.tv_search_cancel);
		ivKeyDelButton = (ImageView) view.findViewById(R.id.key_del_imageView);
		ivSpace = (ImageView) view.findViewById(R.id.iv_space);
		abstractMoreBtn = (TextView) view.findViewById(R.id.tv_abstract_more);
		proposerMoreBtn = (TextView) view.findViewById(R.id.tv_proposer_more);
		llApproveAbstractContainer = (LinearLayout) view.findViewById(R.id.ll_approve_abstract_container);
		llApproveAbstractMoreContainer = (LinearLayout) view.findViewById(R.id.ll_approve_abstract_more_container);
		llApproveProposerContainer = (LinearLayout) view.findViewById(R.id.ll_approve_proposer_container);
		llApproveProposerMoreContainer = (LinearLayout) view.findViewById(R.id.ll_approve_proposer_more_container);
		llAbstractOutContainer = (LinearLayout) view.findViewById(R.id.ll_abstract_out_container);
		llProposerOutContainer = (LinearLayout) view.findViewById(R.id.ll_proposer_out_container);
		
		// All result areas start hidden; the response handlers reveal only the parts that receive
		// rows.
		ivSpace.setVisibility(View.GONE);
		abstractMoreBtn.setVisibility(View.GONE);
		proposerMoreBtn.setVisibility(View.GONE);
		llAbstractOutContainer.setVisibility(View.GONE);
		llProposerOutContainer.setVisibility(View.GONE);
		llApproveAbstractMoreContainer.setVisibility(View.GONE);
		llApproveProposerMoreContainer.setVisibility(View.GONE);
		
		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在搜索...");
		
		// With no proposer name the keyboard is opened after 998 ms; with a name,
		// searchByProposerName fills the box and searches instead.
		String name = getActivity().getIntent().getStringExtra(PROPOSER_NAME);
		if (TextUtils.isEmpty(name)) {
			// One-shot timer: cancelling it inside run() ends its thread once the keyboard call
			// has been made.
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
				boolean result = false;
				// Only the search action is consumed; returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AndroidUtil.hideKeyboard(getActivity());
					// Text is trimmed before the call, and empty input is rejected inside search()
					// with a toast.
					search(searchEditText.getText().toString().trim());
					result = true;
				}
				return result;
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
				// The delete icon is visible only while the box holds text, including text set
				// from code.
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
				// Finishes the host activity without setting a result.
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
				// The container is revealed before the reply arrives. The request asks for page 1
				// with size 10 and puts the keyword in the seventh argument. The proposer button
				// uses the eighth argument instead. The stored abstract time is sent as the
				// cursor.
				llApproveAbstractMoreContainer.setVisibility(View.VISIBLE);
				//代办
				if (tabPos == 0) {
					HttpApproveRequest.searchApproveWaiting(1, 10, GOA.curWid, "asc",
							"", "", myKeyWord, "", "1", "", "2", waitingCreateTime_Abstract,
							new ApproveAbstractSearchMoreHandler(ApproveSearchFragment.this), getActivity());
				} else if (tabPos == 1) {//已办
					HttpApproveRequest.searchApproveFinished(1, 10, GOA.curWid, "desc",
							"", "", myKeyWord, "", "1", "", "1", finishedCreateTime_Abstract, 
							new ApproveAbstractSearchMoreHandler(ApproveSearchFragment.this), ApproveSearchFragment.this.getActivity());
				}
				
			}
		});

		// Mirrors the abstract button, but sends the keyword in the eighth argument and the stored
		// proposer time as the cursor.
		proposerMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llApproveProposerMoreContainer.setVisibility(View.VISIBLE);
				//代办
				if (tabPos == 0) {
					HttpApproveRequest.searchApproveWaiting(1, 10, GOA.curWid, "asc",
							"", "", "", myKeyWord, "1", "", "2", waitingCreateTime_Proporser,
							new ApproveNameSearchMoreHandler(ApproveSearchFragment.this), getActivity());
				} else if (tabPos == 1) {//已办
					HttpApproveRequest.searchApproveFinished(1, 10, GOA.curWid, "desc",
							"", "", "", myKeyWord, "1", "", "1", finishedCreateTime_Proporser, 
							new ApproveNameSearchMoreHandler(ApproveSearchFragment.this), getActivity());
				}
			}
		});

		// Runs last so that the TextWatcher and all views are in place before the box is filled.
		searchByProposerName();
	}
	
	/**
	 * Runs a proposer-only search for the name passed in the intent, with page size 10 and the
	 * stored proposer time (empty on first open). Rows go to ApproveNameSearchHandler, which adds
	 * them to the first-page proposer container. The loading dialog is not shown for this request.
	 */
	private void searchByProposerName() {
		if (getActivity().getIntent() != null) {
			String name = getActivity().getIntent().getStringExtra(PROPOSER_NAME);
			if (!TextUtils.isEmpty(name)) {
				// Setting the text fires the TextWatcher, so the delete icon appears.
				searchEditText.setText(name);
				myKeyWord = name;
				//代办
				if (tabPos == 0) {
					HttpApproveRequest.searchApproveWaiting(1, 10, GOA.curWid, "asc",
							"", "", "", name, "1", "", "2", waitingCreateTime_Proporser,
							new ApproveNameSearchHandler(this), getActivity());
				} else if (tabPos == 1) {//已办
					HttpApproveRequest.searchApproveFinished(1, 10, GOA.curWid, "desc",
							"", "", "", name, "1", "", "1", 
							finishedCreateTime_Proporser, new ApproveNameSearchHandler(this), getActivity());
				}
			}
		}

	}

	/**
	 * Clears the first-page and "more" containers and hides the buttons before the request. The
	 * first page asks for 5 items and sends "" as the time cursor.
	 * A stored cursor is overwritten only when its section returns rows, so an empty section keeps
	 * the value from the previous search.
	 */
	private void search(String keyword) {
		// A whitespace-only keyword is rejected here too, so no request is sent and the previous
		// results remain on screen.
		if (TextUtils.isEmpty(keyword.trim())) {
			showShortToast("搜索内容不能为空!");
			return;
		} else {
			LogUtil.d("ZLOVE", "curPos : " + tabPos);
			// Stored so the "more" buttons search the same keyword.
			myKeyWord = keyword;
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			// All four containers are emptied so rows from an earlier search do not mix with the
			// new ones.
			llApproveAbstractContainer.removeAllViews();
			llApproveProposerContainer.removeAllViews();
			llApproveAbstractMoreContainer.removeAllViews();
			llApproveProposerMoreContainer.removeAllViews();
			abstractMoreBtn.setVisibility(View.GONE);
			proposerMoreBtn.setVisibility(View.GONE);
			llAbstractOutContainer.setVisibility(View.GONE);
			llProposerOutContainer.setVisibility(View.GONE);
			//待办
			if (tabPos == 0) {
				// The first-page request puts the keyword in the tenth argument, not in the
				// abstract or proposer slots used by the "more" requests, and asks for 5 rows.
				HttpApproveRequest.searchApproveWaiting(1, 5, GOA.curWid, "asc",
						"", "", "", "", "1", keyword, "2", "",
						new ApproveSearchHandler(this), getActivity());
			} else if (tabPos == 1) {//已办
				HttpApproveRequest.searchApproveFinished(1, 5, GOA.curWid, "desc",
						"", "", "", "", "1", keyword, "1", "", 
						new ApproveSearchHandler(this), getActivity());
			}
		}
	}

	/**
	 * Inflates one result row from the bean. The inflate call uses a null parent, so the row takes
	 * default layout params when added to a LinearLayout. The badge is set first from status and
	 * then from approval_result, which runs later and wins. For example, status "2" with
	 * approval_result 1 shows "同意", not "回退".
	 */
	private View getApproveItemView(final ApproveListItemUIBean item) {
		final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.oa_view_listitem_approve_withicon, null);

		ImageView iconImgView = (ImageView) itemView.findViewById(R.id.approveListItem_iconPortrait_imageView);
		TextView titleTV = (TextView) itemView.findViewById(R.id.approveListItem_title_textView);
		TextView statusIconImgView = (TextView) itemView.findViewById(R.id.approveListItem_stateIcon_imageview);
		TextView deptsNnameTV = (TextView) itemView.findViewById(R.id.approveListItem_name_textView);
		TextView summaryTV = (TextView) itemView.findViewById(R.id.approveListItem_note_textView);
		TextView dateTV = (TextView) itemView.findViewById(R.id.approveListItem_date_textView);

		titleTV.setText(item.getName());
		if (!Util.isStringEmptyOrNull(item.getStatus())) {
			// Status must be an integer string; 1 leaves the badge as the layout defines it.
			switch (Integer.valueOf(item.getStatus())) {
			case 1:
				break;
			case 2:// 回退
				statusIconImgView.setVisibility(View.VISIBLE);
				statusIconImgView.setText("回退");
				statusIconImgView.setBackgroundResource(R.drawable.approve_text_back_bg);
				break;
			default:
				statusIconImgView.setVisibility(View.GONE);
				break;
			}
		}
		// A value of -1 skips this switch, so only the status rule applies.
		if (item.getApproval_result() != -1) {
			switch (item.getApproval_result()) {
			case 1:// 同意
				statusIconImgView.setVisibility(View.VISIBLE);
				statusIconImgView.setText("同意");
				statusIconImgView.setBackgroundResource(R.drawable.approve_text_agree_bg);
				break;
			case 2:// 不同意
				statusIconImgView.setVisibility(View.VISIBLE);
				statusIconImgView.setText("不同意");
				statusIconImgView.setBackgroundResource(R.drawable.approve_text_disagree_bg);
				break;
			case 4:// 回退
				statusIconImgView.setVisibility(View.VISIBLE);
				statusIconImgView.setText("回退");
				statusIconImgView.setBackgroundResource(R.drawable.approve_text_back_bg);
				break;
			default:
				statusIconImgView.setVisibility(View.GONE);
				break;
			}
		}

		deptsNnameTV.setText(item.getDeptsNName());
		summaryTV.setText(item.getSummary());
		dateTV.setText(item.getDate());

		// The portrait loads asynchronously; AnimateFirstDisplayListener fades it in the first
		// time and crops it to a circle.
		GImageLoader.getInstance().getImageLoader().displayImage(item.getIconPath(), iconImgView, GImageLoader
				.getInstance().getOptions(), new AnimateFirstDisplayListener());

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Approve_Detail_Activity.class);
				intent.putExtra("item", item);
				intent.putExtra("parent_title", title);
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(intent, 0);
				// Remembered so onActivityResult can find this row by id after the detail screen
				// returns.
				itemBean = item;
			}

	    });
		
		// The tag carries the bean so rows can be matched by id; the divider views carry no tag.
		itemView.setTag(item);
		
		return itemView;
	}
		
	/**
	 * Last row tapped, set just before the detail activity opens.
	 */
	ApproveListItemUIBean itemBean;

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    LogUtil.d("ZLOVE", "onActivityResult");
	    // On an OK result for request 0, this activity finishes with action remove. Before that,
	    // the abstract "more" container is scanned for the row whose tag id equals the tapped
	    // item, and that row is removed. Untagged dividers are skipped by the null check.
	    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
	    	Intent intent = new Intent();
	    	intent.putExtra("action", ActResultAction.remove);
	    	getActivity().setResult(Activity.RESULT_OK, intent);
	    	getActivity().finish();
	    	ApproveListItemUIBean bean = (ApproveListItemUIBean) data.getExtras().get("item");
	    	for (int i = 0; i < llApproveAbstractMoreContainer.getChildCount(); i ++) {
	    		ApproveListItemUIBean item1 = (ApproveListItemUIBean) llApproveAbstractMoreContainer.getChildAt(i).getTag();
	    		if (item1 != null && item1.getId().equals(itemBean.getId())) {
	    			llApproveAbstractMoreContainer.removeViewAt(i);
	    			break;
	    		}
	    	}
	    }
	    super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Fades in a portrait only the first time its URI is seen, and always shows it cropped to a
	 * circle.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the seen-URI list is shared by every row and lasts for the process; the
		 * synchronized wrapper makes each call on it atomic.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI already in the list is shown without animation; in both cases the bitmap
				// is replaced by its circular crop.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setImageBitmap(ImageUtil.cutCirleOfBitmap(loadedImage));
			}
		}
	}

	/**
	 * Handles the first-page keyword search and fills both sections from one reply.
	 */
	class ApproveSearchHandler extends HttpResponseHandlerFragment<ApproveSearchFragment> {

		public ApproveSearchHandler(ApproveSearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			// An empty body only shows the no-result toast; containers stay empty as search() left
			// them.
			if (content == null) {
				showShortToast(R.string.oa_approve_search_no_result);
			} else {
				ApproveSeachItemJson jsonObject = JsonUtil.toObject(new String(content),
						ApproveSeachItemJson.class);
				if (jsonObject == null) {
					showShortToast(R.string.oa_approve_search_no_result);
				} else {
					ArrayList<ApproveListItemUIBean> titleItemList = UIBeanManager.getApproveSearchTitle(
							jsonObject, getFragment().getActivity());
					ArrayList<ApproveListItemUIBean> creatorItemList = UIBeanManager.getApproveSearchCreator(
							jsonObject, getFragment().getActivity());

					// Each list goes through removeSame on its own, so an item matching both title
					// and creator can appear in both sections.
					titleItemList = UIBeanManager.removeSame(titleItemList);
					creatorItemList = UIBeanManager.removeSame(creatorItemList);

					int size_abstract = titleItemList.size();
					int size_proporser = creatorItemList.size();
					// The cursor is the create_time of the last row. For rows with times A, B, C,
					// the cursor becomes C, and the next "more" tap sends C.
					if (!ListUtils.isEmpty(titleItemList)) {
						if (tabPos == 0) {
							waitingCreateTime_Abstract = titleItemList.get(size_abstract - 1).getCreate_time();
						} else if (tabPos == 1) {
							finishedCreateTime_Abstract = titleItemList.get(size_abstract - 1).getCreate_time();
						}
					}
					if (!ListUtils.isEmpty(creatorItemList)) {
						if (tabPos == 0) {
							waitingCreateTime_Proporser = creatorItemList.get(size_proporser - 1).getCreate_time();
						} else if (tabPos == 1) {
							finishedCreateTime_Proporser = creatorItemList.get(size_proporser - 1).getCreate_time();
						}
					}
					//标题和发起人有没有更多
					ApproveItemMore moreItem = jsonObject.getRs().getMore().get(0);
					if (moreItem.getTitle().equals("0")) {
						abstractMoreBtn.setVisibility(View.GONE);
					} else if (moreItem.getTitle().equals("1")) {
						abstractMoreBtn.setVisibility(View.VISIBLE);
					}
					if (moreItem.getCreator().equals("0")) {
						proposerMoreBtn.setVisibility(View.GONE);
					} else if (moreItem.getCreator().equals("1")) {
						proposerMoreBtn.setVisibility(View.VISIBLE);
					}
					
						// One toast covers the case where both sections are empty.
						if (ListUtils.isEmpty(titleItemList) && ListUtils.isEmpty(creatorItemList)) {
							showShortToast(R.string.oa_approve_search_no_result);
						} else {
							// The spacer between sections appears only when both have rows.
							if (!ListUtils.isEmpty(titleItemList) && !ListUtils.isEmpty(creatorItemList)) {
								ivSpace.setVisibility(View.VISIBLE);
							} else {
								ivSpace.setVisibility(View.GONE);
							}
							if (!ListUtils.isEmpty(titleItemList)) {//标题的布局可见
								llAbstractOutContainer.setVisibility(View.VISIBLE);
								int titleSize = titleItemList.size();
								for (int i = 0; i < titleSize; i++) {
									View view = getApproveItemView(titleItemList.get(i));
									llApproveAbstractContainer.addView(view);
									// A 1-pixel divider follows every row, including the last, so
									// the container holds two children per row.
									ImageView imageView = new ImageView(getActivity());
									imageView.setBackgroundResource(R.color.common_divider);
									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
											.MATCH_PARENT, 1);
									imageView.setLayoutParams(params);
									llApproveAbstractContainer.addView(imageView);
								}
							}
							if (!ListUtils.isEmpty(creatorItemList)) {
								llProposerOutContainer.setVisibility(View.VISIBLE);
								int creatorSize = creatorItemList.size();
								for (int i = 0; i < creatorSize; i++) {
									View view = getApproveItemView(creatorItemList.get(i));
									llApproveProposerContainer.addView(view);
									ImageView imageView = new ImageView(getActivity());
									imageView.setBackgroundResource(R.color.common_divider);
									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
											.MATCH_PARENT, 1);
									imageView.setLayoutParams(params);
									llApproveProposerContainer.addView(imageView);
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
			// Dismissing in onFinish closes the dialog after both success and failure.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

		}
	}
	
	//标题查看更多
	class ApproveAbstractSearchMoreHandler extends HttpResponseHandlerFragment<ApproveSearchFragment> {

		public ApproveAbstractSearchMoreHandler(ApproveSearchFragment context) {
			super(context);
		}

		/**
		 * Appends one more page of abstract matches. Button visibility now comes from the pager
		 * total rather than the more flag: a total of 25 shows it and a total of 8 hides it. Every
		 * tap asks for page 1 again, so paging moves forward only through the updated time cursor.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);
			if (jsonObject == null) {
				showShortToast(R.string.oa_approve_search_no_result);
			} else {
				ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());
				uiItemList = UIBeanManager.removeSame(uiItemList);
				// The toast does not stop the handler; button visibility is still updated below.
				if (ListUtils.isEmpty(uiItemList)) {
					showShortToast(R.string.oa_approve_search_no_result);
				}
				if (jsonObject.getPager() == null) {
					abstractMoreBtn.setVisibility(View.GONE);
				} else {
					if (jsonObject.getPager().getTotalRecords() > 10) {
						abstractMoreBtn.setVisibility(View.VISIBLE);
					} else {
						abstractMoreBtn.setVisibility(View.GONE);
					}
				}
				// The cursor moves forward only when rows arrive, so an empty page keeps the
				// previous value.
				int size = uiItemList.size();
				if (tabPos == 0) {
					if (!ListUtils.isEmpty(uiItemList)) {
						waitingCreateTime_Abstract = uiItemList.get(size - 1).getCreate_time();
					}
				} else if (tabPos == 1) {
					if (!ListUtils.isEmpty(uiItemList)) {
						finishedCreateTime_Abstract = uiItemList.get(size - 1).getCreate_time();
					}
				}
				if (!ListUtils.isEmpty(uiItemList)) {
					llApproveAbstractMoreContainer.setVisibility(View.VISIBLE);
					for (ApproveListItemUIBean itemBean : uiItemList) {
						View view = getApproveItemView(itemBean);
						llApproveAbstractMoreContainer.addView(view);
						ImageView imageView = new ImageView(getActivity());
						imageView.setBackgroundResource(R.color.common_divider);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
								.MATCH_PARENT, 1);
						imageView.setLayoutParams(params);
						llApproveAbstractMoreContainer.addView(imageView);
					}
				}
			}
		}
	}
	
	//发起人查看更多
	class ApproveNameSearchMoreHandler extends HttpResponseHandlerFragment<ApproveSearchFragment> {

		public ApproveNameSearchMoreHandler(ApproveSearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		/**
		 * Works like the abstract handler, but updates the proposer cursor and button and appends
		 * to the proposer "more" container.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);
			if (jsonObject == null) {
				showShortToast(R.string.oa_approve_search_no_result);
			} else {
				ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());

				uiItemList = UIBeanManager.removeSame(uiItemList);

				if (ListUtils.isEmpty(uiItemList)) {
					showShortToast(R.string.oa_approve_search_no_result);
				}
				if (jsonObject.getPager() == null) {
					proposerMoreBtn.setVisibility(View.GONE);
				} else {
					if (jsonObject.getPager().getTotalRecords() > 10) {
						proposerMoreBtn.setVisibility(View.VISIBLE);
					} else {
						proposerMoreBtn.setVisibility(View.GONE);
					}
				}
				int size = uiItemList.size();
				if (!ListUtils.isEmpty(uiItemList)) {
					if (tabPos == 0) {
						waitingCreateTime_Proporser = uiItemList.get(size - 1).getCreate_time();
					} else if (tabPos == 1) {
						finishedCreateTime_Proporser = uiItemList.get(size - 1).getCreate_time();
					}
				}

				if (!ListUtils.isEmpty(uiItemList)) {
					llApproveProposerMoreContainer.setVisibility(View.VISIBLE);
					for (ApproveListItemUIBean itemBean : uiItemList) {
						View view = getApproveItemView(itemBean);
						llApproveProposerMoreContainer.addView(view);
						ImageView imageView = new ImageView(getActivity());
						imageView.setBackgroundResource(R.color.common_divider);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
						imageView.setLayoutParams(params);
						llApproveProposerMoreContainer.addView(imageView);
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
		}
	}
	
	//发起人查询
	class ApproveNameSearchHandler extends HttpResponseHandlerFragment<ApproveSearchFragment> {

		public ApproveNameSearchHandler(ApproveSearchFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		/**
		 * Handles the proposer-name search started from the intent. Unlike the "more" handler, it
		 * adds rows to the first-page proposer container and reveals its outer section. It uses
		 * the same rule of a pager total above 10 for the proposer button.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);
			if (jsonObject == null) {
				showShortToast(R.string.oa_approve_search_no_result);
			} else {
				ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());

				uiItemList = UIBeanManager.removeSame(uiItemList);

				if (ListUtils.isEmpty(uiItemList)) {
					showShortToast(R.string.oa_approve_search_no_result);
				}
				if (jsonObject.getPager() == null) {
					proposerMoreBtn.setVisibility(View.GONE);
				} else {
					if (jsonObject.getPager().getTotalRecords() > 10) {
						proposerMoreBtn.setVisibility(View.VISIBLE);
					} else {
						proposerMoreBtn.setVisibility(View.GONE);
					}
				}
				int size = uiItemList.size();
				// The proposer cursor is stored from the last row, so a later proposer "more" tap
				// continues after it.
				if (!ListUtils.isEmpty(uiItemList)) {
					if (tabPos == 0) {
						waitingCreateTime_Proporser = uiItemList.get(size - 1).getCreate_time();
					} else if (tabPos == 1) {
						finishedCreateTime_Proporser = uiItemList.get(size - 1).getCreate_time();
					}
				}

				if (!ListUtils.isEmpty(uiItemList)) {
					llProposerOutContainer.setVisibility(View.VISIBLE);
					for (ApproveListItemUIBean itemBean : uiItemList) {
						View view = getApproveItemView(itemBean);
						llApproveProposerContainer.addView(view);
						ImageView imageView = new ImageView(getActivity());
						imageView.setBackgroundResource(R.color.common_divider);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
						imageView.setLayoutParams(params);
						llApproveProposerContainer.addView(imageView);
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
		}
	}

}
