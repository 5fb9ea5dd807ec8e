/*
 * Shows the user's own cost applications in a pull-to-refresh list, fetched with
 * CostHttpRequest.getApplyTask. onResume, onRefresh and onLoadMore each start a request with a
 * GetApproveApplyTaskHandler that records whether it is a refresh or a load-more. The handler
 * rewrites the shared forms list, the offset and the load-more switch, then calls
 * notifyDataSetChanged, because the adapter was given that same list. The parent fragment calls
 * changeDealItem to update one entry after a detail screen reports back.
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
import com.solvinia.oa.cost.act.ActApplyDetail;
import com.solvinia.oa.cost.adapter.ApproveApplyAdapter;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyApplyFragment extends BaseFragment implements PullableViewListener, AdapterView.OnItemClickListener {

	private PullListView listView;
	private ApproveApplyAdapter adapter;
	/**
	 * Backing list handed to the adapter in setUpView; only the response handler and
	 * changeDealItem change it, and each change is followed by notifyDataSetChanged.
	 */
	private List<PhpCost.Form> forms = new ArrayList<PhpCost.Form>();
	/**
	 * Start index for the next load-more, set to forms.size() after every non-empty page: after a
	 * first page of 10 forms the next onLoadMore asks from 10.
	 */
	private int offset = 0;
	private Dialog loadingDialog = null;
	/**
	 * Lets only the first request of this fragment instance show the loading dialog; later
	 * refreshes and load-mores run without it.
	 */
	private boolean isFirstRequest = true;

	@Override
	protected int getInflateLayout() {
		return R.layout.common_pull_listview;
	}

	@Override
	protected void setUpView(View currentView) {
		listView = (PullListView) currentView.findViewById(R.id.id_pull_listview);
		listView.setPullableViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response sets hasMore.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		// The adapter is created once and reused when the view is rebuilt, so it stays bound to
		// the same forms list.
		if (adapter == null) {
			adapter = new ApproveApplyAdapter(getActivity(), forms);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first page is fetched only while nothing is loaded, so coming back to this page
		// keeps the rows already shown.
		if (ListUtils.isEmpty(forms)) {
			CostHttpRequest.getApplyTask(0L, 10L, 0L, "",
					new GetApproveApplyTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child-manager field by reflection after
			// detach; if the field cannot be found or set, the detach ends in a RuntimeException.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ListUtils.isEmpty(forms)) {
			Intent intent = new Intent(getActivity(), ActApplyDetail.class);
			String processId = "";
			// The tap position is lowered by one before indexing the adapter, so list position 0
			// is not treated as a data row; a missing form or process leaves processId empty.
			PhpCost.Form form = adapter.getItem(position - 1);
			if (form != null) {
				PhpCost.Process process = form.getProcess();
				if (process != null) {
					processId = process.getId();
				}
			}
			intent.putExtra("_process_id", processId);
			// This support library hands results only to top-level fragments, so the parent
			// (MyApproveFragment) starts the detail and passes a withdrawal on to changeDealItem.
			getParentFragment().startActivityForResult(intent, IntentKey.REQUEST_CODE_FORM_DEAL_BACK);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always starts from offset 0, and its handler replaces the whole list.
		CostHttpRequest.getApplyTask(0L, 10L, 0L, "",
				new GetApproveApplyTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// The first argument is the start offset, equal to the number of forms already held.
		CostHttpRequest.getApplyTask(offset, 10L, 0L, "",
				new GetApproveApplyTaskHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	class GetApproveApplyTaskHandler extends HttpResponseHandlerFragment<MyApplyFragment> {

		private LOAD_ACTION action = LOAD_ACTION.ONREFRESH;

		public GetApproveApplyTaskHandler(MyApplyFragment context, LOAD_ACTION action) {
			super(context);
			this.action = action;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (loadingDialog == null) {
				loadingDialog = DialogManager.getLoadingDialog(MyApplyFragment.this.getActivity(), "正在加载...");
			}
			if (isFirstRequest) {
				loadingDialog.show();
				isFirstRequest = false;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// Every way the response can fail (no body, a missing frame or non-zero error code, no
			// sub-response) shows the empty-list message and leaves forms as it was.
			if (content != null) {
				Phpframe.PBPHPFrame pbphpFrame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (pbphpFrame != null && pbphpFrame.getErrorCode() == 0) {
					PhpCost.PBCstFetchWorkerFormsResp fetchWorkerForms = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
							PhpCost.PBCstFetchWorkerFormsResp.class);
					if (fetchWorkerForms != null) {
						// Only a refresh clears the list, so a load-more appends its page after
						// the rows already shown.
						if (action == LOAD_ACTION.ONREFRESH) {
							forms.clear();
							adapter.notifyDataSetChanged();
						}
						// The server's hasMore flag decides whether a pull-up will call onLoadMore
						// again.
						if (fetchWorkerForms.getHasMore()) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
						List<PhpCost.Form> tmpForms = fetchWorkerForms.getFormsList();
						if (!ListUtils.isEmpty(tmpForms)) {
							listView.dismissNoDataIndicator();
							forms.addAll(tmpForms);
							// Offset follows the total held, e.g. 10 after the first page and 20
							// after one load-more of 10.
							offset = forms.size();
							adapter.notifyDataSetChanged();
						}
						// Catches a refresh that returned no forms, because the list was cleared
						// above.
						if (ListUtils.isEmpty(forms)) {
							listView.showNoDataIndicator("没有申请记录");
						}
					} else {
						listView.showNoDataIndicator("没有申请记录");
					}
				} else {
					listView.showNoDataIndicator("没有申请记录");
				}
			} else {
				listView.showNoDataIndicator("没有申请记录");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Closes the loading dialog and shows a failure toast; the list keeps what it held.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			MyApplyFragment.this.showShortToast("请求数据失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Both stop calls run whatever the action was, so either pull animation ends.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	
	/**
	 * Replaces the first form whose process id equals processId with a copy whose lastOperate is
	 * 6, built through the protobuf builder because generated messages cannot be changed in place;
	 * with no match nothing is replaced, but the adapter is still notified.
	 */
	public void changeDealItem(String processId) {
		for (int i = 0; i < forms.size(); i++) {
			PhpCost.Form form = forms.get(i);
			PhpCost.Process process = form.getProcess();
			if (!process.getId().equals(processId)) {
				continue;
			}
			PhpCost.Form.Builder builder = PhpCost.Form.newBuilder(form);
			builder.setLastOperate(6L);
			form = builder.build();
			forms.set(i, form);
			break;
		}
		adapter.notifyDataSetChanged();
	}

}
