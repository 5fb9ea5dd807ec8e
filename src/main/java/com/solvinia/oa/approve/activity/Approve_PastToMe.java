/*
 * Shows a pull-to-refresh list of approval items copied to the current user, fetched page by page
 * over HTTP. onResume and pull-down request page 1 through refreshingHandler, and pull-up requests
 * the next page through loadingHandler. Each handler's tag decides whether its rows replace the
 * adapter's data or are appended to it. A successful non-empty response stores the returned Pager,
 * which then decides whether pull-up loading stays enabled. Tapping a row opens the detail
 * activity, and an OK result carrying a remove action takes that row out of the adapter.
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
import com.solvinia.oa.approve.widget.ApproveListWithIconAdapter;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 抄送我的审批列表
 * 
 */
public class Approve_PastToMe extends Fragment implements PullableViewListener, AdapterView.OnItemClickListener {

    /**
     * Sent to the detail activity as its parent_title extra.
     */
    private static final String TITLE = "抄送我的";

    /**
     * Tags that tell the two response handlers apart: REFRESH replaces the list, LOAD appends to
     * it.
     */
    private static final int REFRESH = 1;

    private static final int LOAD = 2;

    /**
     * Builds the fragment with the given title stored under the "title" argument key.
     */
    public static Approve_PastToMe newInstance(String title, Context context) {
        Approve_PastToMe f = new Approve_PastToMe();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    /**
     * Backing list handed to the adapter; it is created once and kept if the view is recreated.
     */
    private ArrayList<ApproveListItemUIBean> data;

    private ApproveListWithIconAdapter adapter;

    private PullListView listView;

    /**
     * Pager from the last non-empty response; it stays null until one arrives.
     */
    private Pager page;

    /**
     * Both handlers are built with the fragment and reused for every request of their kind.
     */
    private GetMyApproveHandler refreshingHandler = new GetMyApproveHandler(this, REFRESH);

    private GetMyApproveHandler loadingHandler = new GetMyApproveHandler(this, LOAD);

    public Approve_PastToMe() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.oa_frag_refreshable_list, null);

        listView = (PullListView) v.findViewById(R.id.pull_listview);
        // Existing data and adapter are reused when the view is recreated, so rows already loaded
        // survive.
        if (data == null) {
            data = new ArrayList<ApproveListItemUIBean>();
        }
        if (adapter == null) {
            adapter = new ApproveListWithIconAdapter(data, this.getActivity(), 0);
        }
        listView.setPullRefreshEnable(true);
        // Pull-up stays off until a response shows that more pages remain.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);

        listView.setPullableViewListener(this);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the pull-up state from the last stored page, for example current page 2 of 3
        // enables it.
        disableListViewPullLoad(page);
        // Fetches only when the list is empty, so coming back from the detail screen does not
        // reload rows.
        if (ListUtils.isEmpty(data)) {
            getData(1, refreshingHandler);
        }
    }

    /**
     * 获取审批列表
     * 
     * @param pageNum
     * @param responseHandler
     */
    private void getData(int pageNum, AsyncHttpResponseHandler responseHandler) {
        // Page numbers start at 1; GOA.curWid is parsed into a Long for the request.
        HttpApproveRequest.getApprove_PostToMe(pageNum, Long.valueOf(GOA.curWid),
                responseHandler, this.getActivity());
    }

    /**
     * Response handler bound to the fragment; its tag is fixed at construction and chooses replace
     * or append.
     */
    static class GetMyApproveHandler extends HttpResponseHandlerFragment<Approve_PastToMe> {

        private int mTag = 0;

        public GetMyApproveHandler(Approve_PastToMe context, int tag) {
            super(context);
            mTag = tag;
        }

        /**
         * A null body, unparsable JSON or a null or empty rs list leaves page and pull-up state as
         * they are; only a refresh then clears the rows.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (null != content) {
                ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);
                if (jsonObject != null) {
                    if (jsonObject.getRs() == null) {
                        if (mTag == REFRESH) {
                            getFragment().adapter.updateData(new ArrayList<ApproveListItemUIBean>());
                        }
                    } else if (jsonObject.getRs().size() <= 0) {

                        if (mTag == REFRESH) {
                            getFragment().adapter.updateData(new ArrayList<ApproveListItemUIBean>());
                        }

                    } else {
                        // Stores the new pager and turns pull-up on only while pages remain:
                        // current 1 of 3 enables it, current 3 of 3 disables it.
                        getFragment().page = jsonObject.getPager();
                        if (null != getFragment().page) {
                            if (getFragment().page.getCurrentPage() >= getFragment().page.getTotalPages()) {
                                getFragment().listView.setPullLoadEnable(false);
                            } else {
                                getFragment().listView.setPullLoadEnable(true);
                            }
                        } else {
                            getFragment().listView.setPullLoadEnable(false);
                        }
                        // Refresh replaces the rows and stamps the refresh time, while load
                        // appends the new rows after the existing ones.
                        ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());
                        switch (mTag) {
                            case REFRESH:
                                getFragment().adapter.updateData(uiItemList);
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

        /**
         * The toast is shown only while the fragment is attached, because it needs the fragment's
         * activity.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);

            switch (mTag) {
                case REFRESH:
                    if (getFragment() != null && getFragment().isAdded()) {

                        Toast.makeText(getFragment().getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LOAD:
                    if (getFragment() != null && getFragment().isAdded()) {

                        Toast.makeText(getFragment().getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        /**
         * Both indicators are stopped whichever request finished, so neither spinner is left
         * running.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            getFragment().listView.stopRefresh();
            getFragment().listView.stopLoadMore();
        }

    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from page 1 and replaces the list.
        getData(1, refreshingHandler);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the stored one, for example current 2 requests 3; pull-up is
        // enabled only after a response has set page.
        getData(page.getCurrentPage() + 1, loadingHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracts one from the list position, so position 1 maps to the adapter's first row.
        ApproveListItemUIBean item = adapter.getmData().get(position - 1);
        Intent intent = new Intent(this.getActivity(), Approve_Detail_Activity.class);
        intent.putExtra("item", item);
        intent.putExtra("parent_title", TITLE);
        startActivityForResult(intent, 0);
    }

    /**
     * 如果是最后一页，则禁止下拉加载更多功能。
     * 
     * @param page
     * @return
     */
    private boolean disableListViewPullLoad(Pager page) {
        // Returns true only when a page is known and more pages remain; a null page also turns
        // pull-up off.
        boolean retValue = true;

        if (page != null) {
            if (page.getCurrentPage() >= page.getTotalPages()) {
                listView.setPullLoadEnable(false);
                retValue = false;
            } else {
                listView.setPullLoadEnable(true);
            }
        } else {
            listView.setPullLoadEnable(false);
            retValue = false;
        }
        return retValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with a remove action and an item is consumed here, and it returns
        // before calling super; every other result goes to super.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ApproveListItemUIBean item = (ApproveListItemUIBean) data.getSerializableExtra("item");
                ActResultAction action = (ActResultAction) data.getSerializableExtra("action");

                if (item != null && action != null && action == ActResultAction.remove && adapter != null) {
                    adapter.removeItem(item);

                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
