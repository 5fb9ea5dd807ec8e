/*
 * Shows a pull-to-refresh list of draft approval items, fetches pages with
 * HttpApproveRequest.getApprove_Draft and opens Approve_Detail_Activity when a row is tapped. Two
 * handler instances share the fragment's adapter, listView and page fields: the REFRESH one
 * replaces the rows with page 1, and the LOAD one appends the next page. The Pager that comes with
 * each non-empty response decides whether pull-to-load stays enabled. When the detail screen
 * returns RESULT_OK with the remove action, the matching row is dropped locally without a refetch.
 */
package com.solvinia.oa.approve.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.bean.Pager;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.UIBeanManager;
import com.solvinia.oa.approve.widget.ApproveListNoIconAdapter;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class Approve_Draft extends Fragment
		implements PullableViewListener,
		AdapterView.OnItemClickListener
{
	private ApproveListNoIconAdapter adapter;
	private PullListView listView;
	private ArrayList<ApproveListItemUIBean> data;
	/**
	 * Paging state from the last non-empty response. It is null until such a response arrives,
	 * which keeps pull-to-load disabled in onResume.
	 */
	private Pager page;
	private static final int REFRESH = 1;
	private static final int LOAD = 2;
	/**
	 * The tag fixed here decides whether a successful response replaces the adapter's rows or
	 * appends to them.
	 */
	private GetMyApproveHandler refreshingHandler = new GetMyApproveHandler(this, REFRESH);
	private GetMyApproveHandler loadingHandler = new GetMyApproveHandler(this ,LOAD);
	public static final String TITLE = "草稿";

	public static Approve_Draft newInstance(String title,
			Context context)
	{
		Approve_Draft f = new Approve_Draft();
		Bundle args = new Bundle();
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.oa_frag_refreshable_list, null);

		listView = (PullListView)v.findViewById(R.id.pull_listview);

		// The list and adapter are kept across view recreation, so a rebuilt view shows the rows
		// already loaded instead of starting empty.
		if (data == null) {
			data = new ArrayList<ApproveListItemUIBean>();
		}
		if (adapter == null) {
			adapter = new ApproveListNoIconAdapter(data,getActivity());
		}
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setPullableViewListener(this);
		listView.setOnItemClickListener(this);

		return v;
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the pull-to-load state from the stored pager. Page 1 is fetched only when
		// nothing is loaded yet, so returning to a filled list does not refetch it.
		disableListViewPullLoad(page);
		if(ListUtils.isEmpty(data)) {
			getData(1, refreshingHandler);
		}
	}

	/**
	 * The caller's handler decides how the returned page is merged into the list.
	 */
	private void getData(int pageNum, AsyncHttpResponseHandler handler) {
		HttpApproveRequest.getApprove_Draft(  pageNum,
                GOA.curWid,
				handler,
				getActivity());
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	public void refresh() {

		// Skips the request while the fragment is not attached to an activity.
		if (isAdded()) {
			getData(1,refreshingHandler);
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the stored one. For example, a current page of 2 of 5 requests
		// page 3. Pull-to-load is enabled only after a pager with more pages has arrived.
		getData(page.getCurrentPage() + 1, loadingHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {

		// The adapter index is the list position minus one, so tapping position 1 opens item 0.
		ApproveListItemUIBean item = adapter.getmData().get(position - 1);
		Intent intent = new Intent(getActivity(),Approve_Detail_Activity.class);
		intent.putExtra("item", item);
		intent.putExtra("parent_title",TITLE);
		startActivityForResult(intent,0);

	}

	/**
	 * Enables pull-to-load only when a pager exists and its current page is below the total. For
	 * example, 3 of 3 disables it and returns false, while 2 of 3 enables it and returns true.
	 */
	private boolean disableListViewPullLoad(Pager page) {
		boolean ableLoad = false;
		if (page != null) {
			if (page.getCurrentPage() >= page.getTotalPages()) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
				ableLoad = true;
			}
		} else {
			listView.setPullLoadEnable(false);
		}
		return ableLoad;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only a RESULT_OK reply that carries both an item and the remove action is consumed here.
		// Every other reply falls through to the default handling.
		if (resultCode == Activity.RESULT_OK && data != null)
		{

			ApproveListItemUIBean item = (ApproveListItemUIBean) data.getSerializableExtra("item");
			ActResultAction action = (ActResultAction) data.getSerializableExtra("action");

			if (item != null && action != null)
			{

				if (action == ActResultAction.remove && adapter!= null)
				{
					adapter.removeItem(item);
					return;
				}

			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Receives the fragment through HttpResponseHandlerFragment and reaches its fields with
	 * getFragment().
	 */
	private static class GetMyApproveHandler extends HttpResponseHandlerFragment<Approve_Draft>
	{

		private int mTag = 0;

		public GetMyApproveHandler(Approve_Draft context, int tag) {
			super(context);
			mTag = tag;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			if (content != null)
			{

				ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);

				if (jsonObject != null)
				{

					// A null or empty result list clears the rows on refresh. On load, it leaves
					// the rows and the stored pager untouched.
					if (jsonObject.getRs() == null)
					{
						if (mTag == REFRESH) {
							getFragment().adapter.updateData(new ArrayList<ApproveListItemUIBean>());
						}
					} else if (jsonObject.getRs().size() <= 0) {
						if (mTag == REFRESH) {
							getFragment().adapter.updateData(new ArrayList<ApproveListItemUIBean>());
						}
					} else{

						// The stored pager feeds both onLoadMore and the next onResume.
						getFragment().page = jsonObject.getPager();

						if(getFragment().page != null)
						{
							// Applies the same rule as disableListViewPullLoad, using the freshly
							// received pager.
							if(getFragment().page.getCurrentPage() >= getFragment().page.getTotalPages())
							{
								getFragment().listView.setPullLoadEnable(false);
							}else {
								getFragment().listView.setPullLoadEnable(true);
							}
						}else {
							getFragment().listView.setPullLoadEnable(false);
						}

						ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject,getFragment().getActivity());
						switch (mTag)
						{
							case REFRESH:
								getFragment().adapter.updateData(uiItemList);
								// The refresh time is stamped only after a successful non-empty
								// refresh.
								getFragment().listView.setRefreshTime(DateUtil.getFormatedDate(System.currentTimeMillis()));
								break;
							case LOAD:
								getFragment().adapter.loadData(uiItemList);
								break;
						}

					}

				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			switch (mTag) {

				case REFRESH:
					// The toast is shown only while the fragment is attached, because
					// getActivity() is null otherwise.
					if ((getFragment() != null && getFragment().isAdded())) {
						Toast.makeText(getFragment().getActivity(), "刷新失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case LOAD:
					if ((getFragment() != null && getFragment().isAdded())) {
						Toast.makeText(getFragment().getActivity(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}

		@Override
		public void onFinish() {

			super.onFinish();

			// Runs after success and after failure, so whichever progress indicator is showing
			// gets cleared.
			getFragment().listView.stopRefresh();
			getFragment().listView.stopLoadMore();

		}

	}

}
