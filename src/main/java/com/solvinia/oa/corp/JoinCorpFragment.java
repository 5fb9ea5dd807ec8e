/*
 * Shows the companies the user is invited to join and lets the user accept one. On resume with an
 * empty adapter, and on pull-to-refresh, it requests the pending list. GetMyJoinCorpListHandler
 * then fills the shared adapter or shows a no-data indicator. Tapping a row's confirm button calls
 * joinCorp; its JoinCorpHandler reports the outcome, asks CorpProcessor to fetch the joined
 * company's details, and reloads the list. Both handlers stop the refresh animation and dismiss
 * the progress dialog when their request finishes.
 */
package com.solvinia.oa.corp;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.processor.CorpProcessor;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class JoinCorpFragment extends BaseFragment implements PullableViewListener {
	private PullListView listView;
	private WaitJoinCorpsAdapter adapter;

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_act_annoucement;
	}

	@Override
	protected void setUpView(View view) {
		this.setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("加入企业");
		this.listView = (PullListView) view.findViewById(R.id.annoucement_Listview);
		this.adapter = new WaitJoinCorpsAdapter(new ArrayList<WaitCorp>(), getActivity());
		this.adapter.setJoinCorpFragment(this);
		this.listView.setAdapter(adapter);

		this.listView.setPullableViewListener(this);
		this.listView.setPullRefreshEnable(true);
		// Load-more is disabled, which is why onLoadMore is empty; the whole list comes back in
		// one response.
		this.listView.setPullLoadEnable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while the adapter is empty, so returning to the fragment keeps the rows
		// already shown; later reloads come from pull-to-refresh or a successful join.
		if (adapter != null && adapter.getCount() == 0) {
			this.showInteractingProgressDialog("正在获取公司列表...");
			this.requestWaitCorpsList();
		}
	}

	public void requestWaitCorpsList() {
		JoinCorpHttpRequest.getMyWaitingJoinCorpsRequest(new GetMyJoinCorpListHandler(this));
	}

	public void joinCorp(long wid) {
		JoinCorpHttpRequest.joinCorp(wid, new JoinCorpHandler(this));
	}

	@Override
	public void onRefresh() {
		// Same request as requestWaitCorpsList but without opening the progress dialog; onFinish
		// still calls stopRefresh to close the pull header.
		JoinCorpHttpRequest.getMyWaitingJoinCorpsRequest(new GetMyJoinCorpListHandler(this));
	}

	@Override
	public void onLoadMore() {

	}

	class GetMyJoinCorpListHandler extends HttpResponseHandlerFragment<JoinCorpFragment> {

		public GetMyJoinCorpListHandler(JoinCorpFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A null body leaves the adapter as it was; only onFinish runs.
			if (content != null) {
				WaitJoinCorpsRes res = JsonUtil.toObject(new String(content), WaitJoinCorpsRes.class);
				// The adapter is updated with a non-empty list. A null or empty list shows the
				// no-data indicator and clears the adapter.
				if (res != null && !ListUtils.isEmpty(res.getExtendObject())) {
					List<WaitCorp> list = res.getExtendObject();
					adapter.updateData(list);
					LogUtil.v("TW", "v:" + res.getExtendObject().size());
				} else {
					adapter.updateData(new ArrayList<WaitCorp>());
					listView.showNoDataIndicator("暂无企业邀请");
					LogUtil.v("TW", "vcc:");
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// error
			showShortToast("获取失败,请重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			listView.stopRefresh();
			dismissInteractingProgressDialog();
		}
	}

	class JoinCorpHandler extends HttpResponseHandlerFragment<JoinCorpFragment> {

		public JoinCorpHandler(JoinCorpFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				JoinCorpRes res = JsonUtil.toObject(new String(content), JoinCorpRes.class);
				if (res != null) {
					// A missing result, or one that parses to zero or less, counts as a failed
					// join and shows the server's message if it has one. For example, result "0"
					// shows the message, while "3" counts as success.
					if (TextUtils.isEmpty(res.result) || Long.parseLong(res.result) <= 0) {
						if (!TextUtils.isEmpty(res.message)) {
							showShortToast(res.message);
						}
					} else {
						showShortToast("加入成功");
						// Company details are fetched only when a positive company id comes back.
						// The pending list is reloaded on every success either way, so it matches
						// the server's current invitations.
						if (!TextUtils.isEmpty(res.toCorporationId) && Long.parseLong(res.toCorporationId) > 0) {
							SolviniaFactotry.getProcessorInstance(CorpProcessor.class).getCorpAllInfosByCid(
									Long.parseLong(res.toCorporationId));
						}
						requestWaitCorpsList();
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
			listView.stopRefresh();
			dismissInteractingProgressDialog();
		}
	}
}
