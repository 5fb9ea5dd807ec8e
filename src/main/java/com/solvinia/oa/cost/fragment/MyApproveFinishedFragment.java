/*
 * Lists the cost forms the user has already handled, fetched with CostHttpRequest.getFinishedTask.
 * onResume, onRefresh and onLoadMore start requests whose GetApproveFinishedTaskHandler either
 * replaces or extends the shared forms list, advances the offset and switches load-more on or off.
 * The adapter reads that same list, so each change ends in notifyDataSetChanged. Tapping a row
 * opens the finished-approval detail by task id with a plain startActivity, so no result returns
 * to this list.
 */
package com.solvinia.oa.cost.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.cost.act.ActApproveFinishedDetail;
import com.solvinia.oa.cost.adapter.ApproveFinishedAdapter;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyApproveFinishedFragment extends BaseFragment implements PullableViewListener,
		AdapterView.OnItemClickListener {

	private PullListView listView;
	private ApproveFinishedAdapter adapter;
	/**
	 * Backing list handed to the adapter; only the response handler changes it.
	 */
	private List<PhpCost.Form> forms = new ArrayList<PhpCost.Form>();
	private Dialog loadingDialog = null;
	/**
	 * Only the first request of this instance shows the loading dialog.
	 */
	private boolean isFirstRequest = true;
	/**
	 * Start index for onLoadMore, kept equal to forms.size() after each non-empty page.
	 */
	private int offset = 0;

	@Override
	protected int getInflateLayout() {
		return R.layout.common_pull_listview;
	}

	@Override
	protected void setUpView(View currentView) {
		listView = (PullListView) currentView.findViewById(R.id.id_pull_listview);
		listView.setPullableViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response reports hasMore.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		// Adapter is kept across view rebuilds so it stays bound to the same forms list.
		if (adapter == null) {
			adapter = new ApproveFinishedAdapter(getActivity(), forms);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads the first page only while the list is empty, so returning to the tab keeps earlier
		// results.
		if (ListUtils.isEmpty(forms)) {
			CostHttpRequest.getFinishedTask(0L, 10L, 0L, "",
					new GetApproveFinishedTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulls the support Fragment's private child-manager field by reflection; a missing or
			// inaccessible field turns the detach into a RuntimeException.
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
		// Refresh restarts from offset 0; its handler clears the list before adding the page.
		CostHttpRequest.getFinishedTask(0L, 10L, 0L, "",
				new GetApproveFinishedTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// Continues from the current offset, e.g. 10 after one full first page of 10.
		CostHttpRequest.getFinishedTask(offset, 10L, 0L, "",
				new GetApproveFinishedTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	class GetApproveFinishedTaskHandler extends HttpResponseHandlerFragment<MyApproveFinishedFragment> {

		private LOAD_ACTION action = LOAD_ACTION.ONREFRESH;

		public GetApproveFinishedTaskHandler(MyApproveFinishedFragment context, LOAD_ACTION action) {
			super(context);
			this.action = action;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (loadingDialog == null) {
				loadingDialog = DialogManager.getLoadingDialog(MyApproveFinishedFragment.this.getActivity(), "正在加载...");
			}
			if (isFirstRequest) {
				loadingDialog.show();
				isFirstRequest = false;
			}
		}

		/**
		 * A missing body, a frame with a non-zero error code, or an unparsable sub-response each
		 * end in the empty-list message while forms keeps its old rows.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				Phpframe.PBPHPFrame pbphpFrame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (pbphpFrame != null && pbphpFrame.getErrorCode() == 0) {
					PhpCost.PBCstFetchWorkerDoneTasksResp fetchWorkerDoneTasks = ProtobufUtils.parseResponseToPBPHPFrameSub(
							content, PhpCost.PBCstFetchWorkerDoneTasksResp.class);
					if (fetchWorkerDoneTasks != null) {
						// Clearing only on refresh lets a load-more append to the rows already
						// shown.
						if (action == LOAD_ACTION.ONREFRESH) {
							forms.clear();
							adapter.notifyDataSetChanged();
						}
						// hasMore from the server decides whether pulling up can load another
						// page.
						if (fetchWorkerDoneTasks.getHasMore()) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
						List<PhpCost.Form> tmpForms = fetchWorkerDoneTasks.getFormsList();
						if (!ListUtils.isEmpty(tmpForms)) {
							listView.dismissNoDataIndicator();
							forms.addAll(tmpForms);
							// Offset tracks the total held: 10 after the first page, 20 after a
							// second page of 10.
							offset = forms.size();
							adapter.notifyDataSetChanged();
						}
						// Reached after a refresh that returned no forms, since the list was
						// cleared above.
						if (ListUtils.isEmpty(forms)) {
							listView.showNoDataIndicator("没有已办记录");
						}
					} else {
						listView.showNoDataIndicator("没有已办记录");
					}
				} else {
					listView.showNoDataIndicator("没有已办记录");
				}
			} else {
				listView.showNoDataIndicator("没有已办记录");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			// Closes the loading dialog and shows a failure toast; the list is left unchanged.
			super.onFailure(statusCode, headers, content, error);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			MyApproveFinishedFragment.this.showShortToast("请求数据失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Both stop calls run for either action, ending whichever pull animation is active.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ListUtils.isEmpty(forms)) {
			Intent intent = new Intent(getActivity(), ActApproveFinishedDetail.class);
			String taskId = "";
			// The tap position is lowered by one to index the adapter, so list position 0 is not
			// treated as a data row; a missing form or task sends an empty task id.
			PhpCost.Form form = adapter.getItem(position - 1);
			if (form != null) {
				PhpCost.Task task = form.getTask();
				if (task != null) {
					taskId = task.getId();
				}
			}
			intent.putExtra("_task_id", taskId);
			startActivity(intent);
		}
	}

}
