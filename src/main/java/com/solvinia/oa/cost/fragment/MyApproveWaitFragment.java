/*
 * Shows the current worker's pending approval forms in a pull-to-refresh list, fetched page by
 * page from the cost service and opened in a detail screen on tap. refresh and onLoadMore both
 * call CostHttpRequest.getWaitTask with the current offset and sort order. The inner
 * GetApproveWaitTaskHandler writes each reply back into this fragment's fields: the adapter's
 * contents, offset, totalCount and the load-more switch. totalCount is pushed to the
 * WaitCountListener whenever it changes and on every resume. When a detail result reports a
 * handled form, removeDealItem drops it locally and lowers the count instead of reloading.
 */
package com.solvinia.oa.cost.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.cost.act.ActApproveWaitDetail;
import com.solvinia.oa.cost.adapter.ApproveWaitAdapter;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class MyApproveWaitFragment extends BaseFragment implements PullableViewListener, AdapterView.OnItemClickListener {
	/**
	 * These are the order values sent to the server. showOrderDialog maps them to dialog tags 0
	 * and 1. Both are above zero, so getWaitTask always includes an order.
	 */
	private static final long ORDER_DECS = 1;
	private static final long ORDER_ACS = 2;
	private PullListView listView;
	private ApproveWaitAdapter adapter;
	private long orderBy = ORDER_DECS;
	/**
	 * This list is handed to the adapter when the adapter is created. onResume and onItemClick
	 * test it for emptiness.
	 */
	private List<PhpCost.Form> forms = new ArrayList<>();
	/**
	 * Next server offset for load-more. refresh resets it to 0, and each successful reply sets it
	 * to the adapter's item count. With pages of 10, after two pages it is 20, so the next
	 * load-more asks from offset 20.
	 */
	private int offset = 0;
	private Dialog loadingDialog = null;
	/**
	 * Only the first request made by this fragment shows the loading dialog. onStart clears this
	 * flag, so later requests show no dialog.
	 */
	private boolean isFirstRequest = true;
	private WaitCountListener listener;
	/**
	 * Server-reported number of waiting forms. removeDealItem lowers it by one per handled form.
	 */
	public long totalCount = 0;

	public void setListener(WaitCountListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_cost_frag_waiting;
	}

	@Override
	protected void setUpView(View parentView) {
		listView = (PullListView) parentView.findViewById(R.id.id_pull_listview);
		listView.setPullableViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a reply reports hasMore.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		// The adapter is kept across view recreation, so the same adapter and forms list are
		// reattached when setUpView runs again.
		if (adapter == null) {
			adapter = new ApproveWaitAdapter(getActivity(), forms);
		}
		listView.setAdapter(adapter);
		parentView.findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrderDialog();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when nothing is listed, so returning from another screen keeps the items
		// already loaded. The count is reported either way.
		if (ListUtils.isEmpty(forms)) {
			refresh();
		}
		if (listener != null) {
			listener.setCount(totalCount);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private mChildFragmentManager field by reflection. If
			// that field is absent in the library in use, the lookup throws and detaching fails
			// with a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRefresh() {
		LogUtil.v("TW", "ccc:" + GOA.curCorp.getCorp().getId());
		refresh();
	}

	@Override
	public void onLoadMore() {
		// Uses the offset left by the last reply, a page size of 10, search_by 0 and an empty
		// keyword. As a result, getWaitTask adds neither a search filter nor a keyword.
		CostHttpRequest.getWaitTask(offset, 10, 0,
				orderBy, "", new GetApproveWaitTaskHandler(MyApproveWaitFragment.this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ListUtils.isEmpty(forms)) {
			Intent intent = new Intent(getActivity(), ActApproveWaitDetail.class);
			String task_id = "";
			String process_id = "";
			// Clicked positions are one ahead of adapter indices, so position 1 opens the first
			// form. A missing task or process leaves its id extra as an empty string.
			PhpCost.Form form = adapter.getItem(position - 1);
			if (form != null) {
				PhpCost.Task task = form.getTask();
				if (task != null) {
					task_id = task.getId();
				}
				PhpCost.Process process = form.getProcess();
				if (process != null) {
					process_id = process.getId();
				}
			}
			intent.putExtra("_task_id", task_id);
			intent.putExtra("_process_id", process_id);
			// Started for a result so the detail screen's outcome can come back through
			// onActivityResult.
			startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM);
		}
	}

	/**
	 * Lowers the count by one and removes the first form whose id matches. The count drops even
	 * when nothing matches: for example, totalCount 5 becomes 4 while the list stays the same.
	 */
	public void removeDealItem(long formId) {
		totalCount -= 1;
		if (listener != null) {
			listener.setCount(totalCount);
		}
		 // Removing through the iterator avoids a ConcurrentModificationException during the scan.
		 // The break stops after the first match, so duplicate ids are removed one per call.
		 Iterator<PhpCost.Form> iterator = forms.iterator();
	        while(iterator.hasNext()) {
	           PhpCost.Form _form = iterator.next();
	           if(_form.getId() == formId) {
	               iterator.remove();
	               break;
	           }
	        }
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result under one of the two deal-by request codes removes a form. A missing
		// _form_id extra defaults to 0.
		if (resultCode == Activity.RESULT_OK && (requestCode == IntentKey.REQUEST_CODE_DEAL_FORM_BY_FORMNAME || requestCode == IntentKey.REQUEST_CODE_DEAL_FORM_BY_APPLYERNAME)) {
			if (data != null) {
				long formId = data.getLongExtra("_form_id", 0);
				removeDealItem(formId);
			}
		}
		// The count is pushed after every result, whatever its request or result code.
		listener.setCount(totalCount);
	}

	private void showOrderDialog() {
		// Tag 0 stands for ORDER_DECS and 1 for any other order. The tag is passed to
		// getApproveOrderDialog together with the listener.
		int orderTag = 0;
		if (orderBy == ORDER_DECS) {
			orderTag = 0;
		} else {
			orderTag = 1;
		}
		Dialog dialog = DialogManager.getApproveOrderDialog(getActivity(), new DialogManager.OnApproveOrderListener() {

			@Override
			public void approveByNew() {
				// Changing the sort order restarts from the first page, because offsets from the
				// old order no longer match.
				orderBy = ORDER_DECS;
				refresh();
			}

			@Override
			public void approveByOld() {
				orderBy = ORDER_ACS;
				refresh();
			}
		}, orderTag);
		dialog.show();
	}

	public void refresh() {
		// Resetting offset first makes the ONREFRESH reply rebuild the list from the top.
		offset = 0;
		CostHttpRequest.getWaitTask(offset, 10, 0,
				orderBy, "", new GetApproveWaitTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	/**
	 * A non-static inner class, so it reads and writes the fragment's fields directly. action
	 * chooses between adapter.updateData and adapter.loadData for the reply.
	 */
	class GetApproveWaitTaskHandler extends HttpResponseHandlerFragment<MyApproveWaitFragment> {

		private LOAD_ACTION action = LOAD_ACTION.ONREFRESH;

		public GetApproveWaitTaskHandler(MyApproveWaitFragment context, LOAD_ACTION load_action) {
			super(context);
			this.action = load_action;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The loading dialog is built once and reused, but only the very first request shows
			// it.
			if (loadingDialog == null)
				loadingDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(MyApproveWaitFragment.this.getActivity(), "正在加载...");
			if (isFirstRequest) {
				loadingDialog.show();
				isFirstRequest = false;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				// A reply counts only if it parses and its frame errorCode is 0. Every other
				// branch shows the no-data indicator.
				if (frame != null && frame.getErrorCode() == 0) {
					PhpCost.PBCstFetchWorkerWaitTasksResp wResp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpCost.PBCstFetchWorkerWaitTasksResp.class);
					if (wResp != null) {
						totalCount = wResp.getTotal();
						if (listener != null) {
							listener.setCount(totalCount);
						}
						// hasMore decides whether pulling up may fetch the next page.
						if (wResp.getHasMore()) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
						List<PhpCost.Form> tmpForms = wResp.getFormsList();
						if (action == LOAD_ACTION.ONREFRESH)
							adapter.updateData(tmpForms);
						else
							adapter.loadData(tmpForms);
						// The next offset is the adapter's item count, or 0 when the adapter holds
						// no list.
						if (adapter.getmData() != null)
							offset = adapter.getmData().size();
						else
							offset = 0;
						if (ListUtils.isEmpty(forms)) {
							listView.showNoDataIndicator("没有待办记录");
						}
					} else {
						listView.showNoDataIndicator("没有待办记录");
					}
				} else {
					listView.showNoDataIndicator("没有待办记录");
				}
			} else {
				listView.showNoDataIndicator("没有待办记录");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			showShortToast("请求数据失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Both pull animations are stopped whichever action ran, after success and after
			// failure.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	public interface WaitCountListener {

		void setCount(long count);
	}
}
