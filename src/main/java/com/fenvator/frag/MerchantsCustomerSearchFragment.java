/*
 * Runs a keyword search for customers and shows the results, ten per page, in a pull-to-refresh
 * list. Pressing the keyboard's search action calls search(), which stores the keyword, increments
 * searchGen and requests the first page. GetCustomerListHandler parses the protobuf reply and
 * keeps the last customer's id in beforeId as the cursor for onLoadMore. It turns load-more on
 * only after a full page. A pull refresh re-requests the first page for the stored keyword.
 * Tapping a row opens the customer detail screen with that customer's id.
 */
package com.fenvator.frag;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsCustomerDetail;
import com.fenvator.adapter.CustomerAdapter;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.DialogManager;
import com.fenvator.base.util.ListUtils;
import com.fenvator.base.util.UIUtil;
import com.fenvator.base.widget.pullview.PullListView;
import com.fenvator.base.widget.pullview.PullableViewListener;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MerchantsCustomerSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullableViewListener {
    private Dialog loadingDialog;
    private List<PhpZs.Customer> customerList = new ArrayList<PhpZs.Customer>();
    private PullListView listView;
    private CustomerAdapter adapter;
    /**
     * Paging cursor: the id of the last customer in the most recent non-empty page. First-page
     * requests pass 0 instead, and onLoadMore passes this value.
     */
    private long beforeId = 0;
    private EditText etSearch;
    /**
     * Holds the last non-empty search term. It stays empty until the first successful search()
     * call, so onRefresh has nothing to repeat before then.
     */
    private String keyword = "";
    /**
     * Generation counter, incremented once per accepted search. Each handler copies it when
     * constructed so that replies from an older search can be recognised.
     */
    private int searchGen = 0;

    @Override
    protected int getInflateLayout() {
        return R.layout.fenvator_frag_customer_search;
    }

    @Override
    protected void setUpView(View view) {
        loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在加载...");
        setBackButton(view.findViewById(R.id.id_back));
        etSearch = (EditText) view.findViewById(R.id.search_edittext);
        listView = (PullListView) view.findViewById(R.id.id_listview);
        listView.setPullableViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays disabled until a reply delivers a full page of 10.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        adapter = new CustomerAdapter(customerList, getActivity());
        listView.setAdapter(adapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. For any other action this returns false, so
                // the EditText keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtil.hideKeyboard(getActivity());
                    search(etSearch.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void search(String keyword) {
        // A blank or whitespace-only entry (already trimmed by the caller) only shows a toast. The
        // keyword, generation and list are left untouched.
        if (TextUtils.isEmpty(keyword)) {
            showShortToast("请输入关键字");
        } else {
            this.keyword = keyword;
            // Incremented before the handler below is built, so that handler carries the new
            // generation while any pending load-more handlers keep the old one.
            searchGen++;
            MerchantsHttpRequest.getCustomerListRequest(keyword, 10, 0,
                    new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ListUtils.isEmpty(customerList)) {
            // List positions are one ahead of customerList indices, so the row at position 1 maps
            // to customerList.get(0).
            PhpZs.Customer customer = customerList.get(position - 1);
            if (customer != null) {
                Intent intent = new Intent(getActivity(), ActMerchantsCustomerDetail.class);
                intent.putExtra("_customer_id", customer.getCustomerId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Before any search there is no keyword to repeat, so the refresh spinner is simply
        // stopped.
        if (TextUtils.isEmpty(keyword)) {
            listView.stopRefresh();
            return;
        }
        MerchantsHttpRequest.getCustomerListRequest(keyword, 10, 0,
                new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        // Continues the current search from the last customer of the previous page, appending up
        // to 10 more.
        MerchantsHttpRequest.getCustomerListRequest(keyword, 10, beforeId,
                new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    class GetCustomerListHandler extends HttpResponseHandlerFragment<MerchantsCustomerSearchFragment> {
        private LOAD_ACTION action;
        /**
         * Initialised during construction, so it snapshots searchGen at the moment the request is
         * issued.
         */
        private final int gen = searchGen;

        public GetCustomerListHandler(MerchantsCustomerSearchFragment context, LOAD_ACTION action) {
            super(context);
            this.action = action;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            // Only load-more replies are discarded when stale. For example, load-more is issued at
            // gen 1, then a new search raises searchGen to 2; that old reply then returns here
            // instead of appending results for the old keyword. Refresh replies are not checked.
            if (action == LOAD_ACTION.LOADERMORE && gen != searchGen) {
                return;
            }
            if (content != null) {
                PhpZs.PBZsFetchCustomerListsResp customer = ProtobufUtils
                        .parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchCustomerListsResp.class);
                if (customer != null) {
                    List<PhpZs.Customer> tmpList = customer.getCustomersList();
                    if (!ListUtils.isEmpty(tmpList)) {
                        // An empty page leaves beforeId at its previous value.
                        beforeId = tmpList.get(tmpList.size() - 1).getCustomerId();
                    }
                    // A short page marks the end. For example, 7 results disable load-more.
                    // Exactly 10 enables it, even if the next page turns out empty.
                    if (tmpList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // A refresh replaces the list, while load-more appends to it.
                    if (action == LOAD_ACTION.ONREFRESH) {
                        customerList.clear();
                    }
                    customerList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                }
                // Decided on the accumulated list, so an empty load-more page after earlier
                // results does not show the no-result indicator.
                if (ListUtils.isEmpty(customerList)) {
                    listView.showNoDataIndicator("搜索无结果");
                } else {
                    listView.dismissNoDataIndicator();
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
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }
}
